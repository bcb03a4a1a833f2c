/*
 * Holds uid, token and country as plain text with getters and setters; none is checked, and each
 * stays null until set.
 */
package com.dralevo.hssn.ec.language.model;

/**
 * The answer of login.
 */
public class UserModel {

	private String uid;
	private String token;
	private String country;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
}
