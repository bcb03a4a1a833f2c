/*
 * Shows a paged product list as either a grid or a list, with pull-to-refresh, load-more, a search
 * entry and a button that switches between the two views. Both adapters are built on the same
 * mList, so one reply feeds both views, and item clicks in either view look up the product id in
 * mList by position. getInstance keeps a single instance, so page, isList and isLastPage carry
 * over to each new view it creates. The two flags of getData decide whether the callbacks close
 * the wait dialog or the indicator of the visible view, and a failed load-more steps page back so
 * the same page is asked for again.
 */
package com.dralevo.hssn.ec.language.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.zenraren.pullToRefreshAndLoad.View.PullToRefreshLayout;
import com.zenraren.pullToRefreshAndLoad.pullableview.PullableGridView;
import com.zenraren.pullToRefreshAndLoad.pullableview.PullableListView;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.activity.GoodsDetailsActivity;
import com.dralevo.hssn.ec.language.activity.SearchActivity;
import com.dralevo.hssn.ec.language.adapter.HomeGdAdapter;
import com.dralevo.hssn.ec.language.adapter.HomeListViewAdapter;
import com.dralevo.hssn.ec.language.dialog.DialogTools;
import com.dralevo.hssn.ec.language.model.GoodsModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.ToastTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SaleListFragment extends Fragment implements View.OnClickListener
{
    private static SaleListFragment mSaleListFragment;
    private PullToRefreshLayout mPullGridLay;
    private PullToRefreshLayout mPullListLay;
    private RelativeLayout mSearchLay;
    private HomeGdAdapter mGridAdapter;
    private PullableGridView mGridView;
    private HomeListViewAdapter mListAdapter;
    private PullableListView mListView;
    private ImageView mRightImg;
    private final String URL = Host.host + "/app/international/b2bsaleProductList.do?";
    /**
     * Shared by both adapters: it is cleared when page is 1, appended to on success, and read by
     * position in the click handlers.
     */
    private List<GoodsModel> mList = new ArrayList<>();
    private int page = 1;
    private boolean isList = false;//是否列表显示 true：列表，false：宫格
    private String isLastPage = "0";//1表示最后一页
    public DialogTools dialogTools;
    public Dialog waitDialog;
    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * state kept in its fields survives from one view to the next.
     */
    public static SaleListFragment getInstance()
    {
        if (mSaleListFragment == null)
        {
            mSaleListFragment = new SaleListFragment();
        }
        return mSaleListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mView = inflater.inflate(R.layout.fragment_sale_list, container, false);
        dialogTools = new DialogTools(getActivity());
        waitDialog = dialogTools.getWaitView(getString(R.string.loading));
        initView(mView);
        // Called before loading so that the icon and the grid's visibility match isList, which may
        // carry over from an earlier view of the shared instance.
        showView();
        // The first load of each new view starts again from page 1, under the wait dialog, so no
        // pull indicator has to be closed.
        page = 1;
        getData(true, false);
        return mView;
    }

    private void initView(View mView)
    {
        mRightImg = mView.findViewById(R.id.right_image);
        mSearchLay = mView.findViewById(R.id.search_ry);
        mGridView = mView.findViewById(R.id.gv);
        mPullListLay = mView.findViewById(R.id.pull_list_layout);
        mPullGridLay = mView.findViewById(R.id.pull_grid_layout);
        // The grid adapter and the list adapter below are both constructed with the same mList.
        mGridAdapter = new HomeGdAdapter(getActivity(), mList);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent I = new Intent(getActivity(), GoodsDetailsActivity.class);
                // The position indexes mList directly, the same way in both click handlers.
                I.putExtra("pid", mList.get(position).getPid());
                startActivity(I);
            }
        });
        mListView = mView.findViewById(R.id.list_view);
        mListAdapter = new HomeListViewAdapter(getActivity(), mList);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent I = new Intent(getActivity(), GoodsDetailsActivity.class);
                I.putExtra("pid", mList.get(position).getPid());
                startActivity(I);
            }
        });
        PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener()
        {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
            {
                page = 1;
                // getData clears mList and redraws both views at once, before the reply arrives.
                getData(false, true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
            {
                // isLastPage is the is_last_page string from the latest successful reply; "1"
                // closes the indicator of the visible view and shows a toast without sending a
                // request.
                if ("1".equals(isLastPage))//已经是最后一页了，直接返回
                {
                    if (isList)
                    {
                        mPullListLay.loadmoreFinish(0);
                    } else
                    {
                        mPullGridLay.loadmoreFinish(0);
                    }
                    ToastTools.showShort(getActivity(), getString(R.string.no_more_data_tip));
                    return;
                }
                // Raised before the request; onError lowers it again when the load-more fails.
                page++;
                getData(false, false);
            }
        };

        // One listener serves both layouts and uses isList to choose which indicator to close.
        mPullGridLay.setOnRefreshListener(refreshListener);
        mPullListLay.setOnRefreshListener(refreshListener);
        mSearchLay.setOnClickListener(this);
        mRightImg.setOnClickListener(this);
    }

    /**
     * isFirst means the first load, under the wait dialog. Otherwise isRefresh picks refreshFinish
     * or loadmoreFinish. On page 1 mList is cleared at once, and both views told, so they are
     * empty until the reply arrives.
     */
    private void getData(final boolean isFirst, final boolean isRefresh)
    {
        if (page == 1)
        {//下拉刷新
            mList.clear();
            mListAdapter.notifyDataSetChanged();
            mGridAdapter.notifyDataSetChanged();
        }
        if (isFirst)
        {
            waitDialog.show();
        }
        Map<String, String> mapParams = new HashMap<>(16);
        mapParams.put("page_num", String.valueOf(page));
        HttpRequest.postString(getActivity(), URL, mapParams, new RequestCallback()
        {
            @Override
            public void success(String json)
            {
                try
                {
                    JSONObject object = new JSONObject(json);
                    // getString throws if a key is missing; the catch below then handles it as a
                    // failed request.
                    isLastPage = object.getString("is_last_page");//"1":是
                    // Any exception in this block, a missing key or a null list reaching addAll
                    // among them, goes to the catch below.
                    List<GoodsModel> list = JSON.parseArray(object.getString("product_list"), GoodsModel.class);
                    mList.addAll(list);
                    if (!isFirst)
                    {
                        if (isRefresh)
                        {
                            if (isList)
                            {
                                mPullListLay.refreshFinish(0);
                                // A refresh rebuilds and reattaches only the adapter of the
                                // visible view; the other view keeps its current adapter object.
                                mListAdapter = new HomeListViewAdapter(getActivity(), mList);
                                mListView.setAdapter(mListAdapter);
                            } else
                            {
                                mPullGridLay.refreshFinish(0);
                                mGridAdapter = new HomeGdAdapter(getActivity(), mList);
                                mGridView.setAdapter(mGridAdapter);
                            }

                        } else
                        {
                            if (isList)
                            {
                                mPullListLay.loadmoreFinish(0);
                                // Load-more tells the existing adapter of the visible view that
                                // rows were appended.
                                mListAdapter.notifyDataSetChanged();
                            } else
                            {
                                mPullGridLay.loadmoreFinish(0);
                                mGridAdapter.notifyDataSetChanged();
                            }
                        }
                    } else
                    {
                        // The first load closes the wait dialog and notifies only the adapter of
                        // the visible view.
                        waitDialog.dismiss();
                        if (isList)
                        {
                            mListAdapter.notifyDataSetChanged();
                        } else
                        {
                            mGridAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // The exception message goes to onError, so a parse failure closes the same
                    // indicator as a network failure would and, for load-more, steps page back.
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String msg)
            {
                super.onError(msg);
                if (!isFirst)
                {
                    if (isRefresh)
                    {
                        if (isList)
                        {
                            mPullListLay.refreshFinish(1);
                        } else
                        {
                            mPullGridLay.refreshFinish(1);
                        }
                    } else
                    {
                        if (isList)
                        {
                            mPullListLay.loadmoreFinish(1);
                        } else
                        {
                            mPullGridLay.loadmoreFinish(1);
                        }
                        // For example, a load-more that raised page from 2 to 3 and then failed
                        // sets it back to 2, so the next pull asks for page 3 again.
                        page--;
                    }
                } else
                {
                    // A failed first load only dismisses the dialog; mList stays empty because
                    // getData cleared it.
                    waitDialog.dismiss();
                }
            }
        });
    }

    /** Shows the list or the grid, as isList names. */
    private void showView()
    {
        // Only the grid layout's visibility is switched here; the list layout's visibility is not
        // changed, and the icon resource follows the current mode.
        if (isList)
        {
            mRightImg.setBackgroundResource(R.drawable.list_icon02);
            mPullGridLay.setVisibility(View.GONE);
        } else
        {
            mRightImg.setBackgroundResource(R.drawable.list_icon01);
            mPullGridLay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == mRightImg.getId())
        {//切换
            // Switching views restarts from page 1 and reloads as a refresh, so the newly shown
            // view gets a rebuilt adapter and its own refreshFinish call.
            page = 1;
            isList = !isList;
            showView();
            getData(false, true);

        } else if (id == mSearchLay.getId())
        {
            // The search row opens SearchActivity without any extras.
            startActivity(new Intent(getActivity(), SearchActivity.class));
        }
    }
}
