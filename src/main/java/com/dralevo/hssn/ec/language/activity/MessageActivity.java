/*
 * Shows the message center: a list of message categories fetched from the server, with an
 * empty-page view when none come back. Tapping a category opens MessageContentActivity with its
 * type code, and returning to this screen fetches the categories again. mMessageList is read by
 * both the adapter and the click handler. Each fetch therefore hands the new list to the adapter,
 * and the click handler then indexes into that same list.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.MessageAdapter;
import com.dralevo.hssn.ec.language.model.MessageTypeModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.view.EmptyPageView;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 消息中心
 * */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayoutOne mTitleLayoutOne;
    private ListView mMessageListview;
    private List<MessageTypeModel> mMessageList = new ArrayList<>();  //消息列表
    private MessageAdapter mAdapter;
    private EmptyPageView mEmptyPage;  // 空页面
    /**
     * Same endpoint MainActivity calls for the unread count; here its mt_list field is read.
     */
    private String message_url = Host.host + "/app/international/messageCenter.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        findView();
    }

    private void findView() {
        mTitleLayoutOne = findViewById(R.id.title);
        mTitleLayoutOne.setTitleText(R.string.message_center);
        mTitleLayoutOne.setLeftView(this);
        // The right title button is hidden, so only the left button reaches onClick.
        mTitleLayoutOne.setRightView(View.GONE,R.string.message_center, this);
        mAdapter = new MessageAdapter(this);
        // The adapter starts with the empty list, so no rows show until the first response
        // arrives.
        mAdapter.setMts(mMessageList);
        mMessageListview = findViewById(R.id.message_Listview);
        mMessageListview.setAdapter(mAdapter);
        mEmptyPage = findViewById(R.id.empty_page);
        mEmptyPage.setImage(R.drawable.n_empty_page_message);
        mEmptyPage.setHintTV(getString(R.string.no_message));

        getMessageCenter();

        mMessageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.notifyDataSetChanged();
                Intent intent_type = new Intent(MessageActivity.this,MessageContentActivity.class);
                // Passes the category's code under type_code, the extra that
                // MessageContentActivity reads.
                intent_type.putExtra("type_code",mMessageList.get(position).getMt_code());
                startActivity(intent_type);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mTitleLayoutOne.getLeftId()) {
            finish();
        }
    }

    /**
     * Fetches again when the user comes back, so category data that changed on the deeper screens
     * shows here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getMessageCenter(); // 获取消息列表
    }

    /**
     * 获取消息中心.
     */
    private void getMessageCenter() {
        Map<String, String> paramMap = new HashMap<>();

        HttpRequest.postString(this, message_url, paramMap, new RequestCallback() {
            @Override
            public void success(String message) {
                super.success(message);
                try {
                    JSONObject object = new JSONObject(message);
                    String mt_list = object.optString("mt_list");
                    // If mt_list is missing, optString returns an empty string; then the parse
                    // result is null, which counts as no categories.
                    mMessageList = JSON.parseArray(mt_list, MessageTypeModel.class);
                    if (mMessageList == null) {
                        mMessageList = new ArrayList<>();
                    }
                    // The adapter and the field now hold the same new list, so row positions and
                    // click positions agree.
                    mAdapter.setMts(mMessageList);
                    mAdapter.notifyDataSetChanged();

                    // Switches between the empty page and the list; for example, an mt_list of []
                    // or a missing field shows the empty page.
                    if (mMessageList.size() == 0) {
                        mEmptyPage.setVisibility(View.VISIBLE);
                        mMessageListview.setVisibility(View.GONE);
                    } else {
                        mEmptyPage.setVisibility(View.GONE);
                        mMessageListview.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                // On error the list and the empty page keep their previous state.
                super.onError(message);
            }
        });
    }
}
