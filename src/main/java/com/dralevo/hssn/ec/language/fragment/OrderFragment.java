/*
 * Shows a paged list of B2B orders for one order state, loaded by POST and driven by
 * pull-to-refresh. The state is stored in the fragment arguments and read back from them in
 * onCreateView. pageNo, lastPage and orderB2Bs are shared between the pull listener, the broadcast
 * receiver and the request callbacks: a refresh or a CANCEL_ORDER broadcast goes back to page 1,
 * load-more steps forward unless the server marked the last page, and setData replaces or appends
 * according to pageNo. The receiver is registered with the activity in onCreateView and
 * unregistered in onDestroy.
 */
package com.dralevo.hssn.ec.language.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.zenraren.pullToRefreshAndLoad.View.PullToRefreshLayout;
import com.zenraren.pullToRefreshAndLoad.pullableview.PullableListView;
import com.dralevo.hssn.ec.language.CommonRes;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.OrderListAdapter;
import com.dralevo.hssn.ec.language.model.OrderB2B;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.ToastTools;
import com.dralevo.hssn.ec.language.view.EmptyPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends Fragment
{
    private View mView;
    private EmptyPageView mEmptyPage;
    private PullToRefreshLayout mPullListLay;
    private PullableListView mOrderListView;
    private OrderListAdapter mOrderAdapter;
    private String orderState;// 订单状态
    /**
     * The page of the latest request; setData compares it with 1 to decide between replacing and
     * appending.
     */
    private int pageNo = 1;// 当前页数
    /**
     * Starts at "0", so a load-more before any reply has arrived is still allowed.
     */
    private String lastPage = "0";// 是否是最后一页 1 是
    private int crrentSelect = 0;// 当前选项
    private String url = Host.host + "/app/international/b2bOrderList.do";
    // 刷新监听器
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A cancelled order reloads page 1 as a refresh, so setData clears the list before
            // filling it again.
            if (CommonRes.CANCEL_ORDER.equals(intent.getAction()))
            {
                pageNo = 1;
                getOrderList(orderState, pageNo, true);
            }
        }
    };
    /**
     * One list holds every page loaded so far and is handed to the adapter after each reply.
     */
    private List<OrderB2B> orderB2Bs = new ArrayList<OrderB2B>();

    /**
     * The form the system recreates the fragment with; the state comes back from the arguments.
     */
    public OrderFragment()
    {
    }

    /**
     * The state goes both into the field and into the arguments bundle; onCreateView reads it back
     * from the bundle.
     */
    public OrderFragment(String orderState)
    {
        this.orderState = orderState;
        Bundle arguments = new Bundle();
        arguments.putString("orderState", orderState);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        orderState = getArguments().getString("orderState");
        mView = inflater.inflate(R.layout.fragment_order, null);
        mEmptyPage = mView.findViewById(R.id.empty_page);
        mEmptyPage.setImage(R.drawable.no_order_icon);
        mEmptyPage.setHintTV(getString(R.string.no_data_tip));
        mOrderListView = mView.findViewById(R.id.list_view);
        mPullListLay = mView.findViewById(R.id.pull_list_layout);
        mOrderAdapter = new OrderListAdapter(getActivity(), new RefreshCallBack()
        {
            @Override
            public void refreshCallBack()
            {
            }
        });
        mOrderListView.setAdapter(mOrderAdapter);

        // 注册刷新监听器
        IntentFilter intentFileter = new IntentFilter();
        intentFileter.addAction(CommonRes.CANCEL_ORDER);
        // The receiver is registered on the activity and is removed again in onDestroy.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFileter);

        // The first load is sent as a refresh, so its success calls refreshFinish(0) even though
        // no pull started.
        getOrderList(orderState, pageNo, true);
        PullToRefreshLayout.OnRefreshListener listener = new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
            {
                pageNo = 1;
                getOrderList(orderState, pageNo, true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
            {
                // lastPage holds the is_last_page string from the latest successful reply; "1"
                // closes the indicator and shows a toast without sending a request.
                if ("1".equals(lastPage))
                { // 到了最后页了
                    ToastTools.showShort(getActivity(), getString(R.string.no_more_data_tip));
                    pullToRefreshLayout.loadmoreFinish(0);
                    return;
                }
                // The page number is raised before the request and lowered again if the request
                // fails.
                ++pageNo;
                getOrderList(orderState, pageNo, false);
            }
        };
        mPullListLay.setOnRefreshListener(listener);
        return mView;
    }

    /**
     * Sends the state, the page number and a fixed shipsystemname of "2". The indicator is closed
     * on success and on error.
     */
    private void getOrderList(String state, int page, final boolean isRefresh)
    {
        Map<String, String> paramsTemp = new HashMap<>();
        paramsTemp.put("order_state", state);
        paramsTemp.put("page_num", page + "");
        paramsTemp.put("shipsystemname", "2");
        HttpRequest.postString(getActivity(), url, paramsTemp, new RequestCallback()
        {
            @Override
            public void success(String json)
            {
                super.success(json);
                // The indicator is closed before parsing, so it closes even when the JSON is
                // malformed.
                if (isRefresh)
                    mPullListLay.refreshFinish(0);
                else
                    mPullListLay.loadmoreFinish(0);
                JSONObject jsonObject;
                try
                {
                    jsonObject = new JSONObject(json);
                    // optString returns "" for a missing key, which is not "1", so paging stays
                    // open.
                    lastPage = jsonObject.optString("is_last_page");
                    List<OrderB2B> list = JSON.parseArray(jsonObject.optString("order_list"), OrderB2B.class);
                    // setData ignores a null list, which leaves the orders already shown as they
                    // were.
                    setData(list);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg)
            {
                super.onError(msg);
                if (isRefresh)
                    mPullListLay.refreshFinish(1);
                else
                {
                    mPullListLay.loadmoreFinish(1);
                    // This undoes the increment from onLoadMore: if page 3 fails, pageNo drops
                    // back to 2, so the next load-more asks for page 3 again.
                    --pageNo;
                }
                ToastTools.showShort(getActivity(), msg);// 操作失败
            }

        });
    }

    private void setData(List<OrderB2B> list)
    {
        if (orderB2Bs == null)
            orderB2Bs = new ArrayList<OrderB2B>();
        if (list != null)
        {
            // Page 1 replaces the list and later pages append to it: for example, 10 orders on
            // page 1 show 10, and 10 more on page 2 show 20.
            if (pageNo == 1)
            {
                orderB2Bs.clear();
            }
            orderB2Bs.addAll(list);
            mOrderAdapter.setOrderB2Bs(orderB2Bs);
            mOrderAdapter.notifyDataSetChanged();
            // The empty page appears only when the whole accumulated list is empty, not merely
            // when the latest page is.
            if (orderB2Bs.size() == 0)
            {
                mPullListLay.setVisibility(View.GONE);
                mEmptyPage.setVisibility(View.VISIBLE);
            } else
            {
                mPullListLay.setVisibility(View.VISIBLE);
                mEmptyPage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver); // 注销刷新监听器
    }

    /**
     * The instance passed to OrderListAdapter in onCreateView has an empty body.
     */
    public interface RefreshCallBack
    {
        public void refreshCallBack();
    }

}
