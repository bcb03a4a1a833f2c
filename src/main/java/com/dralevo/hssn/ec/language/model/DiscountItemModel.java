/*
 * Serializable holder for one row of nine string fields, read and written through plain accessors.
 * It computes nothing, so every value is returned exactly as it was set.
 */
package com.dralevo.hssn.ec.language.model;

import java.io.Serializable;

public class DiscountItemModel implements Serializable{

	/**
	 * Every field starts as null, and no constructor or default fills it in.
	 */
	private String corp_name;
	
	private String bz;
	private String cbillcode;
	private String custcode;
	/**
	 * nsubmny and ntotalsubmny are set independently. Nothing here derives one from the other or
	 * keeps the two consistent, so code that needs them to agree must check that itself after
	 * parsing both strings.
	 */
	private String nsubmny;
	private String docname;
	private String ntotalsubmny;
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
	public String getCbillcode() {
		return cbillcode;
	}
	public void setCbillcode(String cbillcode) {
		this.cbillcode = cbillcode;
	}
	public String getCustcode() {
		return custcode;
	}
	public void setCustcode(String custcode) {
		this.custcode = custcode;
	}
	public String getNsubmny() {
		return nsubmny;
	}
	public void setNsubmny(String nsubmny) {
		this.nsubmny = nsubmny;
	}
	public String getDocname() {
		return docname;
	}
	public void setDocname(String docname) {
		this.docname = docname;
	}
	public String getNtotalsubmny() {
		return ntotalsubmny;
	}
	public void setNtotalsubmny(String ntotalsubmny) {
		this.ntotalsubmny = ntotalsubmny;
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
