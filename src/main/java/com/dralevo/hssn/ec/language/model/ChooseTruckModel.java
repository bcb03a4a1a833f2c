/*
 * Holds one truck's id, plate number, engine number and two contact numbers as plain strings, with
 * getters and setters and no checks or derived values.
 */
package com.dralevo.hssn.ec.language.model;

/**
 * One of the dealer's trucks.
 */
public class ChooseTruckModel {

	private String car_id;
	private String car_no;
	private String engine_no;
	/**
	 * The two phone fields are stored separately, and this class requires neither.
	 */
	private String tel_no;
	private String mobile_no;

	public String getCar_id() {
		return car_id;
	}
	public void setCar_id(String car_id) {
		this.car_id = car_id;
	}
	public String getCar_no() {
		return car_no;
	}
	public void setCar_no(String car_no) {
		this.car_no = car_no;
	}
	public String getEngine_no() {
		return engine_no;
	}
	public void setEngine_no(String engine_no) {
		this.engine_no = engine_no;
	}
	public String getTel_no() {
		return tel_no;
	}
	public void setTel_no(String tel_no) {
		this.tel_no = tel_no;
	}
	public String getMobile_no() {
		return mobile_no;
	}
	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}
}
