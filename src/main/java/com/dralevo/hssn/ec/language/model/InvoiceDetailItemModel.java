/*
 * Serializable holder for one row of twelve string fields, each with a plain getter and setter. No
 * amount or count is parsed, derived or checked here.
 */
package com.dralevo.hssn.ec.language.model;

import java.io.Serializable;

/**
 * Serialization succeeds because every field is a String. Adding a field of a type that is not
 * serializable would make writing an instance throw NotSerializableException.
 */
public class InvoiceDetailItemModel implements Serializable{

	private String corp_name;
	
	private String custcode;
	/**
	 * gdmny, nstrikemny and ntotalsummny are each set on their own, and the class keeps no
	 * relation between them. Any sum or difference across them is left to the caller and needs
	 * parsing first.
	 */
	private String gdmny;
	private String invcode;
	private String invname;
	/**
	 * nnumber and price are also text. No product of the two is computed here, and nothing ties
	 * them to the stored amounts.
	 */
	private String nnumber;
	private String nstrikemny;
	private String ntotalsummny;
	private String pk_corp;
	private String price;
	private String tjdate;
	private String vreceiptcode;
	public String getCorp_name() {
		return corp_name;
	}
	public void setCorp_name(String corp_name) {
		this.corp_name = corp_name;
	}
	public String getCustcode() {
		return custcode;
	}
	public void setCustcode(String custcode) {
		this.custcode = custcode;
	}
	public String getGdmny() {
		return gdmny;
	}
	public void setGdmny(String gdmny) {
		this.gdmny = gdmny;
	}
	public String getInvcode() {
		return invcode;
	}
	public void setInvcode(String invcode) {
		this.invcode = invcode;
	}
	public String getInvname() {
		return invname;
	}
	public void setInvname(String invname) {
		this.invname = invname;
	}
	public String getNnumber() {
		return nnumber;
	}
	public void setNnumber(String nnumber) {
		this.nnumber = nnumber;
	}
	public String getNstrikemny() {
		return nstrikemny;
	}
	public void setNstrikemny(String nstrikemny) {
		this.nstrikemny = nstrikemny;
	}
	public String getNtotalsummny() {
		return ntotalsummny;
	}
	public void setNtotalsummny(String ntotalsummny) {
		this.ntotalsummny = ntotalsummny;
	}
	public String getPk_corp() {
		return pk_corp;
	}
	public void setPk_corp(String pk_corp) {
		this.pk_corp = pk_corp;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTjdate() {
		return tjdate;
	}
	public void setTjdate(String tjdate) {
		this.tjdate = tjdate;
	}
	public String getVreceiptcode() {
		return vreceiptcode;
	}
	public void setVreceiptcode(String vreceiptcode) {
		this.vreceiptcode = vreceiptcode;
	}
	
}
