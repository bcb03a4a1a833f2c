/*
 * Holds the details of one goods entry: a list of PictureModel images plus eleven string fields,
 * each reachable through a plain getter and setter. Nothing is derived, converted or validated, so
 * every value is exactly what its setter last received, or null if it was never set.
 */
package com.dralevo.hssn.ec.language.model;

import java.util.List;

public class GoodsDetailsModel {

	/**
	 * The list reference is stored and returned without copying, so the caller and this object
	 * share it. It is null until setPic_list runs, so code that iterates it must check for null
	 * first.
	 */
	private List<PictureModel> pic_list;
	private String fac_address;
	private String fac_name;
	private String fac_tel;
	/**
	 * Both URL fields are plain strings. Nothing here checks that they are well formed or
	 * non-empty before they are handed out.
	 */
	private String after_sale_url;
	/**
	 * favorite_id is a string like the rest, and no separate boolean records whether it has been
	 * set.
	 */
	private String favorite_id;
	/**
	 * mon_sales and price are text, so arithmetic or sorting on them must parse them and handle
	 * null or malformed values.
	 */
	private String mon_sales;
	private String name;
	private String pid;
	private String price;
	private String pro_info_url;
	private String unit;
	/**
	 * name 商品名称 pid 商品id price 商品价格 unit 单位 pro_info_url
	 * 商品的产品介绍地址 after_sale_url 商品的售后介绍地址 favorite_id 收藏id mon_sales 月销量
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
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

	public String getPro_info_url() {
		return pro_info_url;
	}

	public void setPro_info_url(String pro_info_url) {
		this.pro_info_url = pro_info_url;
	}

	public String getAfter_sale_url() {
		return after_sale_url;
	}

	public void setAfter_sale_url(String after_sale_url) {
		this.after_sale_url = after_sale_url;
	}

	public String getFavorite_id() {
		return favorite_id;
	}

	public void setFavorite_id(String favorite_id) {
		this.favorite_id = favorite_id;
	}

	public String getMon_sales() {
		return mon_sales;
	}

	public void setMon_sales(String mon_sales) {
		this.mon_sales = mon_sales;
	}

	public String getFac_address() {
		return fac_address;
	}

	public void setFac_address(String fac_address) {
		this.fac_address = fac_address;
	}

	public String getFac_name() {
		return fac_name;
	}

	public void setFac_name(String fac_name) {
		this.fac_name = fac_name;
	}

	public String getFac_tel() {
		return fac_tel;
	}

	public void setFac_tel(String fac_tel) {
		this.fac_tel = fac_tel;
	}

	public List<PictureModel> getPic_list() {
		return pic_list;
	}

	public void setPic_list(List<PictureModel> pic_list) {
		this.pic_list = pic_list;
	}

}
