/*
 * Holds one saved item as seven string fields, each set and read through its own accessor pair.
 * The accessors are declared in mixed order, but each one touches only its own field.
 */
package com.dralevo.hssn.ec.language.model;

public class MyCollectionModel {

	private String addtime;
	private String pname;
	/**
	 * price is text, so display or arithmetic code must parse it and allow for null.
	 */
	private String price;
	private String favoriteid;
	/**
	 * pid, like every other field, stays null until its setter runs.
	 */
	private String pid;
	private String showimg;
	private String unit;
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getPid() {
		return pid;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	public void setShowimg(String showimg) {
		this.showimg = showimg;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public void setFavoriteid(String favoriteid) {
		this.favoriteid = favoriteid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getPname() {
		return pname;
	}
	public String getShowimg() {
		return showimg;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getFavoriteid() {
		return favoriteid;
	}
}
