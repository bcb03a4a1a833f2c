/*
 * Shows a paged, pull-to-refresh list of payment records, with a filter panel for start date, end
 * date and company. onCreate builds the views and then calls getCustCorps, which loads the
 * customer code, customer name and company list. Only its success starts the first getData call.
 * getData posts the current page and filter fields, then either replaces the list (page 1) or
 * appends to it (later pages), updates the total and switches between the list and the empty page.
 * The page, isLastPage, pk_corp, begin_date, end_date and isSelected fields are shared: the filter
 * panel and refresh listener write them, and getData reads them.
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
import com.dralevo.hssn.ec.language.adapter.BillListItemAdapter;
import com.dralevo.hssn.ec.language.dialog.ChoseCompanyDialog;
import com.dralevo.hssn.ec.language.inter.ICallBack;
import com.dralevo.hssn.ec.language.model.BillListItemModel;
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

public class PaymentListActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayoutOne payment_list_title;
    private TextView all_payment_tip;
    private TextView all_payment_text;
    private LinearLayout payment_total_info_container;

    private PullToRefreshLayout pull_list_layout;
    private PullableListView list_view;
    private EmptyPageView mEmptyPage;

    private BillListItemAdapter billListItemAdapter;
    public Dialog waitDialog;

    /**
     * Endpoint for the paged payment records; getData posts every list request here.
     */
    private String paymentListUrl = Host.host + "/app/international/bill/PaymentsDetail.do";
    private List<BillListItemModel> billListItemList = new ArrayList<>();
    /**
     * Page number sent as page_num, starting at 1. Refresh and filter confirm reset it to 1,
     * load-more increments it, and a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Holds the server's isLastPage string. A value of "1" makes load-more stop requesting and
     * show a toast instead.
     */
    private String isLastPage = "0";
    /**
     * Parallel lists: the name at index i belongs to the company whose id is at index i of
     * corpIdList, and the company dialog's returned index is used on both.
     */
    private ArrayList<String> corpNameList = new ArrayList<>();
    private ArrayList<String> corpIdList = new ArrayList<>();
    /**
     * Filled by getCustCorps and sent with every getData request; it stays an empty string until
     * that call succeeds.
     */
    private String custcode = "";
    private String custName = "";
    private String pk_corp = "";
    /**
     * Filter values, sent exactly as stored; they stay empty strings until the user picks them in
     * the panel.
     */
    private String begin_date = "";
    private String end_date = "";
    /**
     * Set when any filter value is picked; while true, the response's total is shown above the
     * list.
     */
    private boolean isSelected = false;

    /**
     * True until the first getData response or error, so the blocking wait dialog appears only for
     * the initial load. Later loads rely on the pull layout's own indicators.
     */
    private boolean isFirstShow = true;

    private RelativeLayout filter_layout;
    private TextView start_time_text;
    private TextView end_time_text;
    private TextView company_text;
    private Button cancel_btn;
    private Button sure_btn;
    /**
     * Endpoint returning the customer code, customer name and the list of companies used by the
     * filter.
     */
    private String corpUrl = Host.host + "/app/international/bill/getCustCorps.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        setContentView(R.layout.activity_payment_list);
        initViews();
        // Runs after initViews because its callback uses billListItemAdapter and then calls
        // getData, which shows waitDialog; both are created in initViews.
        getCustCorps();

    }

    private void initViews() {
        payment_list_title = findViewById(R.id.payment_list_title);
        all_payment_tip = findViewById(R.id.all_payment_tip);
        all_payment_text = findViewById(R.id.all_payment_text);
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
        mEmptyPage.setImage(R.drawable.n_empty_page_icon04);
        mEmptyPage.setHintTV(getString(R.string.no_data_tip_money));

        filter_layout.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        start_time_text.setOnClickListener(this);
        end_time_text.setOnClickListener(this);
        company_text.setOnClickListener(this);

        payment_list_title.setLeftView(R.drawable.back);
        payment_list_title.setLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payment_list_title.setTitleText(R.string.payment_list_title);
        payment_list_title.setLeftView(0);
        /** 筛选 begin */
        filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_layout.setVisibility(View.GONE);
            }
        });
        // The filter icon in the title bar is the only control shown here that opens the panel.
        payment_list_title.setRightImView(R.drawable.n_filter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_layout.setVisibility(View.VISIBLE);
            }
        });
        // The label gets the currency unit from Utils appended in parentheses.
        all_payment_tip.setText(getString(R.string.payment_cash_tip) + "(" + Utils.monetaryUnit(PaymentListActivity.this) + ")");
        /** 筛选 end */

        billListItemAdapter = new BillListItemAdapter(PaymentListActivity.this, billListItemList, 0, custName);
        // The adapter shares the billListItemList instance, so getData changes that list in place
        // and calls notifyDataSetChanged. The customer name passed to the constructor is still
        // empty and is updated later through setCustName.
        list_view.setAdapter(billListItemAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the tapped row's model, passed as a Serializable,
                // and the customer name.
                Intent intent = new Intent(PaymentListActivity.this, PaymentDetailsInfoActivity.class);
                BillListItemModel itemModel = billListItemList.get(position);
                Bundle data = new Bundle();
                data.putSerializable("itemModel", itemModel);
                data.putString("custName", custName);
                intent.putExtras(data);
                startActivity(intent);
            }
        });

        PullToRefreshLayout.OnRefreshListener listener = new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh restarts from page 1 with the current filter fields; the old rows are
                // cleared only when that response arrives.
                page = 1;
                getData(pk_corp, begin_date, end_date);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Once the server has reported the last page, the load-more animation is ended and
                // no request is sent.
                if (isLastPage.equals("1")) {
                    pull_list_layout.loadmoreFinish(0);
                    ToastTools.showShort(PaymentListActivity.this, getString(R.string.no_more_data_tip));
                } else {
                    page++;
                    getData(pk_corp, begin_date, end_date);
                }
            }

        };
        pull_list_layout.setOnRefreshListener(listener);
        // The wait dialog is created last; getData shows it only on the first load.
        waitDialog = dialogTools.getWaitView(getString(R.string.loading));
    }

    /**
     * 获取企业列表
     */
    private void getCustCorps() {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpRequest.postString(this, corpUrl, params, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // optString yields an empty string for a missing key, so custcode and custName
                    // are never null here.
                    custcode = object.optString("custcode");
                    custName = object.optString("custname");

                    billListItemAdapter.setCustName(custName);
                    JSONArray corps = object.optJSONArray("corps");
                    // If "corps" is absent, optJSONArray returns null and the company list stays
                    // empty; the first getData call still runs.
                    for (int i = 0; corps != null && i < corps.length(); i++) {
                        JSONObject jsonObject = (JSONObject) corps.get(i);
                        corpNameList.add(jsonObject.optString("corp_name"));
                        corpIdList.add(jsonObject.optString("pk_corp"));
                    }

                    // The first list request is chained here, so custcode is already set when it
                    // is sent. A parse error in this block only logs and skips the list request.
                    getData(pk_corp, begin_date, end_date);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                pd.dismiss();
            }
        });
    }

    private void getData(String pk_corp, String begin_date, String end_date) {
        Map<String, String> params = new HashMap<>();
        // The page number is sent as a string, for example "2" after one load-more.
        params.put("page_num", "" + page);
        params.put("custcode", custcode);
        params.put("pk_corp", pk_corp);
        params.put("begin_date", begin_date);
        params.put("end_date", end_date);
        // Only the first load blocks the screen with the wait dialog.
        if (isFirstShow) {
            waitDialog.show();
        }
        HttpRequest.postString(PaymentListActivity.this, paymentListUrl, params, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                if (isFirstShow) {
                    isFirstShow = false;
                    waitDialog.dismiss();
                }
                // On page 1 the old rows are dropped before parsing, so refresh and filter confirm
                // replace the list while later pages append. For example, 10 rows already shown
                // plus a page 2 response of 10 bills gives 20 rows.
                if (page == 1 && billListItemList.size() > 0) {
                    billListItemList.clear();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    isLastPage = object.optString("isLastPage");
                    // The total is read from the response only once a filter value has been
                    // chosen; otherwise its container is hidden.
                    if (isSelected) {
                        payment_total_info_container.setVisibility(View.VISIBLE);
                        all_payment_text.setText(object.optString("total"));
                    } else {
                        payment_total_info_container.setVisibility(View.GONE);
                    }
                    // fastjson maps the "bills" JSON array string straight into BillListItemModel
                    // objects.
                    List<BillListItemModel> bills = JSON.parseArray(object.optString("bills"), BillListItemModel.class);
                    billListItemList.addAll(bills);
                    if (page == 1) {
                        // The argument 0 reports success to the pull layout; onError passes 1 for
                        // failure.
                        pull_list_layout.refreshFinish(0);
                    } else {
                        pull_list_layout.loadmoreFinish(0);
                    }
                    billListItemAdapter.notifyDataSetChanged();
                    // Checked after merging, so the empty page appears only when no rows remain at
                    // all.
                    if (billListItemList.size() <= 0) {
                        pull_list_layout.setVisibility(View.GONE);
                        mEmptyPage.setVisibility(View.VISIBLE);
                    } else {
                        pull_list_layout.setVisibility(View.VISIBLE);
                        mEmptyPage.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    // A parse failure is passed to onError so the pull animation still ends and a
                    // failed load-more page is rolled back.
                    billListItemAdapter.notifyDataSetChanged();
                    onError(ex.getMessage());
                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                pd.dismiss();
                // A failed page 1 ends the refresh. A failed later page ends load-more and steps
                // page back, so the next pull asks for the same page again; for example, page 3
                // fails, page becomes 2, and the next load-more requests 3 again.
                if (page == 1) {
                    pull_list_layout.refreshFinish(1);
                } else {
                    pull_list_layout.loadmoreFinish(1);
                    page--;
                }
                // The wait dialog is also released when the very first load fails.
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
            case R.id.filter_layout:
                filter_layout.setVisibility(View.GONE);
                break;
            case R.id.start_time_text:
                // The picker callback joins year, month and day with hyphens, shows the result and
                // marks the filter as selected. No request is sent until the confirm button is
                // pressed.
                Utils.DateSelectDialog(PaymentListActivity.this, 0, "", "", "", "", "", "", new Utils.DateComplete() {
                    @Override
                    public void sucess(String year, String month, String day) {
                        begin_date = year + "-" + month + "-" + day;
                        start_time_text.setText(begin_date);
                        isSelected = true;
                    }
                });
                break;
            case R.id.end_time_text:
                Utils.DateSelectDialog(PaymentListActivity.this, 0, "", "", "", "", "", "", new Utils.DateComplete() {
                    @Override
                    public void sucess(String year, String month, String day) {
                        end_date = year + "-" + month + "-" + day;
                        end_time_text.setText(end_date);
                        isSelected = true;
                    }
                });
                break;
            case R.id.company_text:
                // The company dialog opens only once getCustCorps has filled the list; otherwise a
                // no-data toast is shown.
                if (corpNameList.size() > 0) {
                    ChoseCompanyDialog dialog = new ChoseCompanyDialog(PaymentListActivity.this, R.style.TranslucentNoFrameDialogStyle, corpNameList, new ICallBack() {
                        @Override
                        public void onCallBack(int corpIndex) {
                            // The dialog's index selects the id from corpIdList and the label from
                            // corpNameList.
                            pk_corp = corpIdList.get(corpIndex);
                            company_text.setText(corpNameList.get(corpIndex));
                            isSelected = true;
                        }
                    });
                    Utils.setAnimation(dialog, CommonRes.TYPE_CENTER, true);
                    dialog.show();
                } else {
                    ToastTools.showToast(PaymentListActivity.this, R.string.no_data_tip);
                }
                break;
            case R.id.sure_btn:
                // Confirm hides the panel and reloads from page 1 with the chosen filters.
                filter_layout.setVisibility(View.GONE);
                page = 1;
                getData(pk_corp, begin_date, end_date);
                break;
            case R.id.cancel_btn:
                // Cancel only hides the panel; values already picked stay in the fields and apply
                // at the next refresh or confirm.
                filter_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
