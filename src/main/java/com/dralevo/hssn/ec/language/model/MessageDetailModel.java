/*
 * Holds one full message's title, type, time and content as text, set and read through plain
 * getters and setters. Nothing is checked or converted, and any field not set stays null.
 */
package com.dralevo.hssn.ec.language.model;

/**
 * One message in full.
 */
public class MessageDetailModel {

	private String msg_title;
	private String msg_type;
	private String msg_time;
	private String msg_content;

	public String getMsg_title() {
		return msg_title;
	}
	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}
	public String getMsg_type() {
		return msg_type;
	}
	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}
	public String getMsg_time() {
		return msg_time;
	}
	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}
	public String getMsg_content() {
		return msg_content;
	}
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
}
