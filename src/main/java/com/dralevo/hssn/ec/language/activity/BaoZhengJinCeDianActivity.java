/*
 * Shows a paged, pull-to-refresh list of bond measure point records fetched from the server,
 * filtered by company and a date range. On create it first loads the customer's code, name and
 * company list, and the first page request is made from that call's success, because custcode
 * comes from it. Filter choices are stored in fields and are sent only when the confirm button
 * reruns the query from page 1; refresh and load-more reuse the same fields. The page counter, the
 * isLastPage flag and the shared item list tie the request callback to the pull layout, and
 * tapping a row opens the detail screen with that record and the customer name.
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
import com.dralevo.hssn.ec.language.adapter.BZJCDListItemAdapter;
import com.dralevo.hssn.ec.language.dialog.ChoseCompanyDialog;
import com.dralevo.hssn.ec.language.inter.ICallBack;
import com.dralevo.hssn.ec.language.model.BaoZhengJinItemModel;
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

public class BaoZhengJinCeDianActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayoutOne payment_list_title;
    private TextView all_payment_text;
    private TextView all_payment_tip;
    private TextView start_time_text;
    private TextView end_time_text;
    private TextView company_text;
    private Button cancel_btn;
    private Button sure_btn;
    private PullToRefreshLayout pull_list_layout;
    private PullableListView list_view;

    private LinearLayout payment_total_info_container;
    private EmptyPageView mEmptyPage;
    private RelativeLayout filter_layout;
    /**
     * Endpoint for one page of records, posted with page_num, custcode, pk_corp, begin_date and
     * end_date.
     */
    private String listUrl = Host.host + "/app/international/bill/bondMeasurePoint.do";
    /**
     * Backing list handed to the adapter, so the adapter sees every change to it; a page-1 success
     * clears it and later pages append to it, so it must never be reassigned.
     */
    private List<BaoZhengJinItemModel> billListItemList = new ArrayList();
    private BZJCDListItemAdapter bzjcdListItemAdapter;
    /**
     * One-based page number; it is raised before a load-more request and lowered again when that
     * request fails, so after a failure it points back at the last page that loaded.
     */
    private int page = 1;
    /**
     * Server flag taken from each response; "1" makes load-more stop without a request.
     */
    private String isLastPage = "0";
    /**
     * Parallel lists filled together in getCustCorps, so the same index gives a company's name and
     * its pk_corp.
     */
    private ArrayList<String> corpNameList = new ArrayList<>();
    private ArrayList<String> corpIdList = new ArrayList<>();

    /**
     * Both are filled from the getCustCorps response; custcode goes with every list request and
     * custName is passed to the detail screen.
     */
    private String custcode = "";
    private String custName = "";
    /**
     * Filter values stay empty strings until the user picks them, and they are sent as empty
     * strings in that case.
     */
    private String pk_corp = "";
    private String begin_date = "";
    private String end_date = "";
    private boolean isSelected = false;
    public Dialog waitDialog;
    /**
     * The wait dialog is shown only for the first list request; the flag clears on that request's
     * success or error, so later requests rely on the pull layout's own indicator.
     */
    private boolean isFirstShow = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_list);
        initViews();
        getCustCorps();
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
        payment_list_title.setLeftView(0);
        payment_total_info_container.setVisibility(View.GONE);
        payment_list_title.setTitleText(R.string.baoz_zheng_jin_ce_dian_title); //保证金测点
        // The filter icon only reveals the panel; cancel, confirm or a tap on the panel's own
        // background hides it again.
        payment_list_title.setRightImView(R.drawable.n_filter, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_layout.setVisibility(View.VISIBLE);
            }
        });



        bzjcdListItemAdapter = new BZJCDListItemAdapter(this, billListItemList);
        list_view.setAdapter(bzjcdListItemAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(BaoZhengJinCeDianActivity.this, BaoZhengJinInfoActivity.class);
                // Position i indexes billListItemList directly, which holds because the adapter
                // was built on that same list; tapping the third row passes get(2), serialized
                // under "itemModel".
                BaoZhengJinItemModel itemModel = billListItemList.get(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable("itemModel", itemModel);
                bundle.putString("custName",custName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        PullToRefreshLayout.OnRefreshListener onRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to page 1 makes the success handler clear the list before adding the
                // fresh rows.
                page = 1;
                getData(pk_corp,begin_date,end_date);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // On the last page no request is made; loadmoreFinish(0) just closes the
                // indicator.
                if ("1".equals(isLastPage)) {
                    //说明是最后一页了，不用再加载了
                    ToastTools.showShort(BaoZhengJinCeDianActivity.this, getString(R.string.no_more_data_tip));
                    pull_list_layout.loadmoreFinish(0);
                } else {
                    page++;
                    getData(pk_corp,begin_date,end_date);
                }
            }
        };
        pull_list_layout.setOnRefreshListener(onRefreshListener);
        // getData uses waitDialog, so it must be created here before getCustCorps can trigger the
        // first list request, which onCreate's call order ensures.
        waitDialog = dialogTools.getWaitView(getString(R.string.loading));
    }

    /**
     * The filter values arrive as arguments, but page and custcode are read from fields, so
     * callers set page before calling; page is sent as text, for example "2".
     */
    private void getData(String pk_corp ,String begin ,String end){
        Map<String, String> map = new HashMap<>();
        map.put("page_num",page+"");
        map.put("custcode",custcode);
        map.put("pk_corp", pk_corp);
        map.put("begin_date", begin);
        map.put("end_date", end);
        if (isFirstShow) {
            waitDialog.show();
        }
        HttpRequest.postString(this, listUrl, map, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                if (isFirstShow) {
                    isFirstShow = false;
                    waitDialog.dismiss();
                }
                // The list is cleared only when a page-1 response arrives, so old rows stay
                // visible during a refresh and remain after a failed one.
                if (page == 1) {
                    if (billListItemList.size() > 0) {
                        billListItemList.clear();
                    }
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // isLastPage is updated before the items are parsed, so it keeps the new value
                    // even if the item parse then fails.
                    isLastPage = object.optString("isLastPage");

                    // "bills" is parsed as a JSON array string. A parse failure is handled as a
                    // failed request.
                    List<BaoZhengJinItemModel> list = JSON.parseArray(object.optString("bills"), BaoZhengJinItemModel.class);
                    billListItemList.addAll(list);
                    if (page == 1) {
                        pull_list_layout.refreshFinish(0);
                    } else {
                        pull_list_layout.loadmoreFinish(0);
                    }
                    bzjcdListItemAdapter.notifyDataSetChanged();
                    // With no rows the whole pull layout is hidden and the empty page shown in its
                    // place; any row restores the list.
                    if (billListItemList.size() <= 0) {
                        pull_list_layout.setVisibility(View.GONE);
                        mEmptyPage.setVisibility(View.VISIBLE);
                    } else {
                        pull_list_layout.setVisibility(View.VISIBLE);
                        mEmptyPage.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // The adapter is notified because a page-1 clear may already have emptied the
                    // list; onError then marks the pull failed and, for a later page, rolls page
                    // back.
                    bzjcdListItemAdapter.notifyDataSetChanged();
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                pd.dismiss();
                // A code of 1 marks the pull as failed, unlike the 0 used on success; a failed
                // load-more gives its page back.
                if (page == 1) {
                    pull_list_layout.refreshFinish(1);
                } else {
                    pull_list_layout.loadmoreFinish(1);
                    page--;
                }
                if (isFirstShow) {
                    isFirstShow = false;
                    waitDialog.dismiss();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                filter_layout.setVisibility(View.GONE);
                break;
            case R.id.end_time_text: //结束时间
                // The picked date is joined as year, month and day with hyphens exactly as the
                // dialog supplies them; no padding is added here.
                Utils.DateSelectDialog(this, 0, "", "", "", "", "", "", new Utils.DateComplete() {
                    @Override
                    public void sucess(String year, String month, String day) {
                        end_date = year + "-" + month + "-" + day;
                        end_time_text.setText(end_date);
                        isSelected = true;
                    }
                });
                break;
            case R.id.start_time_text: //开始时间
                Utils.DateSelectDialog(this, 0, "", "", "", "", "", "", new Utils.DateComplete() {
                    @Override
                    public void sucess(String year, String month, String day) {
                        begin_date = year + "-" + month + "-" + day;
                        start_time_text.setText(begin_date);
                        isSelected = true;
                    }
                });
                break;
            case R.id.company_text: //选择公司
                // The company picker opens only when getCustCorps has returned at least one
                // company; otherwise a no-data toast is shown.
                if(corpNameList.size()>0){
                    ChoseCompanyDialog companyDialog = new ChoseCompanyDialog(BaoZhengJinCeDianActivity.this, R.style.TranslucentNoFrameDialogStyle, corpNameList,
                            new ICallBack() {
                                @Override
                                public void onCallBack(int position) {
                                    // The dialog's position indexes both parallel lists, keeping
                                    // the stored id and the shown name in step.
                                    pk_corp = corpIdList.get(position);

                                    company_text.setText(corpNameList.get(position));
                                    isSelected = true;
                                }
                            });
                    Utils.setAnimation(companyDialog, CommonRes.TYPE_CENTER, true);
                    companyDialog.show();

                }else{
                    ToastTools.showToast(BaoZhengJinCeDianActivity.this,R.string.no_data_tip);
                }

                break;
            case R.id.sure_btn:
                filter_layout.setVisibility(View.GONE);
                // Confirm restarts at page 1 with the current filter fields; the visible list is
                // replaced only when the response succeeds.
                page = 1;
                getData(pk_corp,begin_date,end_date);

                break;
            case R.id.filter_layout:
                filter_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Company list endpoint, posted with an empty parameter map.
     */
    private String corpUrl = Host.host + "/app/international/bill/getCustCorps.do";

    // 获取公司列表
    private void getCustCorps() {
        HashMap<String, String> map = new HashMap<>();
        HttpRequest.postString(this, corpUrl, map, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                try {
                    JSONObject object = new JSONObject(response);
                    custcode = object.optString("custcode");
                    custName = object.optString("custname");
                    JSONArray jsonArray = object.optJSONArray("corps");
                    // optJSONArray returns null when "corps" is absent; the company list then stays
                    // empty and getData still runs.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject object1 = (JSONObject) jsonArray.get(i);
                        corpNameList.add(object1.optString("corp_name"));
                        corpIdList.add(object1.optString("pk_corp"));
                    }

                    // The first list request runs only after the company data parsed, so custcode
                    // is set; if parsing throws first, no list request is made until the user
                    // refreshes or confirms a filter.
                    getData(pk_corp,begin_date,end_date);

                } catch (Exception e) {
                    // Parse failures are only printed and leave the screen without data or a
                    // toast.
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
