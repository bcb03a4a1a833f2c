package com.dralevo.hssn.ec.language.model;

/**
 * A language the server offers; code follows LanguageType.
 */
public class LanguageModel {

	/**
	 * Compared with the saved "save_language" value to tick the current language.
	 */
	private int code;
	private String name;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
