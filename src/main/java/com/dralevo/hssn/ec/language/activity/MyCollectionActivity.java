/*
 * Loads the user's favourites with an empty parameter map and shows them through an inner adapter
 * that reads the activity's mList; a tap opens that product's details. getData runs on create and
 * again on each restart. A successful load replaces mList with the parsed "favorite_list" array
 * and switches between the list and the empty page. The BaseActivity progress dialog is shown
 * before each request and dismissed on both success and error.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.MyCollectionModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.GlideTools;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.Utils;
import com.dralevo.hssn.ec.language.view.EmptyPageView;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的收藏：收藏的商品，点击打开商品详情；回到本页时重新加载
 */
public class MyCollectionActivity extends BaseActivity {

    private final String URL = Host.host + "/app/international/b2bMyFavoriteList.do";
    private ListView mListView;
    private EmptyPageView mEmptyPage;
    /**
     * Replaced, not refilled, by each successful load; the adapter and the click listener read
     * this field each time, so they pick up the new list.
     */
    private List<MyCollectionModel> mList = new ArrayList<>();
    /**
     * Built before onCreate runs, which works because it reads mList only when the ListView asks
     * for rows.
     */
    private CollectionAdapter mAdapter = new CollectionAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        TitleLayoutOne titleView = findViewById(R.id.title_view);
        titleView.setTitleText(R.string.center_favorites);
        titleView.setBack(this);
        titleView.setRightView(View.GONE);
        mEmptyPage = findViewById(R.id.empty_page);
        mEmptyPage.setImage(R.drawable.no_order_icon);
        mEmptyPage.setHintTV(getString(R.string.no_data_tip));
        mListView = findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollectionActivity.this, GoodsDetailsActivity.class);
                // position indexes mList directly, which lines up because the adapter's rows are
                // mList in order.
                intent.putExtra("pid", mList.get(position).getPid());
                startActivity(intent);
            }
        });
        getData();
    }

    /**
     * A favourite removed on the details page is gone once this screen shows again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }

    private void getData() {
        pd.show();
        HttpRequest.postString(this, URL, new HashMap<String, String>(), new RequestCallback() {
            @Override
            public void success(String body) {
                super.success(body);
                pd.dismiss();
                try {
                    // Each element of "favorite_list" becomes a MyCollectionModel. If parsing
                    // throws, the catch leaves the previous list and views untouched.
                    mList = JSON.parseArray(new JSONObject(body).optString("favorite_list"), MyCollectionModel.class);
                    mAdapter.notifyDataSetChanged();
                    // An empty result hides the list and shows the empty page with the hint set in
                    // onCreate; a non-empty result does the reverse.
                    mListView.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
                    mEmptyPage.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // On failure only the dialog is closed, and the list keeps whatever the last
                // successful load left in it.
                pd.dismiss();
            }
        });
    }

    private class CollectionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only for a new row. No holder is kept, so every call, including one for
                // a reused row, looks up the three views again.
                convertView = LayoutInflater.from(MyCollectionActivity.this).inflate(R.layout.item_home_list, null);
            }
            MyCollectionModel model = mList.get(position);
            ((TextView) convertView.findViewById(R.id.goods_name)).setText(model.getPname());
            ((TextView) convertView.findViewById(R.id.goods_price)).setText(Utils.monetaryUnit(MyCollectionActivity.this) + model.getPrice() + "/" + model.getUnit());
            // showimg is appended to Host.host, so it has to be a path relative to the host.
            GlideTools.setImageUrl(MyCollectionActivity.this, (ImageView) convertView.findViewById(R.id.goods_image), Host.host + model.getShowimg());
            return convertView;
        }
    }
}
