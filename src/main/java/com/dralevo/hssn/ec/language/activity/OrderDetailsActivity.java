/*
 * Loads one order from the server and fills a fixed screen of labelled rows with it. onCreate
 * inflates the layout, findView looks up every view and sets its titles, colours and notes-box
 * behaviour, then sendHttp posts the osn taken from the launching Intent. On success the JSON
 * reply is parsed into orderDetailModel. initDataState then shows or hides the shipped panel by
 * its send flag, and the callback writes the remaining fields. orderDetailModel stays null until a
 * successful reply, so only code run from the success callback may read it.
 */
package com.dralevo.hssn.ec.language.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.OrderDetailModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.GlideTools;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.Utils;
import com.dralevo.hssn.ec.language.view.CircleImageView;
import com.dralevo.hssn.ec.language.view.ItemViewInfo;
import com.dralevo.hssn.ec.language.view.ListOfGoodsItem;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.HashMap;
import java.util.Map;

/**
 * Views are looked up once in findView and written only from the request callback. sendHttp is
 * called only from onCreate, so the order is fetched once per activity instance.
 */
public class OrderDetailsActivity extends BaseActivity {
    private TextView mTxtDingDanBianHao;
    private TextView mTxtDingDanShiJian;
    private TitleLayoutOne mTitleView;
    private TextView mTxtTelNumber;
    private ItemViewInfo mItemGoodsLists, mItemPeiSongXinxi, mItemChePaiHao, mItemFaDongJiHao, mItemOrderEffectTime, mItemPayInCash, mItemPayAmount, mItemDingDanZongE, mItemShangPinZongE;
    private ListOfGoodsItem mItemShangPinQingDan;
    private EditText mEdNotes;
    private TextView mTxtName;
    private TextView mTxtConfirmInfo;
    private LinearLayout mLyYiFaHuoShow;
    private ListOfGoodsItem mYiFaHuoFaHuoQinDan;
    private ItemViewInfo mYiFaHuoFaHuoQingDan, mYiFaHuoFaDongJiBianHao, mYiFaHuoShiJian, mYiFaHuoZuiDaZaiZhongLiang;
    private TextView mYiFaHuoShuoMing;
    private CircleImageView mCircleImage;
    /**
     * Parsed reply of the detail request. onError never assigns it, so it stays null if the first
     * request fails.
     */
    private OrderDetailModel orderDetailModel;
    /**
     * Built from Host.host when the activity instance is created; sendHttp posts the osn parameter
     * to this address.
     */
    private String ORDER_DETAIL_URL = Host.host + "/app/international/b2bOrderInfo.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // findView must run before sendHttp, because the success callback writes straight into the
        // view fields that findView assigns.
        findView();
        sendHttp();
    }

    private void findView() {
        mTitleView = findViewById(R.id.titleview);
        mTxtTelNumber = findViewById(R.id.txt_number);
        mItemGoodsLists = findViewById(R.id.item_goods_lists);
        mItemPeiSongXinxi = findViewById(R.id.item_peisongxinxi);
        mItemChePaiHao = findViewById(R.id.item_chepaihao);
        mItemFaDongJiHao = findViewById(R.id.item_fadongjihao);
        mItemOrderEffectTime = findViewById(R.id.item_order_effect_time);
        mItemPayInCash = findViewById(R.id.item_pay_in_cash);
        mItemPayAmount = findViewById(R.id.item_pay_amount);
        mItemDingDanZongE = findViewById(R.id.item_dingdanzonge);
        mItemShangPinZongE = findViewById(R.id.item_shangpinzonge);
        mTxtDingDanBianHao = findViewById(R.id.txt_dingdanbianhao);
        mTxtDingDanShiJian = findViewById(R.id.txt_dingdanshijian);
        mItemShangPinQingDan = findViewById(R.id.goods_item);
        mEdNotes = findViewById(R.id.ed_notes);
        mTxtName = findViewById(R.id.txt_name);
        mTxtConfirmInfo = findViewById(R.id.txt_confirm_info);
        mLyYiFaHuoShow = findViewById(R.id.ly_yifahuo);
        mYiFaHuoFaHuoQingDan = findViewById(R.id.yifahuo_fahuoqingdan);
        mYiFaHuoFaHuoQinDan = findViewById(R.id.item_yifahuo_fahuoqingdan);
        mYiFaHuoFaDongJiBianHao = findViewById(R.id.item_yifahuo_fadongjibianhao);
        mYiFaHuoShiJian = findViewById(R.id.item_yifahuo_shijian);
        mYiFaHuoZuiDaZaiZhongLiang = findViewById(R.id.item_yifahuo_zuidazaizhongliang);
        mYiFaHuoShuoMing = findViewById(R.id.yifahuo_yifahuoshuoming);
        mCircleImage = findViewById(R.id.circle_imageview);



        mYiFaHuoFaDongJiBianHao.setTitleColor(R.color.app_gray);
        mYiFaHuoShiJian.setTitleColor(R.color.app_gray);
        mYiFaHuoZuiDaZaiZhongLiang.setTitleColor(R.color.app_gray);


        mYiFaHuoFaHuoQingDan.setTitleName(R.string.order_details_fahuoqingdan);
        mYiFaHuoFaDongJiBianHao.setTitleName(R.string.order_details_fadongjibianhao);
        mYiFaHuoShiJian.setTitleName(R.string.order_details_shijian);
        mYiFaHuoZuiDaZaiZhongLiang.setTitleName(R.string.order_details_zuidazaizhongliang);

        mTitleView.setTitleText(R.string.order_details);
        // 8 is the value of View.GONE, the constant that PaymentDetailsInfoActivity passes by name
        // for the same call.
        mTitleView.setRightView(8);
        mTitleView.setBack(this);

        mItemGoodsLists.setTitleName(R.string.order_details_goods_list);
        mItemPeiSongXinxi.setTitleName(R.string.order_details_tihuoxinxi);
        mItemChePaiHao.setTitleName(R.string.order_details_chepaihao);
        mItemFaDongJiHao.setTitleName(R.string.order_details_fadongjihao);
        mItemOrderEffectTime.setTitleName(R.string.order_details_dingdanyouxiaoqi);
        mItemPayInCash.setTitleName(R.string.order_details_daochangzhifuxianjin);
        mItemPayAmount.setTitleName(R.string.order_details_fukuanjine);
        mItemDingDanZongE.setTitleName(R.string.order_details_dingdanzonge);
        mItemShangPinZongE.setTitleName(R.string.order_details_shagnpingzonge);


        mItemChePaiHao.setTitleColor(R.color.app_gray);
        mItemFaDongJiHao.setTitleColor(R.color.app_gray);
        mItemOrderEffectTime.setTitleColor(R.color.app_gray);
        mItemPayInCash.setTitleColor(R.color.app_gray);
        mItemPayAmount.setTitleColor(R.color.app_gray);
        mYiFaHuoShiJian.setTitleContentColor(R.color.app_gray);
        mYiFaHuoFaHuoQinDan.setPriceColor(R.color.app_gray);

        // Amount rows and the product list price get the theme red content colour, while the
        // detail rows above keep gray titles.
        mItemPeiSongXinxi.setTitleContentColor(R.color.theme_red);
        mItemDingDanZongE.setTitleContentColor(R.color.theme_red);
        mItemShangPinQingDan.setPriceColor(R.color.theme_red);
        mItemShangPinZongE.setTitleContentColor(R.color.theme_red);


        mItemShangPinQingDan.setNotesTextSize(9);

        // Multi-line input with top gravity and no horizontal scrolling makes long notes wrap
        // downward instead of running off to the right.
        mEdNotes.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mEdNotes.setGravity(Gravity.TOP);
        mEdNotes.setSingleLine(false);
        mEdNotes.setHorizontallyScrolling(false);

    }

    /**
     * Only the exact string "Y" shows the shipped panel, so a null, empty or any other send flag
     * falls to the else branch and hides it. orderDetailModel must already be assigned when this
     * runs.
     */
    private void initDataState() {

        if ("Y".equals(orderDetailModel.getIsSend())) {
            mLyYiFaHuoShow.setVisibility(View.VISIBLE);

            // Both branches turn off focus, so the notes box only displays the order note whatever
            // the order state is.
            mEdNotes.setFocusable(false); //设置输入框不可聚焦，即失去焦点和不可编辑
            mEdNotes.setFocusableInTouchMode(false);//设置输入框不可聚焦，即失去焦点和不可编辑


            // The product picture path is prefixed with Host.host, while the receipt picture below
            // is handed to GlideTools unchanged.
            mYiFaHuoFaHuoQinDan.setIm(Host.host + orderDetailModel.getPic_url(), 8);
            mYiFaHuoFaHuoQinDan.setTitle(orderDetailModel.getName());
            mYiFaHuoFaHuoQinDan.setPrice(orderDetailModel.getSend_batch_no());
            mYiFaHuoFaHuoQinDan.setNotes(orderDetailModel.getNote());

            GlideTools.setImage(this, mCircleImage, orderDetailModel.getReceipt_pic(), 16);
            // The success callback writes this time row and the engine-number row again after this
            // method returns, with send_time and send_engine_no, and those later values are the
            // ones left on screen.
            mYiFaHuoShiJian.setTitleContent(orderDetailModel.getCreate_time());
            mYiFaHuoZuiDaZaiZhongLiang.setTitleContent(orderDetailModel.getSend_max_load());
            mYiFaHuoShuoMing.setText(orderDetailModel.getSend_note());
            mYiFaHuoFaDongJiBianHao.setTitleContent(orderDetailModel.getEngine_no());


        } else {
            mEdNotes.setFocusable(false); //设置输入框不可聚焦，即失去焦点和不可编辑
            mEdNotes.setFocusableInTouchMode(false);//设置输入框不可聚焦，即失去焦点和不可编辑
            // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
            mLyYiFaHuoShow.setVisibility(View.GONE);

        }
    }



    private void sendHttp() {
        Map<String, String> params = new HashMap<>();
        // getStringExtra returns null when the launcher put no "osn" extra, and HashMap stores
        // that null as the parameter value.
        params.put("osn", getIntent().getStringExtra("osn"));
        // The dialog is dismissed at the start of both success and onError, so it closes whichever
        // callback runs.
        pd.show();
        HttpRequest.postString(this, ORDER_DETAIL_URL, params, new RequestCallback() {
            @Override
            public void success(String result) {
                super.success(result);
                pd.dismiss();
                // The model is assigned before initDataState, which reads it, and every line after
                // it depends on the reply parsing into an OrderDetailModel.
                orderDetailModel = JSON.parseObject(result, OrderDetailModel.class);
                initDataState();

                mTxtConfirmInfo.setText(orderDetailModel.getOrder_state_desc());

                mItemShangPinQingDan.setIm(Host.host + orderDetailModel.getPic_url(), 8);
                mItemShangPinQingDan.setTitle(orderDetailModel.getName());
                // Built from the currency symbol, price, a slash, the unit and the quantity. For
                // example, monetaryUnit "¥", price 12.5, unit "t" and buynum 3 give "¥12.5/t X 3".
                mItemShangPinQingDan.setPrice(Utils.monetaryUnit(OrderDetailsActivity.this) + orderDetailModel.getPrice() + "/" + orderDetailModel.getUnit() + " X " + orderDetailModel.getBuynum());
                mItemShangPinQingDan.setNotes(R.string.order_details_shangpingqingdan_notes);
                mTxtTelNumber.setText(orderDetailModel.getTel());
                mTxtName.setText(orderDetailModel.getUsername());

                //配送信息
                mItemPeiSongXinxi.setTitleContent(orderDetailModel.getShip_type());
                mItemChePaiHao.setTitleContent(orderDetailModel.getCar_no());
                mItemFaDongJiHao.setTitleContent(orderDetailModel.getEngine_no());
                mItemOrderEffectTime.setTitleContent(orderDetailModel.getExpire_date());
                mItemPayInCash.setTitleContent(orderDetailModel.getPay_mode_desc());
                // Amount rows prefix the currency symbol from Utils.monetaryUnit to the raw value
                // in the model.
                mItemPayAmount.setTitleContent(Utils.monetaryUnit(OrderDetailsActivity.this) + orderDetailModel.getFac_price());
                mEdNotes.setText(orderDetailModel.getNote());


                //订单总额
                mItemDingDanZongE.setTitleContent(Utils.monetaryUnit(OrderDetailsActivity.this) + orderDetailModel.getProduct_money());
                // Both total rows show product_money, so they always display the same amount.
                mItemShangPinZongE.setTitleContent(Utils.monetaryUnit(OrderDetailsActivity.this) + orderDetailModel.getProduct_money());

                // 已发货信息
                mYiFaHuoFaDongJiBianHao.setTitleContent(orderDetailModel.getSend_engine_no());
                // These shipped-panel rows are filled on every reply, even when initDataState has
                // hidden the panel.
                mYiFaHuoShiJian.setTitleContent(orderDetailModel.getSend_time());
                mYiFaHuoZuiDaZaiZhongLiang.setTitleContent(orderDetailModel.getSend_max_load());

                //订单编号及时间
                mTxtDingDanBianHao.setText(getString(R.string.order_details_dingdanbianhao) + " " + orderDetailModel.getOsn());
                mTxtDingDanShiJian.setText(getString(R.string.order_details_dingdanshijian) + " " + orderDetailModel.getCreate_time());


            }

            @Override
            public void onError(String msg) {
                // Only the dialog is closed on failure: no view changes and orderDetailModel keeps
                // its previous value, which is null on the first load.
                super.onError(msg);
                pd.dismiss();
            }
        });
    }
}
