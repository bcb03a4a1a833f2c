/*
 * Holds one message's id, title, time, content and read count. Each field is filled and read
 * through a plain getter and setter pair with no checks. Every text field stays null until it is
 * set, and the count stays 0.
 */
package com.dralevo.hssn.ec.language.model;

/**
 * One message of a category; read_cnt 0 means unread.
 */
public class MessageContentModel {

	private String msg_id;
	private String msg_title;
	private String msg_time;
	private String msg_content;
	private int read_cnt;

	public String getMsg_id() {
		return msg_id;
	}
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
	public String getMsg_title() {
		return msg_title;
	}
	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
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
	public int getRead_cnt() {
		return read_cnt;
	}
	public void setRead_cnt(int read_cnt) {
		this.read_cnt = read_cnt;
	}
}
