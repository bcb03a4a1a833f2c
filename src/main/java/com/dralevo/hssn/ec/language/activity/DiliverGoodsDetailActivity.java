/*
 * Shows a paged, filterable list of delivery records for the current customer and opens a details
 * screen for a tapped row. onCreate builds the views and first requests the customer's companies;
 * that response fills custcode, custName and two parallel name/id lists, then starts the first
 * page load. getData posts the page number, customer code, company key and date range, and appends
 * the parsed items to the list behind the adapter, clearing it first when the page is 1.
 * Pull-to-refresh reloads page 1 and load-more asks for the next page. The filter panel sets
 * pk_corp and the dates, and its confirm button reloads from page 1 with them.
 */
package com.dralevo.hssn.ec.language.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.zenraren.pullToRefreshAndLoad.View.PullToRefreshLayout;
import com.zenraren.pullToRefreshAndLoad.pullableview.PullableListView;
import com.dralevo.hssn.ec.language.CommonRes;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.DiliverGoodsListItemAdapter;
import com.dralevo.hssn.ec.language.dialog.ChoseCompanyDialog;
import com.dralevo.hssn.ec.language.inter.ICallBack;
import com.dralevo.hssn.ec.language.model.DiliverGoodsItemModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.ToastTools;
import com.dralevo.hssn.ec.language.utils.Utils;
import com.dralevo.hssn.ec.language.view.EmptyPageView;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发货详细
 */
