/*
 * Describes one message type with four string fields and one int field, all read and written
 * through plain accessors with no logic.
 */
package com.dralevo.hssn.ec.language.model;

public class MessageTypeModel {

	private String mt_cnt;
	private String mt_code;
	private String mt_name;
	/**
	 * As an int, mt_noread_cnt reads 0 rather than null before its setter runs, unlike the string
	 * fields. It can hold values up to Integer.MAX_VALUE.
	 */
	private int mt_noread_cnt;
	private String mt_pic;
	
	public String getMt_cnt() {
		return mt_cnt;
	}
	public void setMt_cnt(String mt_cnt) {
		this.mt_cnt = mt_cnt;
	}
	public int getMt_noread_cnt() {
		return mt_noread_cnt;
	}
	public void setMt_noread_cnt(int mt_noread_cnt) {
		this.mt_noread_cnt = mt_noread_cnt;
	}
	public String getMt_pic() {
		return mt_pic;
	}
	public void setMt_pic(String mt_pic) {
		this.mt_pic = mt_pic;
	}
	public String getMt_name() {
		return mt_name;
	}
	public void setMt_name(String mt_name) {
		this.mt_name = mt_name;
	}
	public String getMt_code() {
		return mt_code;
	}
	public void setMt_code(String mt_code) {
		this.mt_code = mt_code;
	}
	
}
