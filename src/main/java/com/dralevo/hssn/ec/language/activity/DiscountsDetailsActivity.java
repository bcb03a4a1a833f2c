/*
 * Shows a paged list of the customer's discount records, with an overlay that filters by company
 * and date range. On create it first asks the server for the customer code, customer name and
 * company list, and only when that succeeds does it load page 1, because every list request sends
 * that custcode. Pull-to-refresh reloads page 1 and load-more asks for the next page unless the
 * server marked the last one. The filter's confirm button reloads page 1 with the chosen pk_corp,
 * begin_date and end_date. The totals panel shows only after a filter value has been picked, and
 * tapping a row opens a detail screen with that record and the customer name.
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
import com.dralevo.hssn.ec.language.adapter.DiscountListItemAdapter;
import com.dralevo.hssn.ec.language.dialog.ChoseCompanyDialog;
import com.dralevo.hssn.ec.language.inter.ICallBack;
import com.dralevo.hssn.ec.language.model.DiscountItemModel;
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
 * 功能：折扣优惠
 */
public class DiscountsDetailsActivity extends BaseActivity  implements View.OnClickListener{
    /**
     * List endpoint, posted by getData with page_num, custcode, pk_corp, begin_date and end_date.
     */
    private String listUrl = Host.host+"/app/international/bill/benefitDetail.do";
    private TitleLayoutOne payment_list_title;
    private PullToRefreshLayout pull_list_layout;
    private RelativeLayout filter_layout;
    private Button cancel_btn;
    private Button sure_btn;
    private PullableListView list_view;
    private DiscountListItemAdapter billListItemAdapter;
    /**
     * Rows shown by the adapter: getData clears them when a page-1 response arrives and appends
     * rows on later pages, then notifies the adapter.
     */
    private List<DiscountItemModel> itemList = new ArrayList<>();
    /**
     * 1-based page number: load-more raises it before the request and onError lowers it again if
     * that request fails.
     */
    private int page = 1;
    /**
     * Server "isLastPage" flag kept as text; only "1" blocks further load-more requests.
     */
    private String isLastPage = "0";
    /**折扣优惠总额和已发放总额*/
    private TextView all_payment_text,all_count_text,all_payment_tip,all_count_tip;
    private LinearLayout payment_total_info_container;
    private TextView start_time_text,end_time_text,company_text;
    private EmptyPageView mEmptyPage;
    /**
     * corpNameList and corpIdList are parallel lists, filled together in getCustCorps, so index i
     * in one matches index i in the other.
     */
    private ArrayList<String> corpNameList = new ArrayList<>();
    private ArrayList<String> corpIdList = new ArrayList<>();
    /**
     * custcode is empty until getCustCorps succeeds and is sent with every list request; custName
     * is passed to the detail screen.
     */
    private String custcode = "",custName ="";
    /**
     * Current filter values; empty strings mean nothing chosen and are sent as they are.
     */
    private String pk_corp = "",begin_date = "",end_date = "";
    /**
     * isSelected turns true once any filter value is picked and never turns false, so totals keep
     * showing after that; isFirstShow limits the blocking wait dialog to the first list request.
     */
    private boolean isSelected = false,isFirstShow = true;
    public Dialog waitDialog;
    private String corpUrl = Host.host+"/app/international/bill/getCustCorps.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_details);
        // initViews must run first, because the request callbacks use the views and the wait
        // dialog it creates.
        initViews();
        getCustCorps();
    }

    private void initViews() {
        payment_list_title = findViewById(R.id.payment_list_title);
        all_payment_text = findViewById(R.id.all_payment_text);
        all_payment_tip = findViewById(R.id.all_payment_tip);
        all_count_text = findViewById(R.id.all_count_text);
        all_count_tip = findViewById(R.id.all_count_tip);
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
                finish();
            }
        });
        payment_list_title.setTitleText(R.string.discount_detail_title);
        payment_list_title.setLeftView(0);
        // Each total label gets the currency unit appended in parentheses.
        all_payment_tip.setText(getString(R.string.discount_detail_money_tip)+"("+Utils.monetaryUnit(this)+")");
        all_count_tip.setText(getString(R.string.discount_given_money_tip)+"("+Utils.monetaryUnit(this)+")");
        filter_layout.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        start_time_text.setOnClickListener(this);
        end_time_text.setOnClickListener(this);
        company_text.setOnClickListener(this);
        // The filter icon only shows the overlay; no request is made until the confirm button.
        payment_list_title.setRightImView(R.drawable.n_filter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_layout.setVisibility(View.VISIBLE);
            }
        });
        // The adapter is given itemList, and getData calls notifyDataSetChanged after each change
        // to that list.
        billListItemAdapter = new DiscountListItemAdapter(this,itemList,3);
        list_view.setAdapter(billListItemAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DiscountsDetailsActivity.this,DiscountDetailsInfoActivity.class);
                DiscountItemModel discountItemModel = itemList.get(position);
                Bundle bundle  = new Bundle();
                bundle.putSerializable("itemModel",discountItemModel);
                bundle.putString("custName",custName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to page 1 makes the success handler replace the rows instead of
                // appending.
                page = 1;
                getData(pk_corp,begin_date,end_date);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // On the last page the load-more is finished at once with no request, and page
                // stays unchanged.
                if("1".equals(isLastPage)){
                    ToastTools.showShort(DiscountsDetailsActivity.this,getString(R.string.no_more_data_tip));
                    pull_list_layout.loadmoreFinish(0);
                }else {
                    // For example, on page 2 this asks for page 3; if that fails, onError sets
                    // page back to 2.
                    page++;
                    getData(pk_corp,begin_date,end_date);
                }
            }
        };
        pull_list_layout.setOnRefreshListener(refreshListener);
        // getData shows this dialog, so getData must not run before this line.
        waitDialog = dialogTools.getWaitView(getString(R.string.loading));
    }
    /**
     * Builds the request from the current page and custcode plus the given filter values, then
     * replaces or appends rows in the callback. The parameters shadow the fields of the same
     * names; every caller passes those fields.
     */
    private void getData(String pk_corp,String begin_date,String end_date){
        Map<String,String> params = new HashMap<String, String>();
        params.put("page_num",page+"");
        params.put("custcode",custcode);
        params.put("pk_corp",pk_corp);
        params.put("begin_date",begin_date);
        params.put("end_date",end_date);
        // Only the first load blocks the screen; later loads use the pull layout's own indicator.
        if(isFirstShow){
            waitDialog.show();
        }
        HttpRequest.postString(this, listUrl, params, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                if(isFirstShow){
                    isFirstShow = false;
                    waitDialog.dismiss();
                }
                // Clearing when the response arrives, not before the request, keeps the old rows
                // visible during a refresh.
                if(page == 1 && itemList.size()>0){
                    itemList.clear();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing flag reads as "", which is not "1", so load-more stays enabled.
                    isLastPage = object.optString("isLastPage");
                    if(isSelected){
                        payment_total_info_container.setVisibility(View.VISIBLE);
                        all_payment_text.setText(object.optString("total"));
                        all_count_text.setText(object.optString("ntotal"));
                    }else {
                        payment_total_info_container.setVisibility(View.GONE);
                    }
                    // If the response has no "bills", the parse throws or fails on addAll, and
                    // the catch handles it as a failed request.
                    List<DiscountItemModel> list = JSON.parseArray(object.optString("bills"),DiscountItemModel.class);
                    itemList.addAll(list);
                    // Ends whichever gesture started the request, judged by page, with the success
                    // code 0.
                    if (page == 1) {
                        pull_list_layout.refreshFinish(0);
                    } else {
                        pull_list_layout.loadmoreFinish(0);
                    }
                    billListItemAdapter.notifyDataSetChanged();
                    // With no rows at all, for example a filter that matches nothing on page 1,
                    // the empty page replaces the list.
                    if(itemList.size()<=0){
                        pull_list_layout.setVisibility(View.GONE);
                        mEmptyPage.setVisibility(View.VISIBLE);
                    }else {
                        pull_list_layout.setVisibility(View.VISIBLE);
                        mEmptyPage.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    // Notifies first so the adapter reflects a clear that ran before the parse
                    // failed; onError then ends the pull and rolls back the page.
                    billListItemAdapter.notifyDataSetChanged();
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                pd.dismiss();
                // Passing 1 ends the pull as failed, while success passes 0; a failed load-more
                // gives its page back.
                if (page == 1) {
                    pull_list_layout.refreshFinish(1);
                } else {
                    pull_list_layout.loadmoreFinish(1);
                    page--;
                }
                // Dismisses the wait dialog here too, so a failed first load does not leave it on
                // screen.
                if(isFirstShow){
                    isFirstShow = false;
                    waitDialog.dismiss();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The overlay background and cancel both hide the overlay without reloading, but
            // values already picked stay in the fields and are used by the next load.
            case R.id.filter_layout:
                filter_layout.setVisibility(View.GONE);
                break;
            case R.id.cancel_btn:
                filter_layout.setVisibility(View.GONE);
                break;
            // Confirm reloads from page 1 with whatever filter fields are currently set.
            case R.id.sure_btn:
                filter_layout.setVisibility(View.GONE);
                page = 1;
                getData(pk_corp,begin_date,end_date);
                break;
            case R.id.start_time_text:
                Utils.DateSelectDialog(this, 0, "", "", "", "", "", "", new Utils.DateComplete() {
                    @Override
                    public void sucess(String year, String month, String day) {
                        // The date is stored as year, month and day joined by hyphens, in the form
                        // the dialog gives them.
                        begin_date = year + "-"+month+"-"+day;
                        start_time_text.setText(begin_date);
                        isSelected = true;
                    }
                });
                break;
            case R.id.end_time_text:
                Utils.DateSelectDialog(this,0,"","","","","","",new Utils.DateComplete(){

                    @Override
                    public void sucess(String year, String month, String day) {
                        end_date = year+"-"+month+"-"+day;
                        end_time_text.setText(end_date);
                        isSelected = true;
                    }
                });
                break;
            case R.id.company_text:
                // The company picker opens only after getCustCorps has filled the lists; otherwise
                // a no-data toast shows.
                if(corpNameList.size()>0){
                    ChoseCompanyDialog chooseCompanyDialog = new ChoseCompanyDialog(this,R.style.TranslucentNoFrameDialogStyle,corpNameList,new ICallBack() {
                        @Override
                        public void onCallBack(int pos) {
                            // pos indexes both parallel lists, so the id and the shown name stay
                            // matched.
                            pk_corp = corpIdList.get(pos);
                            company_text.setText(corpNameList.get(pos));
                            isSelected = true;
                        }
                    });
                    Utils.setAnimation(chooseCompanyDialog, CommonRes.TYPE_CENTER, true);
                    chooseCompanyDialog.show();
                }else {
                    ToastTools.showToast(this,R.string.no_data_tip);
                }
                break;

        }
    }

    /**
     * Posts with no parameters, stores the customer code and name, fills the parallel company
     * lists, then starts the first list load. If parsing throws, the exception is only printed and
     * no list load happens, so the screen stays empty.
     */
    private void getCustCorps(){
        HashMap<String,String> params = new HashMap<>();
        HttpRequest.postString(this, corpUrl, params, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // optString returns "" for a missing key, so custcode is then sent as empty.
                    custcode = object.optString("custcode");
                    custName = object.optString("custname");
                    JSONArray array = object.optJSONArray("corps");
                    // If "corps" is missing, array is null and the company list stays empty; the
                    // first list load still runs.
                    for(int i=0;array != null && i<array.length();i++){
                        JSONObject object1 = (JSONObject) array.get(i);
                        corpNameList.add(object1.optString("corp_name"));
                        corpIdList.add(object1.optString("pk_corp"));
                    }
                    // The first list load is chained here so that custcode is already set when it
                    // is sent.
                    getData(pk_corp,begin_date,end_date);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                pd.dismiss();
            }
        });

    }
}
