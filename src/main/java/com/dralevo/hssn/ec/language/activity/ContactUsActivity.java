/*
 * Shows the contact entries the server returns. On create, getData posts an empty map; in the
 * success callback it parses the "corpList" field into ContactUsModel objects and sets them on a
 * new ContactUsAdapter. The progress dialog is shown before the request and dismissed in both
 * callbacks.
 */
package com.dralevo.hssn.ec.language.activity;

import android.os.Bundle;
import android.widget.ListView;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.ContactUsAdapter;
import com.dralevo.hssn.ec.language.model.ContactUsModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 联系我们界面
 */
public class ContactUsActivity extends BaseActivity {

    private final String URL = Host.host + "/app/international/b2bContactUs.do";
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initView();
        getData();
    }

    private void initView() {
        TitleLayoutOne mTitleLayoutOne = findViewById(R.id.title_view);
        mTitleLayoutOne.setBack(this);
        mTitleLayoutOne.setTitleText(R.string.contact_us_title);
        mTitleLayoutOne.setRightView(8);
        mListView = findViewById(R.id.list_view);
    }

    private void getData() {
        pd.show();
        // 16 is only the initial capacity; the map is sent empty.
        Map<String, String> map = new HashMap<>(16);
        HttpRequest.postString(this, URL, map, new RequestCallback() {
            @Override
            public void success(String data) {
                super.success(data);
                pd.dismiss();
                try {
                    JSONObject json = new JSONObject(data);
                    String list = json.optString("corpList");
                    // If the parse or the JSON read throws, the exception is printed and the list
                    // keeps its earlier adapter, or none on the first load.
                    List<ContactUsModel> models = JSON.parseArray(list, ContactUsModel.class);
                    // A fresh adapter is set on each response rather than updating an existing
                    // one.
                    ContactUsAdapter mAdapter = new ContactUsAdapter(ContactUsActivity.this, models);
                    mListView.setAdapter(mAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String exception) {
                super.onError(exception);
                pd.dismiss();
            }
        });
    }
}
