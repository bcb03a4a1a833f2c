/*
 * Pairs the summed balance figures with the per-customer BalanceListModel rows they cover. Every
 * total is a string and is set on its own, with nothing computed from the list.
 */
package com.dralevo.hssn.ec.language.model;

import java.util.List;

public class BalanceModel {

	private String totel_balance;
	private String totel_bond;
	private String totel_pay_goods;
	private String totel_temp_credit;
	/**
	 * The list reference is stored and returned without copying, so changes made through a
	 * caller's list show up here. It stays null until setList runs, so code that iterates it must
	 * check first.
	 */
	private List<BalanceListModel> list;
	/**
	 * totel_balance 总可用余额 totel_bond 总保证金 totel_pay_goods
	 * 总已付货款 totel_temp_credit 总可用信用额度
	 */
	public String getTotel_balance() {
		return totel_balance;
	}
	public void setTotel_balance(String totel_balance) {
		this.totel_balance = totel_balance;
	}
	public String getTotel_bond() {
		return totel_bond;
	}
	public void setTotel_bond(String totel_bond) {
		this.totel_bond = totel_bond;
	}
	public String getTotel_pay_goods() {
		return totel_pay_goods;
	}
	public void setTotel_pay_goods(String totel_pay_goods) {
		this.totel_pay_goods = totel_pay_goods;
	}
	public String getTotel_temp_credit() {
		return totel_temp_credit;
	}
	public void setTotel_temp_credit(String totel_temp_credit) {
		this.totel_temp_credit = totel_temp_credit;
	}
	public List<BalanceListModel> getList() {
		return list;
	}
	public void setList(List<BalanceListModel> list) {
		this.list = list;
	}
}
