/*
 * Shows one message, chosen by the msg_id extra, and lets the user delete it. Both actions go
 * through queryOrDelete, which posts the id and an operation type to the same endpoint. Q runs on
 * creation and fills the title, type, time and content views. D runs from the right title button,
 * shows a notice and closes the screen.
 */
package com.dralevo.hssn.ec.language.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.MessageDetailModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.ToastTools;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.HashMap;
import java.util.Map;

/** 消息详情
 * */
public class MessageDetialActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayoutOne mTitleLayoutOne;
    private String msg_id;
    private String url = Host.host + "/app/international/messageInfo.do"; //查询单条消息
    private TextView tv_msg_det_title; //消息标题
    private TextView tv_msg_det_type; //消息类型
    private TextView tv_msg_det_time; //消息时间
    private TextView tv_msg_det_content; //消息内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detial);
        msg_id = getIntent().getStringExtra("msg_id");
        findView();
        // Views are found first so the query's response has views to fill.
        queryOrDelete("Q");
    }

    private void findView() {
        mTitleLayoutOne = findViewById(R.id.title);
        mTitleLayoutOne.setTitleText(R.string.message_detail);
        mTitleLayoutOne.setLeftView(this);
        // The right button is visible here, labelled delete, and its click sends the D operation.
        mTitleLayoutOne.setRightView(View.VISIBLE,R.string.delete, this);

        tv_msg_det_title = findViewById(R.id.tv_msg_det_title);
        tv_msg_det_type = findViewById(R.id.tv_msg_det_type);
        tv_msg_det_time = findViewById(R.id.tv_msg_det_time);
        tv_msg_det_content = findViewById(R.id.tv_msg_det_content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mTitleLayoutOne.getLeftId()) {
            finish();
        } else if (id == mTitleLayoutOne.getRightId()) {
            queryOrDelete("D");
        }
    }

    /**
     * Sends msg_id and oper_type, and the success handler branches on the same oper_type. Any
     * value other than D is treated as a query, and its response is parsed as the message detail.
     */
    private void queryOrDelete(final String oper_type) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("msg_id", msg_id);
        paramMap.put("oper_type", oper_type);

        HttpRequest.postString(this, url, paramMap, new RequestCallback() {
            @Override
            public void success(String message) {
                super.success(message);
                if (oper_type.equals("D")){
                    ToastTools.showShort(MessageDetialActivity.this,getString(R.string.message_delete));
                    finish();
                } else {
                    // The whole response body maps onto MessageDetailModel; type and time are
                    // shown after localized label strings.
                    MessageDetailModel messageDetail = JSON.parseObject(message, MessageDetailModel.class);
                    tv_msg_det_title.setText(messageDetail.getMsg_title());
                    tv_msg_det_type.setText(getString(R.string.message_type_text)+messageDetail.getMsg_type());
                    tv_msg_det_time.setText(getString(R.string.message_time_text)+messageDetail.getMsg_time());
                    tv_msg_det_content.setText(messageDetail.getMsg_content());
                }
            }

            @Override
            public void onError(String message) {
                // On error neither branch runs: the views stay empty after a failed query, and the
                // screen stays open after a failed delete.
                super.onError(message);
            }
        });
    }
}
