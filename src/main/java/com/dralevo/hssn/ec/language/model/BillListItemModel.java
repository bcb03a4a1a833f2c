/*
 * Serializable record for one bill-list row. It has nine string fields, each with a plain getter
 * and setter, and no logic, checks or defaults, so every field reads null until it is set.
 */
package com.dralevo.hssn.ec.language.model;

import java.io.Serializable;

public class BillListItemModel implements Serializable{

	/**
	 * corp_name, custcode, pk_corp and tjdate recur with the same names in the other item models
	 * of this package.
	 */
	private String corp_name;
	private String bz;
	private String custcode;
	private String balname;
	private String custname;
	private String djcode;
	/**
	 * mny is kept as text, so code that sorts or sums these rows must parse it and allow for null
	 * or non-numeric values.
	 */
	private String mny;
	private String pk_corp;
	private String tjdate;
	public String getCorp_name() {
		return corp_name;
	}
	public void setCorp_name(String corp_name) {
		this.corp_name = corp_name;
	}
	public String getBz() {
		return bz;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}
	public String getCustcode() {
		return custcode;
	}
	public void setCustcode(String custcode) {
		this.custcode = custcode;
	}
	public String getBalname() {
		return balname;
	}
	public void setBalname(String balname) {
		this.balname = balname;
	}
	public String getCustname() {
		return custname;
	}
	public void setCustname(String custname) {
		this.custname = custname;
	}
	public String getDjcode() {
		return djcode;
	}
	public void setDjcode(String djcode) {
		this.djcode = djcode;
	}
	public String getMny() {
		return mny;
	}
	public void setMny(String mny) {
		this.mny = mny;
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

}
