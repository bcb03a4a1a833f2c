/*
 * Data holder for the cancel screen: the ordered product's picture path, name, price, unit and
 * quantity, plus the reasons on offer. Price and quantity are kept as strings, so any arithmetic
 * on them needs parsing first.
 */
package com.dralevo.hssn.ec.language.model;

import java.util.List;

/**
 * The order shown on the cancel screen and the reasons to choose from.
 */
public class CancelOrderModel {

	private String pic_url;
	private String name;
	private String price;
	private String unit;
	private String buynum;
	/**
	 * The setter stores the list it is given, without a copy.
	 */
	private List<ReasonModel> reason_list;

	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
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
	public String getBuynum() {
		return buynum;
	}
	public void setBuynum(String buynum) {
		this.buynum = buynum;
	}
	public List<ReasonModel> getReason_list() {
		return reason_list;
	}
	public void setReason_list(List<ReasonModel> reason_list) {
		this.reason_list = reason_list;
	}

	/**
	 * One cancel reason; its id goes back to the server as "reasonid".
	 */
	public static class ReasonModel {

		private String reason_id;
		/**
		 * The text shown for a reason row; reason_id is the field that identifies it.
		 */
		private String reason_name;

		public String getReason_id() {
			return reason_id;
		}
		public void setReason_id(String reason_id) {
			this.reason_id = reason_id;
		}
		public String getReason_name() {
			return reason_name;
		}
		public void setReason_name(String reason_name) {
			this.reason_name = reason_name;
		}
	}
}