public class DiliverGoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayoutOne payment_list_title;
    private TextView all_payment_text,all_payment_tip;
    private RelativeLayout filter_layout;
    private Button cancel_btn, sure_btn;
    private TextView start_time_text, end_time_text, company_text;

    public Dialog waitDialog;

    private PullableListView list_view;
    private PullToRefreshLayout pull_list_layout;
    private EmptyPageView mEmptyPage;
    /**
     * Receives page_num, custcode, pk_corp, begin_date and end_date, and answers with isLastPage,
     * total and a bills array.
     */
    private String listUrl = Host.host + "/app/international/bill/consignmentDetail.do";
    /**
     * Handed to the adapter at construction and read by position in the row click handler. It is
     * cleared only on a page-1 success and is otherwise only appended to.
     */
    private List<DiliverGoodsItemModel> billListItemList = new ArrayList<>();
    private DiliverGoodsListItemAdapter billListItemAdapter;
    private LinearLayout payment_total_info_container;
    /**
     * Kept index-aligned with corpIdList: both are filled in the same loop in getCustCorps, and
     * the picker's position indexes both.
     */
    private ArrayList<String> corpNameList = new ArrayList<>();//公司的名字列表
    private ArrayList<String> corpIdList = new ArrayList<>();//公司的id列表
    /**
     * 1-based. It is reset to 1 by refresh and filter confirm, raised by load-more, and lowered
     * again when a later-page load fails.
     */
    private int page = 1;//当前页
    /**
     * Holds the response string as is; only "1" stops load-more, so a missing field (read as "")
     * counts as more pages remaining.
     */
    private String isLastPage = "0";//是否最后一页
    private String custcode = "";//客户的编号
    private String custName = "";//客户名字
    /**
     * Empty strings for pk_corp and the dates are sent as they are when no filter has been picked.
     */
    private String pk_corp = "";//公司主键 默认传空字符
    private String begin_date = "";//开始日期 默认 空字符串
    private String end_date = "";//结束日期 默认 空字符串
    /**
     * Becomes true once any date or company is picked; from then on each success shows the total
     * row. Nothing here sets it back to false.
     */
    private boolean isSelected = false;
    /**
     * Limits the blocking wait dialog to the first getData call; the first success or error clears
     * it and dismisses the dialog.
     */
    private boolean isFirstShow = true;
    /**
     * Posted with no parameters; its response supplies custcode, custname and the corps array.
     */
    private String corpUrl = Host.host + "/app/international/bill/getCustCorps.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_list);
        initViews();
        // The list is not loaded here: custcode comes from this response, so the first getData
        // call is made from its success callback.
        getCustCorps();//获取客户的相关公司信息
    }

    private void initViews() {
        payment_list_title = findViewById(R.id.payment_list_title);
        all_payment_text = findViewById(R.id.all_payment_text);
        all_payment_tip = findViewById(R.id.all_payment_tip);
        start_time_text = findViewById(R.id.start_time_text);
        end_time_text = findViewById(R.id.end_time_text);
        company_text = findViewById(R.id.company_text);
        cancel_btn = findViewById(R.id.cancel_btn);
        sure_btn = findViewById(R.id.sure_btn);
        payment_total_info_container = findViewById(R.id.payment_total_info_container);
        pull_list_layout = findViewById(R.id.pull_list_layout);
        list_view = findViewById(R.id.list_view);
        filter_layout = findViewById(R.id.filter_layout);
        mEmptyPage = findViewById(R.id.empty_page);
        mEmptyPage.setImage(R.drawable.no_order_icon);
        mEmptyPage.setHintTV(getString(R.string.no_data_tip));
        payment_list_title.setLeftView(R.drawable.back);
        payment_list_title.setLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiliverGoodsDetailActivity.this.finish();
            }
        });
        payment_list_title.setLeftView(0);
        payment_list_title.setTitleText(R.string.diliver_goods_detail_title);
        all_payment_tip.setText(getString(R.string.diliver_goods_detail__tip));

        filter_layout.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        start_time_text.setOnClickListener(this);
        end_time_text.setOnClickListener(this);
        company_text.setOnClickListener(this);
        // The filter icon only reveals the panel. The panel is hidden again by tapping its
        // background, cancel or confirm.
        payment_list_title.setRightImView(R.drawable.n_filter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_layout.setVisibility(View.VISIBLE);
            }
        });

        billListItemAdapter = new DiliverGoodsListItemAdapter(this, billListItemList, 1);
        list_view.setAdapter(billListItemAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DiliverGoodsDetailActivity.this, DeliverGoodsDetailsInfoActivity.class);
                // position indexes billListItemList directly. The item travels as a Serializable
                // under "itemModel" along with custName, which are the keys the details screen
                // reads.
                DiliverGoodsItemModel itemModel = billListItemList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("itemModel", itemModel);
                bundle.putString("custName", custName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        PullToRefreshLayout.OnRefreshListener listener = new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullView) {
                // The old rows are not cleared here. success clears them only once the new page-1
                // response arrives, so a failed refresh leaves the current list on screen.
                page = 1;
                getData(pk_corp, begin_date, end_date);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullView) {
                if ("1".equals(isLastPage)) {
                    // The load-more animation is ended as a success even though no request is
                    // sent, and the toast tells the user there is nothing more.
                    pull_list_layout.loadmoreFinish(0);
                    ToastTools.showShort(DiliverGoodsDetailActivity.this, getString(R.string.no_more_data_tip));
                } else {
                    // page is incremented before the request; onError rolls it back, so a failed
                    // load asks for the same page on the next pull-up.
                    page = page + 1;
                    getData(pk_corp, begin_date, end_date);
                }
            }
        };
        pull_list_layout.setOnRefreshListener(listener);
        waitDialog = dialogTools.getWaitView(getString(R.string.loading));
    }


    /**
     * The parameters shadow the fields of the same names, and every caller passes those fields, so
     * the current filter is what gets sent. page is read from the field. For example, after one
     * load-more page_num is "2".
     */
    private void getData(String pk_corp, String begin_date, String end_date) {
        Map<String, String> params = new HashMap<>();
        params.put("page_num", "" + page);
        params.put("custcode", custcode);
        params.put("pk_corp", pk_corp);
        params.put("begin_date", begin_date);
        params.put("end_date", end_date);
        // Later loads show only the pull layout's own refresh or load-more animation instead of
        // this dialog.
        if (isFirstShow) waitDialog.show();
        HttpRequest.postString(this, listUrl, params, new RequestCallback() {

            @Override
            public void success(String content) {
                super.success(content);
                if (isFirstShow) {
                    isFirstShow = false;
                    waitDialog.dismiss();
                }
                // page still holds the value this request was made with. A page-1 result therefore
                // replaces the list, while a later page is appended.
                if (page == 1 && billListItemList.size() > 0) {
                    billListItemList.clear();
                }
                try {
                    JSONObject obj = new JSONObject(content);
                    isLastPage = obj.optString("isLastPage");
                    // The total is shown only after a filter has been picked. Without one the
                    // container is hidden, whatever the response holds.
                    if (isSelected) {
                        payment_total_info_container.setVisibility(View.VISIBLE);
                        all_payment_text.setText(obj.optString("total"));
                    }else{
                        payment_total_info_container.setVisibility(View.GONE);
                    }

                    // If "bills" is missing or malformed the parse can fail or return null, and
                    // addAll then throws; the catch below handles it as a failed request.
                    List<DiliverGoodsItemModel> list = JSON.parseArray(obj.optString("bills"), DiliverGoodsItemModel.class);
                    billListItemList.addAll(list);
                    // Status 0 ends the refresh or load-more animation as a success; onError
                    // passes 1 instead.
                    if (page == 1) {
                        pull_list_layout.refreshFinish(0);
                    } else {
                        pull_list_layout.loadmoreFinish(0);
                    }
                    billListItemAdapter.notifyDataSetChanged();
                    // Switches between the list and the empty page based on the combined list. An
                    // empty later page therefore keeps the earlier rows visible.
                    if (billListItemList.size() > 0) {
                        pull_list_layout.setVisibility(View.VISIBLE);
                        mEmptyPage.setVisibility(View.GONE);
                    } else {
                        pull_list_layout.setVisibility(View.GONE);
                        mEmptyPage.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // The list may already have been cleared for page 1, so the adapter is
                    // refreshed before the failure is reported. onError then ends the animation
                    // with status 1 and, for a later page, lowers page.
                    billListItemAdapter.notifyDataSetChanged();
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String content) {
                super.onError(content);
                pd.dismiss();
                if (page == 1) {
                    pull_list_layout.refreshFinish(1);
                } else {
                    pull_list_layout.loadmoreFinish(1);
                    page--;
                }
                // This covers a failure on the very first load, so the wait dialog opened in
                // getData does not stay on screen.
                if (isFirstShow) {
                    isFirstShow = false;
                    waitDialog.dismiss();
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the panel background, like cancel, only hides it. Dates or a company already
            // picked stay in the fields and are sent by the next refresh or load-more.
            case R.id.filter_layout: {
                filter_layout.setVisibility(View.GONE);//隐藏筛选布局
                break;
            }
            case R.id.cancel_btn: {
                filter_layout.setVisibility(View.GONE);//隐藏筛选布局
                break;
            }
            case R.id.start_time_text: {
                Utils.DateSelectDialog(this, 0, "", "", "", "", "", "", new Utils.DateComplete() {
                    @Override
                    public void sucess(String year, String month, String day) {
                        // The parts are joined with "-" exactly as the dialog supplies them, so
                        // any zero padding depends on what it passes. The value is used without a
                        // reload until confirm, refresh or load-more.
                        begin_date = year + "-" + month + "-" + day;
                        start_time_text.setText(begin_date);
                        isSelected = true;
                    }
                });
                break;
            }
            case R.id.end_time_text: {
                Utils.DateSelectDialog(this, 0, "", "", "", "", "", "", new Utils.DateComplete() {
                    @Override
                    public void sucess(String year, String month, String day) {
                        end_date = year + "-" + month + "-" + day;
                        end_time_text.setText(end_date);
                        isSelected = true;
                    }
                });
                break;
            }
            case R.id.sure_btn: {
                filter_layout.setVisibility(View.GONE);//隐藏筛选布局
                // Filtering restarts at page 1, so success replaces the current rows instead of
                // appending to them.
                page = 1;
                getData(pk_corp, begin_date, end_date);//获取对应的数据
                break;
            }
            case R.id.company_text: {//选择相关的公司
                // The company list stays empty if the companies request failed or returned no
                // "corps", and then only a toast is shown.
                if (corpNameList.size() > 0) {
                    ChoseCompanyDialog dialog = new ChoseCompanyDialog(this, R.style.TranslucentNoFrameDialogStyle, corpNameList, new ICallBack() {
                        @Override
                        public void onCallBack(int position) {
                            // The dialog's position indexes both parallel lists, so name and key
                            // stay in step.
                            pk_corp = corpIdList.get(position);
                            company_text.setText(corpNameList.get(position));
                            isSelected = true;
                        }
                    });
                    Utils.setAnimation(dialog, CommonRes.TYPE_CENTER, true);
                    dialog.show();
                } else {
                    ToastTools.showToast(this, R.string.no_data_tip);
                }
                break;
            }
        }
    }

    private void getCustCorps() {
        HashMap<String, String> params = new HashMap<>();
        HttpRequest.postString(this, corpUrl, params, new RequestCallback() {
            @Override
            public void success(String content) {
                super.success(content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // custcode is sent with every list request, and custName is passed to the
                    // details screen when a row is tapped.
                    custcode = obj.optString("custcode");
                    custName = obj.optString("custname");
                    JSONArray array = obj.optJSONArray("corps");
                    // optJSONArray returns null when "corps" is missing; the company list then
                    // stays empty and the first data load still runs.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        // The cast expects every element to be a JSON object. If one is not, the
                        // exception lands in the catch below and getData is never called.
                        JSONObject itemObj = (JSONObject) array.get(i);
                        corpNameList.add(itemObj.optString("corp_name"));
                        corpIdList.add(itemObj.optString("pk_corp"));
                    }
                    // The first list load runs only after the company lists are filled, so the
                    // picker has its data by the time rows appear.
                    getData(pk_corp, begin_date, end_date);
                } catch (Exception e) {
                    // A parse failure is only logged, and no list load starts until the user
                    // refreshes or confirms a filter.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String content) {
                super.onError(content);
                // No retry is made, so custcode stays empty and the list is not loaded until the
                // user refreshes or confirms a filter.
                pd.dismiss();
            }
        });
    }

}
