/*
 * Holds the figures of an order before it is confirmed: buyer, product, the different amounts, the
 * balance and the purchase limit. All are text, passed through plain getters and setters.
 */
package com.dralevo.hssn.ec.language.model;

/**
 * The order to confirm: buyer, product, amounts and balance.
 */
public class WriteOrderModel {

	private String username;
	private String tel;
	private String pro_url;
	private String name;
	private String price;
	private String unit;
	/**
	 * expire_date is stored as given; no date format is enforced here.
	 */
	private String expire_date;
	/**
	 * orderAmount, productAmount and payAmount are separate texts; nothing here derives one from
	 * another or checks them against each other.
	 */
	private String orderAmount;
	private String productAmount;
	private String payAmount;
	private String money;
	/**
	 * max_buynum is text as well, so a caller that limits a quantity by it has to parse it itself.
	 */
	private String max_buynum;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getPro_url() {
		return pro_url;
	}
	public void setPro_url(String pro_url) {
		this.pro_url = pro_url;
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
	public String getExpire_date() {
		return expire_date;
	}
	public void setExpire_date(String expire_date) {
		this.expire_date = expire_date;
	}
	public String getOrderAmount() {
		return orderAmount;
	}
	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}
	public String getProductAmount() {
		return productAmount;
	}
	public void setProductAmount(String productAmount) {
		this.productAmount = productAmount;
	}
	public String getPayAmount() {
		return payAmount;
	}
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getMax_buynum() {
		return max_buynum;
	}
	public void setMax_buynum(String max_buynum) {
		this.max_buynum = max_buynum;
	}
}
