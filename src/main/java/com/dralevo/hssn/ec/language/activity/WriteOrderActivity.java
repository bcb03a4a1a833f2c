/*
 * Builds an order confirmation page for one product and submits the order. onCreate reads the pid
 * and buy_number extras, binds the views and calls getData. getData posts both values to the
 * confirm endpoint and fills the name, prices, balance, limit and a default date from the parsed
 * WriteOrderModel. The user must pick a truck through ChooseTruckActivity, whose result sets
 * mCarId, and may change the date in a date dialog. orderCommit posts pid and quantity with
 * car_id, date and note; closing either dialog shown for the reply opens OrderDetailsActivity for
 * the returned osn and finishes this screen.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.dralevo.hssn.ec.language.CommonRes;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.dialog.HintDialog;
import com.dralevo.hssn.ec.language.dialog.OrderCommitDialog;
import com.dralevo.hssn.ec.language.inter.OrderDialogCommitCallback;
import com.dralevo.hssn.ec.language.model.WriteOrderModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.ToastTools;
import com.dralevo.hssn.ec.language.utils.Utils;
import com.dralevo.hssn.ec.language.view.ItemViewInfo;
import com.dralevo.hssn.ec.language.view.ListOfGoodsItem;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:填写订单界面
 **/

public class WriteOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * getData posts to this endpoint with buynum and pid; the JSON body is parsed straight into
     * WriteOrderModel.
     */
    private final String orderConfirmUrl = Host.host + "/app/international/b2bOrderconfirm.do";
    /**
     * orderCommit posts here; the reply carries is_show_money, money and osn.
     */
    private final String orderCommitUrl = Host.host + "/app/international/b2bOrderSubmit.do";
    private TitleLayoutOne mTitleView;
    private TextView mName, mNumber;
    private ListOfGoodsItem mGoodsInfo;
    private ItemViewInfo mTihuoItem;
    private RelativeLayout mSelectTruckLayout, mDateLayout;
    private TextView mTruckNumberText, mEngineModelText, mDateText;
    private ItemViewInfo mUsableMoneyItem, mMaxBuyNumber, mGoodsMoneyItem, mGoodsPayMoneyItem;
    private EditText mNoteText;
    private TextView mPayAcountText, mOrderCommit;
    private String buyNum;          //购买数量
    private String pid;             // 产品id
    /**
     * Stays the empty string until a truck is chosen; the commit click is refused only while it
     * equals exactly "".
     */
    private String mCarId = "";     //选择的车的id
    /**
     * Null until the confirm response parses; orderCommit reads its money value as the balance
     * shown in the payment dialog.
     */
    private WriteOrderModel writeOrderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_write_order);

        // Both extras are read as strings and sent unchanged in the confirm and submit requests;
        // buyNum is also printed in the price line.
        buyNum = getIntent().getStringExtra("buy_number");
        pid = getIntent().getStringExtra("pid");

        mTitleView = findViewById(R.id.titleview);
        mTitleView.setTitleText(R.string.write_order_title);
        mTitleView.setRightView(View.GONE);
        mTitleView.setBack(this);

        mName = findViewById(R.id.txt_name);
        mNumber = findViewById(R.id.txt_tel);

        mGoodsInfo = findViewById(R.id.goods_info_item);

        mTihuoItem = findViewById(R.id.tihuo_item);
        mTihuoItem.setTitleName(R.string.order_details_tihuoxinxi);
        mTihuoItem.setTitleContentColor(R.color.theme_red);
        mTihuoItem.setTitleContent(R.string.write_order_tihuo_type);

        mSelectTruckLayout = findViewById(R.id.select_truck_layout);
        mTruckNumberText = findViewById(R.id.truck_number);
        mEngineModelText = findViewById(R.id.engine_model);

        mDateLayout = findViewById(R.id.date_layout);
        mDateText = findViewById(R.id.date_text);

        mUsableMoneyItem = findViewById(R.id.usable_money_item);
        mUsableMoneyItem.setTitleName(R.string.write_order_usable_money);
        mUsableMoneyItem.setTitleContentColor(R.color.theme_red);
        mMaxBuyNumber = findViewById(R.id.max_number_item);
        mMaxBuyNumber.setTitleName(R.string.write_order_max_number);
        mMaxBuyNumber.setTitleContentColor(R.color.theme_red);
        mGoodsMoneyItem = findViewById(R.id.order_money_item);
        mGoodsMoneyItem.setTitleName(R.string.write_order_money);
        mGoodsPayMoneyItem = findViewById(R.id.goods_money_item);
        mGoodsPayMoneyItem.setTitleName(R.string.write_order_goods_money);
        mPayAcountText = findViewById(R.id.pay_acount_text);

        mNoteText = findViewById(R.id.note_text);

        mOrderCommit = findViewById(R.id.order_commit);
        mOrderCommit.setOnClickListener(this);
        mDateLayout.setOnClickListener(this);
        mSelectTruckLayout.setOnClickListener(this);

        getData();
    }

    private void getData() {
        waitDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("buynum", buyNum);
        map.put("pid", pid);
        HttpRequest.postString(this, orderConfirmUrl, map, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                // The wait dialog is cancelled before parsing, on success and on error, so a
                // malformed body cannot leave it showing.
                waitDialog.cancel();
                // A malformed or empty body leaves the page as it stands.
                try {
                    writeOrderModel = JSON.parseObject(response, WriteOrderModel.class);
                    mName.setText(writeOrderModel.getUsername());
                    mNumber.setText(writeOrderModel.getTel());
                    // The image path from the response is appended to the host to form the full
                    // address.
                    mGoodsInfo.setIm(Host.host+writeOrderModel.getPro_url(),View.GONE);
                    mGoodsInfo.setTitle(writeOrderModel.getName());
                    // The price line is the currency symbol, price, a slash, the unit, then the
                    // quantity; with "$", 12.5, kg and buyNum 3 it reads "$12.5/kg  x  3".
                    mGoodsInfo.setPrice(Utils.monetaryUnit(WriteOrderActivity.this) + writeOrderModel.getPrice() + "/" + writeOrderModel.getUnit() + "  x  " + buyNum);
                    mGoodsInfo.setNotes(getString(R.string.write_order_hint));

                    // The server's expire_date fills the date field, and whatever this text holds
                    // at commit time is sent back as expire_date.
                    mDateText.setText(writeOrderModel.getExpire_date());
                    mGoodsMoneyItem.setTitleContent(Utils.monetaryUnit(WriteOrderActivity.this) + writeOrderModel.getOrderAmount());
                    mGoodsMoneyItem.setTitleContentColor(R.color.theme_red);

                    mGoodsPayMoneyItem.setTitleContent(Utils.monetaryUnit(WriteOrderActivity.this)  + writeOrderModel.getProductAmount());
                    mGoodsPayMoneyItem.setTitleContentColor(R.color.theme_red);
                    mPayAcountText.setText(Utils.monetaryUnit(WriteOrderActivity.this)  + writeOrderModel.getPayAmount());

                    mUsableMoneyItem.setTitleContent(Utils.monetaryUnit(WriteOrderActivity.this)  + writeOrderModel.getMoney());
                    // The limit and the unit are joined with no space, so 100 and kg show as
                    // 100kg.
                    mMaxBuyNumber.setTitleContent(writeOrderModel.getMax_buynum() + writeOrderModel.getUnit());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                waitDialog.cancel();
            }
        });
    }

    /**
     * 提交订单
     */
    private void orderCommit() {
        // No wait dialog is shown and the date is not checked here; the date sent is whatever text
        // the field shows.
        Map<String, String> map = new HashMap<>();
        map.put("buynum", buyNum);
        map.put("pid", pid);
        map.put("car_id", mCarId);
        map.put("expire_date", mDateText.getText().toString());
        map.put("note", mNoteText.getText().toString());
        HttpRequest.postString(this, orderCommitUrl, map, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when is_show_money is missing, which selects the plain
                    // success dialog below.
                    int is_show_money = jsonObject.optInt("is_show_money");
                    // Declared final so both dialog callbacks can pass it on; optString gives an
                    // empty string when osn is absent.
                    final String osn = jsonObject.optString("osn");
                    if (is_show_money == 1) {
                        String showMoney = jsonObject.optString("money");
                        // The remaining balance comes from the earlier confirm response, and is left
                        // empty if that failed.
                        String remain = writeOrderModel == null ? "" : writeOrderModel.getMoney();
                        // Both branches end the same way: closing the dialog opens the order
                        // details for osn and finishes this screen, so Back does not return to the
                        // filled form.
                        OrderCommitDialog commitDialog = new OrderCommitDialog(WriteOrderActivity.this, R.style.hint_dialog, showMoney, remain, new OrderDialogCommitCallback() {
                            @Override
                            public void cancel() {
                                super.cancel();
                                Intent intent = new Intent(WriteOrderActivity.this, OrderDetailsActivity.class);
                                intent.putExtra("osn", osn);
                                startActivity(intent);
                                finish();
                            }
                        });
                        commitDialog.show();

                    } else {
                        String cencelStr = getString(R.string.write_order_waitting);
                        String title = getString(R.string.write_order_submmit_success);
                        HintDialog hintDialog = new HintDialog(WriteOrderActivity.this, R.style.hint_dialog, cencelStr, title, "", 1, new OrderDialogCommitCallback() {
                            @Override
                            public void cancel() {
                                super.cancel();
                                Intent intent = new Intent(WriteOrderActivity.this, OrderDetailsActivity.class);
                                intent.putExtra("osn", osn);
                                startActivity(intent);
                                finish();
                            }
                        });
                        hintDialog.setBtnText(getString(R.string.write_order_look_details));
                        hintDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
                // Failure handling is left to the superclass, and the form stays open with its
                // entries.
                super.onError(e);

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared with R.id constants, each matching one of the three views given this
        // listener in onCreate.
        if (id == R.id.select_truck_layout) {
            startActivityForResult(new Intent(this, ChooseTruckActivity.class), CommonRes.SELECT_TRUCK_REQUEST_CODE);
        } else if (id == R.id.date_layout) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH counts from 0, hence the +1; parts are not zero-padded, so month
            // index 2 and day 5 give year-3-5.
            String mCurrentTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

            // The field's current text and today's string are passed to the dialog, and the hint
            // is today's string placed between two resource strings; the picked parts come back
            // through sucess.
            Utils.DateSelectDialog(this, 0, mDateText.getText().toString(), "", "", mCurrentTime, "",getString(R.string.select_date_hint) + mCurrentTime + getString(R.string.select_again), new Utils.DateComplete() {
                @Override
                public void sucess(String year, String month, String day) {
                    // The parts are joined with hyphens as the dialog returns them, and this text
                    // is what orderCommit sends as expire_date.
                    mDateText.setText(year + "-" + month + "-" + day);
                }
            });
        } else if (id == R.id.order_commit) {
            // A truck is required before submitting; without one a toast appears and no request is
            // sent.
            if ("".equals(mCarId)) {
                ToastTools.showShort(this,getString(R.string.write_order_no_truck_hint));
                return;
            }
            orderCommit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match; any other result keeps the truck
        // chosen earlier.
        if (requestCode == CommonRes.SELECT_TRUCK_REQUEST_CODE && resultCode == CommonRes.SELECT_TRUCK_RESULT_CODE) {
            if (data == null) {
                return;
            }
            // The chooser's id, truckNum and engineNum extras set the car id sent on commit and
            // the two truck labels.
            mCarId = data.getStringExtra("id");
            String truckNumber = data.getStringExtra("truckNum");
            mTruckNumberText.setText(truckNumber);
            String engineModel = data.getStringExtra("engineNum");
            mEngineModelText.setText(engineModel);
        }
    }
}
