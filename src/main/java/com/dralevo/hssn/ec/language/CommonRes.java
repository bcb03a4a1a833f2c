/*
 * Shared constants: the request and result codes for picking a truck, two order action strings,
 * the dialog position types passed to Utils.setAnimation, and country name strings.
 */
package com.dralevo.hssn.ec.language;

public class CommonRes {
    //选车 请求码和返回码
    public static final int SELECT_TRUCK_REQUEST_CODE = 101;
    public static final int SELECT_TRUCK_RESULT_CODE = 102;
    public static final String CANCEL_ORDER = "action_order_cancel";
    public static final String ORDER_QUANBU = "action_order_quanbu";

    /**
     * AddNewTruckActivity passes TYPE_BOTTOM to Utils.setAnimation when it shows the province
     * dialog.
     */
    public static final int TYPE_BOTTOM = 0;
    public static final int TYPE_CENTER = 1;

    public static final String COUNTRY_CHINA = "China";
    public static final String COUNTRY_LAO = "Lao";
    public static final String COUNTRY_NEPAL = "Nepal";
    public static final String COUNTRY_ID = "Indonesia";

}
