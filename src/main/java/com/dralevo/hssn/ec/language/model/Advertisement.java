package com.dralevo.hssn.ec.language.model;

/**
 * Home banner advert. open_type: 1-3 web page at url, 4 the sale list, 5 the product whose id is url.
 */
public class Advertisement {

	private String picurl;
	/**
	 * An int field starts at 0 when never set, and 0 is none of the types 1 to 5.
	 */
	private int open_type;
	private String title;
	private String url;

	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public int getOpen_type() {
		return open_type;
	}
	public void setOpen_type(int open_type) {
		this.open_type = open_type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
