/*
 * Serializable holder for one row of thirteen string fields. Each field has a getter and a setter
 * that store and return the value unchanged. The class computes, converts and validates nothing,
 * so every value arrives exactly as the code that fills it supplied it.
 */
package com.dralevo.hssn.ec.language.model;

import java.io.Serializable;

public class DiliverGoodsItemModel implements Serializable{

	private String corp_name; 
	private String cbatchcode;
	/**
	 * The class gives vdef4 no meaning or format. It is stored and returned like the other fields.
	 */
	private String vdef4;
	private String invname;
	private String custcode;
	private String cvehicle;
	private String invcode;
	/**
	 * noutnum is text. Any numeric use of it must parse it first and allow for null or malformed
	 * input.
	 */
	private String noutnum;
	private String pk_corp;
	/**
	 * tjdate and tmaketime are both plain strings, and no code here parses, compares or reformats
	 * them. Their format is whatever the setter receives, and both stay null until set.
	 */
	private String tjdate;
	private String tmaketime;
	private String vnote;
	/**
	 * vsourcebillcode is stored as given; nothing here links it to any other record.
	 */
	private String vsourcebillcode;
	public String getCorp_name() {
		return corp_name;
	}
	public void setCorp_name(String corp_name) {
		this.corp_name = corp_name;
	}
	public String getCbatchcode() {
		return cbatchcode;
	}
	public void setCbatchcode(String cbatchcode) {
		this.cbatchcode = cbatchcode;
	}
	public String getVdef4() {
		return vdef4;
	}
	public void setVdef4(String vdef4) {
		this.vdef4 = vdef4;
	}
	public String getInvname() {
		return invname;
	}
	public void setInvname(String invname) {
		this.invname = invname;
	}
	public String getCustcode() {
		return custcode;
	}
	public void setCustcode(String custcode) {
		this.custcode = custcode;
	}
	public String getCvehicle() {
		return cvehicle;
	}
	public void setCvehicle(String cvehicle) {
		this.cvehicle = cvehicle;
	}
	public String getInvcode() {
		return invcode;
	}
	public void setInvcode(String invcode) {
		this.invcode = invcode;
	}
	public String getNoutnum() {
		return noutnum;
	}
	public void setNoutnum(String noutnum) {
		this.noutnum = noutnum;
	}
	public String getPk_corp() {
		return pk_corp;
	}
	public void setPk_corp(String pk_corp) {
		this.pk_corp = pk_corp;
	}
	public String getTjdate() {
		return tjdate;
	}
	public void setTjdate(String tjdate) {
		this.tjdate = tjdate;
	}
	public String getTmaketime() {
		return tmaketime;
	}
	public void setTmaketime(String tmaketime) {
		this.tmaketime = tmaketime;
	}
	public String getVnote() {
		return vnote;
	}
	public void setVnote(String vnote) {
		this.vnote = vnote;
	}
	public String getVsourcebillcode() {
		return vsourcebillcode;
	}
	public void setVsourcebillcode(String vsourcebillcode) {
		this.vsourcebillcode = vsourcebillcode;
	}
	
}
