/*
 * Lists the trucks returned by the car-list endpoint, filtered by plate text, and returns the
 * picked truck to the calling screen. getData posts the request, rebuilds the list in its success
 * callback, and switches between the list and an empty page. It runs on create, on each tap of
 * search_tip, and on each EditTruckInfo event from EventBus. Tapping a row returns its id, plate
 * and engine number with SELECT_TRUCK_RESULT_CODE and closes the screen. The EventBus registration
 * made while binding views is undone in onDestroy.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.dralevo.hssn.ec.language.CommonRes;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.ChooseTruckAdapter;
import com.dralevo.hssn.ec.language.model.ChooseTruckModel;
import com.dralevo.hssn.ec.language.model.EditTruckInfo;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.view.EmptyPageView;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 选择车辆界面
 */
public class ChooseTruckActivity extends BaseActivity implements View.OnClickListener {

    private TitleLayoutOne com_title_one;
    private EditText search_input;
    private TextView search_tip;
    private ImageView cancel_search_icon;
    private ListView listView;
    /**
     * This list is replaced by the parsed list on each load, and the same object is given to the
     * adapter, so a row position always matches an index here.
     */
    private List<ChooseTruckModel> truckInfoList = new ArrayList<>();
    private ChooseTruckAdapter chooseTruckAdapter;
    private Button add_new_truck;
    /**
     * The request sends an empty parameter map; the list it gives is narrowed to the plates that
     * hold the text in search_input, which tapping search_tip applies.
     */
    private String truckListUrl = Host.host + "/app/international/queryCars.do";
    private EmptyPageView mEmptyPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_truck);
        initViews();
        getData();
    }

    private void initViews() {
        com_title_one = findViewById(R.id.choose_truck_title);
        search_input = findViewById(R.id.search_input);
        search_tip = findViewById(R.id.search_tip);
        add_new_truck = findViewById(R.id.add_new_truck);
        listView = findViewById(R.id.truck_list_view);
        mEmptyPage = findViewById(R.id.empty_page);
        mEmptyPage.setImage(R.drawable.no_order_icon);
        mEmptyPage.setHintTV(getString(R.string.no_data_tip));

        com_title_one.setTitleText(getString(R.string.choose_truck_title_text));
        com_title_one.setLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        com_title_one.setRightView(8);

        search_tip.setOnClickListener(this);
        add_new_truck.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes truckInfoList directly, which is the list the current adapter
                // shows.
                ChooseTruckModel model = truckInfoList.get(i);
                Intent intent = new Intent();
                intent.putExtra("id", model.getCar_id());
                intent.putExtra("truckNum", model.getCar_no());
                intent.putExtra("engineNum", model.getEngine_no());
                // The caller sees this custom result code, not RESULT_OK, with the extras keyed
                // "id", "truckNum" and "engineNum".
                setResult(CommonRes.SELECT_TRUCK_RESULT_CODE, intent);
                finish();
            }
        });

        // This registration is paired with the unregister in onDestroy; without it,
        // receiveEditTruckInfo is never called.
        EventBus.getDefault().register(this);
    }

    private void getData() {
        // No parameters are sent; filtering by plate happens locally after the response arrives.
        Map<String, String> map = new HashMap<>();

        pd.show();

        HttpRequest.postString(ChooseTruckActivity.this, truckListUrl, map, new RequestCallback() {
            @Override
            public void success(String data) {
                super.success(data);
                pd.dismiss();

                try {
                    // The old list is cleared before the parse. If parsing then fails, the list is
                    // left empty and the adapter is told.
                    if (truckInfoList.size() > 0) {
                        truckInfoList.clear();
                    }
                    JSONObject json = new JSONObject(data);
                    String list = json.optString("car_list");
                    // If "car_list" is missing, optString gives an empty string and parseArray
                    // returns null; the cleared list then stays and the empty page shows.
                    List<ChooseTruckModel> trucks = JSON.parseArray(list, ChooseTruckModel.class);
                    if (trucks != null) {
                        truckInfoList = trucks;
                    }
                    // The key is read when the response arrives, not when the request was sent. An
                    // empty search box keeps every truck.
                    String key = search_input.getText().toString().trim();
                    // Removal goes through the iterator, because removing from the list inside a
                    // for-each loop throws ConcurrentModificationException. For example, key "A12"
                    // keeps "A123" and drops "B456".
                    for (Iterator<ChooseTruckModel> it = truckInfoList.iterator(); it.hasNext(); ) {
                        if (!it.next().getCar_no().contains(key)) {
                            it.remove();
                        }
                    }
                    // A new adapter is built on every load instead of notifying the old one,
                    // because truckInfoList may now be a different list object.
                    chooseTruckAdapter = new ChooseTruckAdapter(ChooseTruckActivity.this, truckInfoList);
                    listView.setAdapter(chooseTruckAdapter);
                    if (truckInfoList.size() <= 0) {
                        listView.setVisibility(View.GONE);
                        mEmptyPage.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        mEmptyPage.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // On failure, only an adapter from an earlier load is refreshed; the
                    // visibility of the list and the empty page is left unchanged.
                    if (chooseTruckAdapter != null) {
                        chooseTruckAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String exception) {
                super.onError(exception);
                pd.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_tip:
                // A search fetches the list from the server again and filters the new result.
                getData();
                break;
            case R.id.add_new_truck:
                Intent intent = new Intent();
                intent.setClass(ChooseTruckActivity.this, AddNewTruckActivity.class);
                // Started without asking for a result; the list reloads only when an EditTruckInfo
                // event arrives.
                startActivity(intent);
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so getData can show the dialog and
     * change views. The event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEditTruckInfo(EditTruckInfo info) {
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
