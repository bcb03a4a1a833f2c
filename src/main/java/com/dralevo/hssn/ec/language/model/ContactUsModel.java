/*
 * Carries three contact strings for name, phone and address, set and read through plain accessors
 * with no formatting or validation.
 */
package com.dralevo.hssn.ec.language.model;

public class ContactUsModel {

	/**
	 * Each field stays null until its setter runs.
	 */
	private String corp_address;
	private String corp_tel;
	private String name;
	/**
	 * 
	 * name 含本公司名称
		corp_tel 含公司电话
		corp_address 含公司地址
	 */
	public String getCorp_address() {
		return corp_address;
	}
	public void setCorp_address(String corp_address) {
		this.corp_address = corp_address;
	}
	public String getCorp_tel() {
		return corp_tel;
	}
	public void setCorp_tel(String corp_tel) {
		this.corp_tel = corp_tel;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
