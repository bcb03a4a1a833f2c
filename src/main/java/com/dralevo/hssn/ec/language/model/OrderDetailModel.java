/*
 * Plain data holder for one order's details, with fields whose names cover the order, payment,
 * cancellation, shipping and sending, each reached through its own getter and setter pair. No
 * method checks, converts or derives anything: a getter returns exactly what its setter last
 * stored. With no constructor declared, every field starts at its Java default, which is null, or
 * 0 for pid. Nearly every value, including amounts, counts and times, is kept as a String, so any
 * arithmetic or comparison is left to the caller.
 */
package com.dralevo.hssn.ec.language.model;

import java.util.List;

/**
 * The class is mutable and unsynchronized, and nothing keeps related fields consistent with each
 * other, so any holder of the instance can overwrite any field at any time.
 */
public class OrderDetailModel {

    /**
     * String fields read as null until set, and the getters pass that null straight through, so
     * callers must check before calling methods on a value.
     */
    private String note;
    private String buynum;
    private String username;
    private String price;
    private String cancel_note;
    private String cancel_time;
    private String cancel_oper;
    private String engine_no;
    private String order_state;
    private String expire_date;
    private String cancel_reason;
    /**
     * This field uses camelCase among snake_case neighbours, and its accessors are getIsSend and
     * setIsSend, so a rename must keep all three in step.
     */
    private String isSend;
    private String pay_state;
    private String name;
    private String car_no;
    private String ship_price;
    private String ship_type;
    private String ship_money;
    /**
     * It is held apart from order_state, and neither setter updates the other field.
     */
    private String order_state_desc;
    private String ship_time;
    private String car_tel;
    private String pay_type_desc;
    private String product_money;
    private String pic_url;
    private String fac_money;
    private String unit;
    private String send_num;
    private String ship_address;
    private String create_time;
    private String tel;
    private String pay_mode;
    private String send_note;
    private String receipt_pic;
    private String unload_num_desc;
    private String unload_flag;
    private String receipt_remark;
    private String money;
    private String send_batch_no;
    private String osn;
    private String fac_price;
    /**
     * This is the only primitive field: it reads 0 until setPid runs, so 0 can't be told apart
     * from a value that was never set.
     */
    private int pid;
    private String send_engine_no;
    private String ship_state;
    private String pay_mode_desc;
    private String send_max_load;
    private String send_time;
    private String ship_start_money;
    /**
     * With a wildcard element type, elements come back only as Object and nothing but null can be
     * added through this type; both lists start as null, not empty.
     */
    private List<?> cancel_pic_list;
    private List<?> send_pic_list;

    /**
     * Accessor names copy the field names exactly, underscores included, so renaming a field means
     * renaming its getter and setter the same way.
     */
    public String getOrder_state_desc() {
        return order_state_desc;
    }

    public void setOrder_state_desc(String order_state_desc) {
        this.order_state_desc = order_state_desc;
    }

    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public String getBuynum() {
        return buynum;
    }

    public void setBuynum(String buynum) {
        this.buynum = buynum;
    }

    public String getCancel_note() {
        return cancel_note;
    }

    public void setCancel_note(String cancel_note) {
        this.cancel_note = cancel_note;
    }

    public String getCancel_oper() {
        return cancel_oper;
    }

