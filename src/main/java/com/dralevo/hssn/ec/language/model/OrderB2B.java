/*
 * Holds one order row as text fields plus the list of buttons the order card offers. Getters and
 * setters pass values through unchanged, so any parsing or formatting happens in the code that
 * reads them.
 */
package com.dralevo.hssn.ec.language.model;

import java.util.List;

/**
 * One order of the order list with the buttons it offers.
 */
public class OrderB2B {

	private String osn;
	private String pid;
	private String create_time;
	private String name;
	private String car_no;
	/**
	 * price, buynum and money are kept as the texts given; nothing here parses them or checks that
	 * money agrees with price times buynum.
	 */
	private String price;
	private String buynum;
	private String unit;
	private String money;
	private String order_state_desc;
	private String pic_url;
	/**
	 * setButtons stores the very list passed in, not a copy, so later changes to that list show
	 * here; it is null until set.
	 */
	private List<OrderButtonModel> buttons;

	public String getOsn() {
		return osn;
	}
	public void setOsn(String osn) {
		this.osn = osn;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCar_no() {
		return car_no;
	}
	public void setCar_no(String car_no) {
		this.car_no = car_no;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getBuynum() {
		return buynum;
	}
	public void setBuynum(String buynum) {
		this.buynum = buynum;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getOrder_state_desc() {
		return order_state_desc;
	}
	public void setOrder_state_desc(String order_state_desc) {
		this.order_state_desc = order_state_desc;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public List<OrderButtonModel> getButtons() {
		return buttons;
	}
	public void setButtons(List<OrderButtonModel> buttons) {
		this.buttons = buttons;
	}
}
