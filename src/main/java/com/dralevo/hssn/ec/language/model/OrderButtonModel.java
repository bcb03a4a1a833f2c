package com.dralevo.hssn.ec.language.model;

/**
 * A button of an order card; code "1" cancels, "3" buys again.
 */
public class OrderButtonModel {

	private String name;
	/**
	 * Kept as text, so the codes named above are strings, not numbers.
	 */
	private String code;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
