package com.dralevo.hssn.ec.language.model;

/**
 * A product picture; pic_url is relative to the host.
 */
public class PictureModel {

	/**
	 * The value alone is not a full address; the host has to be put in front of it before loading.
	 */
	private String pic_url;

	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
