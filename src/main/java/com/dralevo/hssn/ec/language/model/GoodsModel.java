/*
 * Holds a product's id, name, price, unit and picture path as strings. The adapters join pic_url
 * to Host.host and show price and unit as "price/unit".
 */
package com.dralevo.hssn.ec.language.model;

/**
 * A product on sale; pic_url is relative to the host.
 */
public class GoodsModel {

	private String pid;
	private String name;
	/**
	 * The price is text, so the adapters show it exactly as received, without formatting.
	 */
	private String price;
	private String unit;
	private String pic_url;

	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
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
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
