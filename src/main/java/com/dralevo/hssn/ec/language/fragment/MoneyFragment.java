/*
 * Shows a balance summary in a list header and balance entries below it, both filled from a single
 * POST to the balance endpoint that runs on the first view and again on each pull-down. The
 * header's text views are found once in findHeaderView and written later by the success callback,
 * while the entries go to the adapter. Pull-up is turned off and its callback does nothing.
 */
package com.dralevo.hssn.ec.language.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.zenraren.pullToRefreshAndLoad.View.PullToRefreshLayout;
import com.zenraren.pullToRefreshAndLoad.pullableview.PullableListView;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.BalanceDetialAdapter;
import com.dralevo.hssn.ec.language.dialog.DialogTools;
import com.dralevo.hssn.ec.language.model.BalanceModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.Utils;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.HashMap;

/**
 * 资金管理
 */
public class MoneyFragment extends Fragment
{
    private static MoneyFragment mMoneyFragment;
    private PullToRefreshLayout mPullListLay;
    private PullableListView ptrv_payment;
    private TitleLayoutOne mTitleLayoutOne;
    private BalanceDetialAdapter adapter;
    private DialogTools dialogTools;
    private Dialog waitDialog;
    private TextView yue_num;//最新余额
    private TextView bzj_num;//保证金
    private TextView dk_num;//货款抵扣
    private TextView cl_num;//临时额度
    private String balance_url = Host.host + "/app/international/salerNcBalance.do";

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share one fragment and its fields.
     */
    public static MoneyFragment getInstance()
    {
        if (mMoneyFragment == null)
        {
            mMoneyFragment = new MoneyFragment();
        }
        return mMoneyFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mView = inflater.inflate(R.layout.fragment_money, container, false);
        dialogTools = new DialogTools(getActivity());
        // The wait dialog has to exist before initView runs, because initView ends with a getData
        // call that shows it.
        waitDialog = dialogTools.getWaitView(getString(R.string.loading));
        initView(mView);
        return mView;
    }

    private void initView(View mView)
    {
        mTitleLayoutOne = mView.findViewById(R.id.title);
        mTitleLayoutOne.setTitleText(R.string.money_title);
        mTitleLayoutOne.setLeftView(View.GONE);
        mTitleLayoutOne.setRightView(View.GONE);
        ptrv_payment = mView.findViewById(R.id.list_view);
        adapter = new BalanceDetialAdapter(getActivity());
        // The header is added before setAdapter, which ListView required before API level 19, and
        // is marked not selectable so taps on it are ignored.
        ptrv_payment.addHeaderView(findHeaderView(), null, false);
        ptrv_payment.setAdapter(adapter);
        ptrv_payment.setCanPullUp(false);//不显示可上拉加载更多的标识
        mPullListLay = mView.findViewById(R.id.pull_list_layout);
        mPullListLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
            {
                getData();
                // refreshFinish(0) runs right after the request is sent, not when the reply
                // arrives; the wait dialog that getData shows covers the load itself.
                pullToRefreshLayout.refreshFinish(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
            {

            }
        });
        getData();
    }

    private View findHeaderView()
    {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fund_manage_head, null);
        yue_num = headerView.findViewById(R.id.yue_num);
        bzj_num = headerView.findViewById(R.id.bzj_num);
        dk_num = headerView.findViewById(R.id.dk_num);
        cl_num = headerView.findViewById(R.id.tv_lsxy);
        TextView total_money_text = headerView.findViewById(R.id.total_money_text);
        // The label is the money_all string followed by the currency unit from Utils.monetaryUnit
        // in parentheses.
        total_money_text.setText(getString(R.string.money_all) + "(" + Utils.monetaryUnit(getActivity()) + ")");
        return headerView;
    }

    private void getData()
    {
        // Shown before every request, refreshes included, and cancelled in both the success and
        // the error callback.
        waitDialog.show();
        // The request is sent with an empty parameter map.
        HashMap<String, String> params = new HashMap<>();
        HttpRequest.postString(getActivity(), balance_url, params, new RequestCallback()
        {
            @Override
            public void success(String json)
            {
                super.success(json);
                waitDialog.cancel();
                // The whole reply is mapped onto BalanceModel; three totals are shown as returned,
                // while the temporary credit gets the currency unit put in front of it.
                BalanceModel balanceModel = JSON.parseObject(json, BalanceModel.class);
                yue_num.setText(balanceModel.getTotel_balance());
                bzj_num.setText(balanceModel.getTotel_bond());
                dk_num.setText(balanceModel.getTotel_pay_goods());
                cl_num.setText(Utils.monetaryUnit(getActivity()) + balanceModel.getTotel_temp_credit());
                // The adapter receives the new entries and is told to redraw, replacing what the
                // list showed before.
                adapter.setNcBalances(balanceModel.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String response)
            {
                super.onError(response);
                waitDialog.cancel();
            }
        });
    }


}
