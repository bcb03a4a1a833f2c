/*
 * Shows a paged, pull-to-refresh list of invoice detail records for the signed-in customer, with
 * an optional filter by corporation and date range. Start-up runs in a fixed order. onCreate
 * builds the views, then getCustCorps fetches the customer code, customer name and corporation
 * choices. Only the success of that request starts the first getData call, so every list request
 * carries the custcode it returned. Refresh, load-more and the filter's confirm button all feed
 * the shared page, pk_corp, begin_date and end_date fields into getData. Its callback merges each
 * response into billListItemList and switches between the list and the empty page.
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
import com.dralevo.hssn.ec.language.adapter.InvoiceListItemAdapter;
import com.dralevo.hssn.ec.language.dialog.ChoseCompanyDialog;
import com.dralevo.hssn.ec.language.inter.ICallBack;
import com.dralevo.hssn.ec.language.model.InvoiceDetailItemModel;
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
 * Acts as the single click listener for the filter overlay, its confirm and cancel buttons and its
 * three selectors, all registered in initViews.
 */
public class InvoiceDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built from Host.host when the activity is constructed, so a host change made after that is
     * not picked up by this instance.
     */
    private String listUrl = Host.host + "/app/international/bill/invoiceDetail.do";
    private PullToRefreshLayout pull_list_layout;
    private PullableListView list_view;
    private EmptyPageView mEmptyPage;
    private InvoiceListItemAdapter billListItemAdapter;
    /**
     * Backing list shared with the adapter, which was built with this reference; it is cleared and
     * appended in place rather than reassigned.
     */
    private List<InvoiceDetailItemModel> billListItemList = new ArrayList<>();
    /**
     * One-based page number sent as page_num; it is incremented before a load-more request and
     * rolled back by onError if that request fails.
     */
    private int page = 1;
    /**
     * Server flag from the last list response; the value "1" blocks further load-more requests.
     */
    private String isLastPage = "0";
    private TitleLayoutOne payment_list_title;
    private TextView all_payment_text, all_count_text;
    private LinearLayout payment_total_info_container;
    private RelativeLayout filter_layout;
    private TextView start_time_text, end_time_text, company_text, all_payment_tip;
    private Button cancel_btn, sure_btn;
    /**
     * Parallel lists filled together from the corps array, so index i in both refers to the same
     * corporation; the chooser's position indexes both.
     */
    private ArrayList<String> corpNameList = new ArrayList<>();
    private ArrayList<String> corpIdList = new ArrayList<>();

    /**
     * Set by getCustCorps and empty until that request succeeds.
     */
    private String custcode = "";
    private String custName = "";
    /**
     * Filter values sent with every list request; they start empty, so the first load is
     * unfiltered, and they persist after the panel is cancelled.
     */
    private String pk_corp = "";
    private String begin_date = "";
    private String end_date = "";

    /**
     * Becomes true once any filter value is picked and is never reset here, so the totals row
     * stays visible for later responses.
     */
    private boolean isSelected = false;
    /**
     * True until the first list response or error arrives; only that first request shows
     * waitDialog.
     */
    private boolean isFirstShow = true;
    public Dialog waitDialog;

    private String corpUrl = Host.host + "/app/international/bill/getCustCorps.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_details);
        // initViews must run first because getCustCorps's callback calls setCustName on the
        // adapter created there.
        initViews();
        getCustCorps();
    }

    private void initViews() {
        payment_list_title = findViewById(R.id.payment_list_title);
        all_payment_text = findViewById(R.id.all_payment_text);
        all_payment_tip = findViewById(R.id.all_payment_tip);
        all_count_text = findViewById(R.id.all_count_text);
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
        payment_list_title.setTitleText(R.string.invoice_detail_title);
        payment_list_title.setLeftView(0);
        // The label reads as the money tip followed by the currency unit in parentheses.
        all_payment_tip.setText(getString(R.string.invoice_detail_money_tip) + "(" + Utils.monetaryUnit(this) + ")");
        // The filter icon only reveals the overlay; no request is made until sure_btn is pressed.
        payment_list_title.setRightImView(R.drawable.n_filter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_layout.setVisibility(View.VISIBLE);
            }
        });
        // custName is still empty at this point; getCustCorps later pushes the real name through
        // setCustName.
        billListItemAdapter = new InvoiceListItemAdapter(this, billListItemList, 2, custName);
        list_view.setAdapter(billListItemAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.setClass(InvoiceDetailsActivity.this, InvoiceDetailsInfoActivity.class);
                // The row position indexes billListItemList directly; the model and customer name
                // travel under the keys that InvoiceDetailsInfoActivity reads back.
                InvoiceDetailItemModel model = billListItemList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("itemModel", model);
                bundle.putString("custName", custName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        PullToRefreshLayout.OnRefreshListener listener = new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down always restarts at page 1, which makes the success callback clear the
                // old rows.
                page = 1;
                getData(pk_corp, begin_date, end_date);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // When the last response marked the final page, the spinner is finished without a
                // request and page stays unchanged.
                if ("1".equals(isLastPage)) {
                    ToastTools.showShort(InvoiceDetailsActivity.this, getString(R.string.no_more_data_tip));
                    pull_list_layout.loadmoreFinish(0);
                    return;
                }
                page++;
                getData(pk_corp, begin_date, end_date);
            }
        };
        pull_list_layout.setOnRefreshListener(listener);

        waitDialog = dialogTools.getWaitView(getString(R.string.loading));
    }

    /**
     * Posts one page request built from the field page and custcode plus the filter values passed
     * in, then merges the response into the shared list.
     */
    private void getData(final String pk_corp,String begin_date, String end_date) {
        Map<String, String> params = new HashMap<>();
        params.put("page_num", "" + page);
        params.put("custcode", custcode);
        params.put("pk_corp", pk_corp);
        params.put("begin_date", begin_date);
        params.put("end_date", end_date);
        if (isFirstShow) waitDialog.show();
        HttpRequest.postString(this, listUrl, params, new RequestCallback() {
            @Override
            public void success(String s) {
                super.success(s);
                if (isFirstShow) {
                    isFirstShow = false;
                    waitDialog.dismiss();
                }
                // Rows are cleared only when a page-1 response arrives, so the old list stays
                // visible until then; because this happens before parsing, a malformed page-1
                // response leaves the list empty.
                if (page == 1 && billListItemList.size() > 0)
                    billListItemList.clear();
                try {
                    JSONObject dateObj = new JSONObject(s);
                    isLastPage = dateObj.optString("isLastPage");
                    // Totals are only shown once a filter has been chosen
                    if (isSelected) {
                        payment_total_info_container.setVisibility(View.VISIBLE);
                        all_payment_text.setText(dateObj.optString("total"));
                        all_count_text.setText(dateObj.optString("sumnum"));
                    } else {
                        payment_total_info_container.setVisibility(View.GONE);
                    }
                    // This local shadows the field; the next line appends it to the field through
                    // the qualified name.
                    List<InvoiceDetailItemModel> billListItemList = JSON.parseArray(dateObj.optString("bills"), InvoiceDetailItemModel.class);
                    InvoiceDetailsActivity.this.billListItemList.addAll(billListItemList);

                    // Ends whichever gesture started the request, using page to tell refresh from
                    // load-more; 0 signals success here, while onError passes 1.
                    if (page == 1) {
                        pull_list_layout.refreshFinish(0);
                    } else {
                        pull_list_layout.loadmoreFinish(0);
                    }

                    billListItemAdapter.notifyDataSetChanged();
                    // Visibility depends on the whole accumulated list, not on the size of this
                    // page.
                    if (InvoiceDetailsActivity.this.billListItemList.size() > 0) {
                        pull_list_layout.setVisibility(View.VISIBLE);
                        mEmptyPage.setVisibility(View.GONE);
                    } else {
                        pull_list_layout.setVisibility(View.GONE);
                        mEmptyPage.setVisibility(View.VISIBLE);
                    }
                } catch (Exception exception) {
                    // Parse failures go through onError so the spinner and the page counter are
                    // handled the same way as for network errors.
                    billListItemAdapter.notifyDataSetChanged();
                    onError(exception.getMessage());
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                pd.dismiss();
                // A failed load-more undoes its increment: if page went from 2 to 3 and the
                // request failed, page returns to 2, so the next pull asks for page 3 again.
                if (page == 1) {
                    pull_list_layout.refreshFinish(1);
                } else {
                    pull_list_layout.loadmoreFinish(1);
                    page--;
                }
                // Also dismisses the first-load dialog when the very first request fails, so the
                // dialog does not stay up.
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
            // Tapping the dimmed overlay itself closes it, the same as cancel.
            case R.id.filter_layout:
                filter_layout.setVisibility(View.GONE);
                break;
            case R.id.start_time_text:
                Utils.DateSelectDialog(InvoiceDetailsActivity.this, 0, "", "", "", "", "", "", new Utils.DateComplete() {
                    @Override
                    public void sucess(String year, String monthOfYear, String dayOfMonth) {
                        // Stored as year-month-day joined from the parts exactly as the picker
                        // passes them.
                        begin_date = year + "-" + monthOfYear + "-" + dayOfMonth;
                        start_time_text.setText(begin_date);
                        isSelected = true;
                    }
                });
                break;
            case R.id.end_time_text:
                Utils.DateSelectDialog(InvoiceDetailsActivity.this, 0, "", "", "", "", "", "", new Utils.DateComplete() {
                    @Override
                    public void sucess(String year, String monthOfYear, String dayOfMonth) {
                        end_date = year + "-" + monthOfYear + "-" + dayOfMonth;
                        end_time_text.setText(end_date);
                        isSelected = true;
                    }
                });
                break;
            // Only the confirm button applies the filter, and it restarts from page 1.
            case R.id.sure_btn:
                filter_layout.setVisibility(View.GONE);
                page = 1;
                getData(pk_corp,begin_date,end_date);
                break;
            // Cancel hides the panel but keeps the chosen values, which later refreshes still
            // send.
            case R.id.cancel_btn:
                filter_layout.setVisibility(View.GONE);
                break;
            case R.id.company_text:
                // corpNameList is empty until getCustCorps succeeds or when the server returns no
                // corps; in that case a no-data toast is shown instead.
                if (corpNameList.size() > 0) {
                    ChoseCompanyDialog dialog = new ChoseCompanyDialog(InvoiceDetailsActivity.this, R.style.TranslucentNoFrameDialogStyle, corpNameList, new ICallBack() {
                        @Override
                        public void onCallBack(int position) {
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
            default:
                break;
        }
    }

    /**
     * Sends a request with no parameters for the customer's code, name and selectable
     * corporations, and on success starts the first list load.
     */
    private void getCustCorps() {
        Map<String, String> params = new HashMap<>();
        HttpRequest.postString(this, corpUrl, params, new RequestCallback() {
            @Override
            public void success(String s) {
                super.success(s);
                try {
                    JSONObject dateObj = new JSONObject(s);
                    custcode = dateObj.optString("custcode");
                    custName = dateObj.optString("custname");
                    billListItemAdapter.setCustName(custName);
                    JSONArray corps = dateObj.optJSONArray("corps");
                    // The null check in the loop condition tolerates a missing corps array and
                    // leaves both lists empty.
                    for (int i = 0; corps != null && i < corps.length(); i++) {
                        JSONObject corpObj = (JSONObject) corps.get(i);
                        corpNameList.add(corpObj.optString("corp_name"));
                        corpIdList.add(corpObj.optString("pk_corp"));
                    }
                    // The first list request is chained here so that custcode is set before it is
                    // sent; if this callback fails or throws, no list request is started from this
                    // path.
                    getData(pk_corp,begin_date,end_date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                pd.dismiss();
            }
        });
    }
}
