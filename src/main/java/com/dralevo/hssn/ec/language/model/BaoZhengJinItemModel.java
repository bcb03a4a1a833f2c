/*
 * Serializable record of one customer's deposit entry, covering the company name, deposit amounts,
 * coefficients, rates and dates, all held as strings. Callers fill it through setters and read it
 * back through getters, and nothing is computed, converted or checked between the two.
 */
package com.dralevo.hssn.ec.language.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances pass through Java serialization. This works because
 * every field is a String, which is serializable itself.
 */
public class BaoZhengJinItemModel implements Serializable{

	/**
	 * corp_name has no entry in the field notes at the end of the class, and it is set and read
	 * like the other fields.
	 */
	private String corp_name;
	
		  private String caution_money1;
		  private String caution_money2;
		  private String custcode;
		  private String detection1;
		  private String detection2;
		  private String lowest_date;
		  private String pk_corp;
		  /**
		   * point1 and point2 share the single note for point in the block below, so this class
		   * does not say which rate each one holds.
		   */
		  private String point1;
		  private String point2;
		  /**
		   * Both date fields are stored as text in whatever format the setter receives, and
		   * nothing here parses or orders them.
		   */
		  private String tjdate;
		  public String getCorp_name() {
			return corp_name;
		}
		public void setCorp_name(String corp_name) {
			this.corp_name = corp_name;
		}
		public String getCaution_money1() {
			return caution_money1;
		}
		public void setCaution_money1(String caution_money1) {
			this.caution_money1 = caution_money1;
		}
		public String getCaution_money2() {
			return caution_money2;
		}
		public void setCaution_money2(String caution_money2) {
			this.caution_money2 = caution_money2;
		}
		public String getCustcode() {
			return custcode;
		}
		public void setCustcode(String custcode) {
			this.custcode = custcode;
		}
		public String getDetection1() {
			return detection1;
		}
		public void setDetection1(String detection1) {
			this.detection1 = detection1;
		}
		public String getDetection2() {
			return detection2;
		}
		public void setDetection2(String detection2) {
			this.detection2 = detection2;
		}
		public String getLowest_date() {
			return lowest_date;
		}
		public void setLowest_date(String lowest_date) {
			this.lowest_date = lowest_date;
		}
		public String getPk_corp() {
			return pk_corp;
		}
		public void setPk_corp(String pk_corp) {
			this.pk_corp = pk_corp;
		}
		public String getPoint1() {
			return point1;
		}
		public void setPoint1(String point1) {
			this.point1 = point1;
		}
		public String getPoint2() {
			return point2;
		}
		public void setPoint2(String point2) {
			this.point2 = point2;
		}
		public String getTjdate() {
			return tjdate;
		}
		public void setTjdate(String tjdate) {
			this.tjdate = tjdate;
		}
		/**
		  * 
		 caution_money1 保证金
		  caution_money2 可用保证金
		  custcode 客户编码
		  detection1 保证金系数
		  detection2 已占用保证金系数
		  lowest_date 最近更新日期
		  pk_corp 客户主键
		  point 折扣率
		  tjdate 通记账日期
		 */

}
