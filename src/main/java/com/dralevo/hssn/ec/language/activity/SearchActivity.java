/*
 * Runs a keyword product search and shows the results in a pull-to-refresh grid, one server page
 * at a time. A search starts from the right-hand text button or the keyboard's send/Enter action.
 * Both store the trimmed text in key, reset page to 1 and call getData in first-load mode with the
 * wait dialog. Pull-down refresh reloads page 1 for the same key, and pull-up load-more asks for
 * the next page until the server flags the last one. All modes share mList, which the grid adapter
 * shows and the item click uses to open a product's details.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.zenraren.pullToRefreshAndLoad.View.PullToRefreshLayout;
import com.zenraren.pullToRefreshAndLoad.pullableview.PullableGridView;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.HomeGdAdapter;
import com.dralevo.hssn.ec.language.model.GoodsModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.ToastTools;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * description:搜索界面
 **/

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Endpoint that getData posts to with the form fields page_num and keyword.
     */
    private final String URL = Host.host + "/app/international/b2bsaleProductList.do?";
    /**
     * Starts at 1 and goes back to 1 on every new search and on pull-down refresh; getData clears
     * mList only when it is 1.
     */
    private int page = 1;           //当前页码
    private EditText mSearchEdt;
    private TextView mRightTV;
    private PullableGridView mGridView;
    private PullToRefreshLayout mPullLay;
    private HomeGdAdapter mAdapter;
    /**
     * The grid adapter reads this same list and the item click indexes into it, so grid positions
     * match list positions; getData appends each page's items here.
     */
    private ArrayList<GoodsModel> mList = new ArrayList<>();
    /**
     * Holds is_last_page from the latest successful response; "1" stops load-more, and the initial
     * empty string lets load-more go ahead.
     */
    private String isLastPage = "";
    /**
     * Trimmed search text, kept between calls so refresh and load-more repeat the same query.
     */
    private String key;
    private ImageView mSpaceImg;
    private TitleLayoutOne mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        mTitleView = findViewById(R.id.title);
        mTitleView.setTitleText(R.string.app_search);
        mTitleView.setRightView(View.GONE);
        mTitleView.setBack(this);

        mRightTV = findViewById(R.id.right_txt);
        mSearchEdt = findViewById(R.id.search_ed);
        mRightTV.setOnClickListener(this);

        mAdapter = new HomeGdAdapter(this, mList);
        mPullLay = findViewById(R.id.pull_layout);

        mGridView = findViewById(R.id.gv);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, GoodsDetailsActivity.class);
                // position indexes mList directly, which works because every adapter is built on
                // this same list.
                intent.putExtra("pid", mList.get(position).getPid());
                startActivity(intent);
            }
        });

        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or an Enter key press (its key-down) starts a search.
                // Unlike the right-hand button, an empty keyword is allowed here and is sent as "".
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    key = v.getText().toString().trim();
                    page = 1;
                    getData(true, false);
                    // Returning false in both branches leaves the key event to the editor's
                    // default handling.
                    return false;
                }
                return false;
            }
        });

        mSpaceImg = findViewById(R.id.iv_space);
        mSpaceImg.setOnClickListener(this);

        mPullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh repeats the current key from page 1; getData empties mList before the
                // request, and on success a fresh adapter is set.
                page = 1;
                getData(false, true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // When the last page is already loaded, the load-more indicator is closed at once
                // and no request is sent.
                if ("1".equals(isLastPage)) {
                    mPullLay.loadmoreFinish(0);
                    ToastTools.showShort(SearchActivity.this,getString(R.string.no_more_data_tip));
                } else {
                    // The page is advanced before the request. If that request fails, onError
                    // gives it back, so the next load-more asks for the same page.
                    page = page + 1;
                    getData(false, false);
                }
            }
        });
    }

    /**
     * isFirst and isRefresh pick one of three modes: (true, false) for a new search with the wait
     * dialog, (false, true) for pull-down refresh, and (false, false) for load-more. Each mode
     * closes its own progress UI in both success and onError, so a new caller must pass one of
     * these pairs.
     */
    private void getData(final boolean isFirst, final boolean isRefresh) {
        // Page 1 starts a new result set, so earlier items are dropped before the request; later
        // pages append to what is already shown.
        if (page == 1) {
            mList.clear();
        }
        if (isFirst) {
            waitDialog.show();
        }
        Map<String, String> map = new HashMap<>(16);
        map.put("page_num", String.valueOf(page));
        // keyword is sent on every request; a null or empty key becomes the empty string.
        if (!TextUtils.isEmpty(key)) {
            map.put("keyword", key);
        } else {
            map.put("keyword", "");
        }
        HttpRequest.postString(this, URL, map, new RequestCallback() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when is_last_page is absent; that exception, like any other
                    // in this block, reaches the catch and then onError.
                    isLastPage = jsonObject.getString("is_last_page");
                    List<GoodsModel> list = JSON.parseArray(jsonObject.getString("product_list"), GoodsModel.class);
                    mList.addAll(list);
                    // mList still holds earlier pages, so this toast appears only when nothing at
                    // all was found for the current key.
                    if (mList.size() == 0) {
                        ToastTools.showShort(SearchActivity.this,getString(R.string.search_no_goods));
                    }
                    if (!isFirst) {
                        // 设置下拉刷新或者加载更多的标志以及通知adapter数据源更新
                        if (isRefresh) {
                            mPullLay.refreshFinish(0);
                            // Refresh and first search both set a new adapter over the same mList,
                            // while load-more only notifies the existing one.
                            mAdapter = new HomeGdAdapter(SearchActivity.this, mList);
                            mGridView.setAdapter(mAdapter);
                        } else {
                            mPullLay.loadmoreFinish(0);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        waitDialog.dismiss();
                        mAdapter = new HomeGdAdapter(SearchActivity.this, mList);
                        mGridView.setAdapter(mAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String e) {
                if (!isFirst) {
                    if (isRefresh) {
                        mPullLay.refreshFinish(0);
                    } else {
                        mPullLay.loadmoreFinish(0);
                        // Refresh and first search always run with page 1, so only this branch has
                        // a page to undo.
                        page--;
                    }
                } else {
                    waitDialog.dismiss();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mRightTV.getId()) {
            // key is overwritten before the empty check, so an empty entry leaves key empty for
            // later refresh and load-more, while page and mList stay as they were.
            key = mSearchEdt.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                ToastTools.showShort(this,getString(R.string.select_activity_hint));
                return;
            }
            page = 1;
            getData(true, false);

        } else if (id == mSpaceImg.getId()) {
            // Clears only the text box; key, page and the shown results are left as they are.
            mSearchEdt.setText("");
        }
    }
}
