/*
 * Holds one customer's balance figures as plain strings, one row of the list that BalanceModel
 * carries next to its totals. Getters and setters read and write the fields with no parsing or
 * checks.
 */
package com.dralevo.hssn.ec.language.model;

public class BalanceListModel {

	/**
	 * Amounts stay text exactly as set, so arithmetic must parse them first and handle null, since
	 * unset fields stay null.
	 */
	private String balance;
	private String bond;
	private String corp;
	private String pay_goods;
	private String temp_credit;
	/**
		balance 可用余额
		corp 客户名称
		pay_goods 已付货款
		temp_credit 可用信用额度 
	 */
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getBond() {
		return bond;
	}
	public void setBond(String bond) {
		this.bond = bond;
	}
	public String getCorp() {
		return corp;
	}
	public void setCorp(String corp) {
		this.corp = corp;
	}
	public String getPay_goods() {
		return pay_goods;
	}
	public void setPay_goods(String pay_goods) {
		this.pay_goods = pay_goods;
	}
	public String getTemp_credit() {
		return temp_credit;
	}
	public void setTemp_credit(String temp_credit) {
		this.temp_credit = temp_credit;
	}
	
}