    public void setCancel_oper(String cancel_oper) {
        this.cancel_oper = cancel_oper;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getCar_tel() {
        return car_tel;
    }

    public void setCar_tel(String car_tel) {
        this.car_tel = car_tel;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEngine_no() {
        return engine_no;
    }

    public void setEngine_no(String engine_no) {
        this.engine_no = engine_no;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getFac_money() {
        return fac_money;
    }

    public void setFac_money(String fac_money) {
        this.fac_money = fac_money;
    }

    public String getFac_price() {
        return fac_price;
    }

    public void setFac_price(String fac_price) {
        this.fac_price = fac_price;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOsn() {
        return osn;
    }

    public void setOsn(String osn) {
        this.osn = osn;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public String getPay_state() {
        return pay_state;
    }

    public void setPay_state(String pay_state) {
        this.pay_state = pay_state;
    }

    public String getPay_type_desc() {
        return pay_type_desc;
    }

    public void setPay_type_desc(String pay_type_desc) {
        this.pay_type_desc = pay_type_desc;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    /**
     * It returns an int, so unlike the String getters there is no null to check for.
     */
    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProduct_money() {
        return product_money;
    }

    public void setProduct_money(String product_money) {
        this.product_money = product_money;
    }

    public String getReceipt_pic() {
        return receipt_pic;
    }

    public void setReceipt_pic(String receipt_pic) {
        this.receipt_pic = receipt_pic;
    }

    public String getReceipt_remark() {
        return receipt_remark;
    }

    public void setReceipt_remark(String receipt_remark) {
        this.receipt_remark = receipt_remark;
    }

    public String getSend_batch_no() {
        return send_batch_no;
    }

    public void setSend_batch_no(String send_batch_no) {
        this.send_batch_no = send_batch_no;
    }

    public String getSend_engine_no() {
        return send_engine_no;
    }

    public void setSend_engine_no(String send_engine_no) {
        this.send_engine_no = send_engine_no;
    }

    public String getSend_max_load() {
        return send_max_load;
    }

    public void setSend_max_load(String send_max_load) {
        this.send_max_load = send_max_load;
    }

    public String getSend_note() {
        return send_note;
    }

    public void setSend_note(String send_note) {
        this.send_note = send_note;
    }

    public String getSend_num() {
        return send_num;
    }

    public void setSend_num(String send_num) {
        this.send_num = send_num;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getShip_address() {
        return ship_address;
    }

    public void setShip_address(String ship_address) {
        this.ship_address = ship_address;
    }

    public String getShip_money() {
        return ship_money;
    }

    public void setShip_money(String ship_money) {
        this.ship_money = ship_money;
    }

    public String getShip_price() {
        return ship_price;
    }

    public void setShip_price(String ship_price) {
        this.ship_price = ship_price;
    }

    public String getShip_start_money() {
        return ship_start_money;
    }

    public void setShip_start_money(String ship_start_money) {
        this.ship_start_money = ship_start_money;
    }

    public String getShip_state() {
        return ship_state;
    }

    public void setShip_state(String ship_state) {
        this.ship_state = ship_state;
    }

    public String getShip_time() {
        return ship_time;
    }

    public void setShip_time(String ship_time) {
        this.ship_time = ship_time;
    }

    public String getShip_type() {
        return ship_type;
    }

    public void setShip_type(String ship_type) {
        this.ship_type = ship_type;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUnload_flag() {
        return unload_flag;
    }

    public void setUnload_flag(String unload_flag) {
        this.unload_flag = unload_flag;
    }

    public String getUnload_num_desc() {
        return unload_num_desc;
    }

    public void setUnload_num_desc(String unload_num_desc) {
        this.unload_num_desc = unload_num_desc;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * It returns the stored list itself with no copy, so changes made through the result show up
     * in this model.
     */
    public List<?> getCancel_pic_list() {
        return cancel_pic_list;
    }

    /**
     * It keeps the caller's reference as given and accepts null, so the caller's later changes to
     * that list show through getCancel_pic_list.
     */
    public void setCancel_pic_list(List<?> cancel_pic_list) {
        this.cancel_pic_list = cancel_pic_list;
    }

    /**
     * It shares the stored list just as getCancel_pic_list does.
     */
    public List<?> getSend_pic_list() {
        return send_pic_list;
    }

    /**
     * It stores the given list without copying it or checking for null.
     */
    public void setSend_pic_list(List<?> send_pic_list) {
        this.send_pic_list = send_pic_list;
    }

    /**
     * It is set independently of pay_mode, and no method here keeps the two in agreement.
     */
    public String getPay_mode_desc() {
        return pay_mode_desc;
    }

    public void setPay_mode_desc(String pay_mode_desc) {
        this.pay_mode_desc = pay_mode_desc;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
