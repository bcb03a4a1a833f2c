/*
 * Lists the messages of one category, passed in as the type_code extra, in pages fetched from the
 * server and shown in a pull-to-refresh list. Pulling down or returning to the screen resets to
 * page 1, and the list is cleared before that response is added. Pulling up asks for the next page
 * unless the last response marked the final page. page_num is shared state: it is raised before a
 * load-more request and lowered again if that request fails. Tapping a message opens its detail
 * screen with the message id.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.zenraren.pullToRefreshAndLoad.View.PullToRefreshLayout;
import com.zenraren.pullToRefreshAndLoad.pullableview.PullableListView;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.MessageContentAdapter;
import com.dralevo.hssn.ec.language.model.MessageContentModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.ToastTools;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 消息列表
 * */
public class MessageContentActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayoutOne mTitleLayoutOne;
    private PullableListView mMessageListview;
    private List<MessageContentModel> mMessageList = new ArrayList<>();  //消息列表
    private PullToRefreshLayout mPullListLay;
    /**
     * 1-based page to request; getMessageCenter sends whatever value it holds at call time.
     */
    private int page_num = 1; // 第几页
    /**
     * Copied from is_last_page on each successful response; 1 stops further load-more requests. It
     * starts at 0, so the first pull-up is allowed.
     */
    private int isLastPage;
    private MessageContentAdapter adapter;
    private final String message_url = Host.host + "/app/international/messageList.do";
    private String type_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_content);
        type_code = getIntent().getStringExtra("type_code");
        findView();
    }

    private void findView() {
        mTitleLayoutOne = findViewById(R.id.title);
        mTitleLayoutOne.setTitleText(R.string.message_center);
        mTitleLayoutOne.setLeftView(this);
        mTitleLayoutOne.setRightView(View.GONE,R.string.message_center, this);

        mMessageListview = findViewById(R.id.list_view);
        mPullListLay = findViewById(R.id.pull_list_layout);

        PullToRefreshLayout.OnRefreshListener listener = new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Reset before the request so the success handler clears the old rows.
                page_num = 1;
                getMessageCenter(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // On the final page the pull-up is ended at once with a notice, and no request is
                // sent.
                if (isLastPage == 1) {
                    ToastTools.showShort(MessageContentActivity.this, getString(R.string.no_more_data_tip));
                    pullToRefreshLayout.loadmoreFinish(0);
                    return;
                }

                // Raised before the request; onError lowers it again if the request fails.
                ++page_num;
                getMessageCenter(false);
            }
        };
        mPullListLay.setOnRefreshListener(listener);

        adapter = new MessageContentAdapter(this, mMessageList);
        mMessageListview.setAdapter(adapter);

        // First load, for page 1.
        getMessageCenter(true);

        mMessageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent_type = new Intent(MessageContentActivity.this,MessageDetialActivity.class);
                // Passes the message id as msg_id, the extra MessageDetialActivity reads.
                intent_type.putExtra("msg_id",mMessageList.get(position).getMsg_id());
                startActivity(intent_type);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from page 1, so the list shows what changed, such as a message now read.
        page_num = 1;
        getMessageCenter(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mTitleLayoutOne.getLeftId()) {
            finish();
        }
    }

    /**
     * 获取消息中心.
     */
    private void getMessageCenter(final boolean isRefresh) {
        // The wait dialog from the base activity stays up until either callback cancels it.
        waitDialog.show();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("type_code", type_code);
        paramMap.put("page_num", String.valueOf(page_num));

        HttpRequest.postString(this, message_url, paramMap, new RequestCallback() {
            @Override
            public void success(String message) {
                super.success(message);
                waitDialog.cancel();
                // Clearing depends on page_num, not isRefresh, so any page-1 response replaces the
                // list instead of adding to it.
                if (page_num == 1) {
                    mMessageList.clear();
                    adapter.clearData();
                }
                // Ends whichever pull gesture started this request; the success path passes 0 and
                // the error path passes 1.
                if (isRefresh) {
                    mPullListLay.refreshFinish(0);
                } else {
                    mPullListLay.loadmoreFinish(0);
                }
                try {
                    JSONObject object = new JSONObject(message);
                    // optInt gives 0 when the field is missing, which leaves load-more allowed.
                    isLastPage = object.optInt("is_last_page");  //是否是最后一页
                    String record_list = object.optString("record_list");
                    // The adapter appends the page to mMessageList, the list it shares, so item
                    // clicks index into every page loaded so far.
                    adapter.setData(JSON.parseArray(record_list, MessageContentModel.class));
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                waitDialog.cancel();
                if (isRefresh) {
                    mPullListLay.refreshFinish(1);
                } else {
                    mPullListLay.loadmoreFinish(1);
                    // Rolls back the page raised in onLoadMore. For example, with pages 1 and 2
                    // shown, a failed request for page 3 sets page_num back to 2, so the next
                    // pull-up asks for page 3 again.
                    page_num--;
                }
            }
        });
    }
}
