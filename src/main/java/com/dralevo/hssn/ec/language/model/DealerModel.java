/*
 * Data holder for a dealer's name, contact person, phone numbers, region, address, wk_str and
 * order expiry days. Each value is a string with a getter and setter and no validation.
 */
package com.dralevo.hssn.ec.language.model;

/**
 * The dealer's base data.
 */
public class DealerModel {

	private String name;
	private String contacts;
	private String tel;
	private String mobile;
	private String region_name;
	private String address;
	private String wk_str;
	/**
	 * The number of days is kept as text, not a number, so a caller must parse it before any
	 * arithmetic.
	 */
	private String order_expire_days;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getRegion_name() {
		return region_name;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getWk_str() {
		return wk_str;
	}
	public void setWk_str(String wk_str) {
		this.wk_str = wk_str;
	}
	public String getOrder_expire_days() {
		return order_expire_days;
	}
	public void setOrder_expire_days(String order_expire_days) {
		this.order_expire_days = order_expire_days;
	}
}
