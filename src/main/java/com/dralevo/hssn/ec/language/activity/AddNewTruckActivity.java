/*
 * Lets the user register a new truck for the country stored in shared preferences. On create it
 * requests province names from the server into provinceList. Tapping the province field or its
 * arrow opens a bottom dialog to choose one, and the chosen index is kept for the next opening.
 * Text watchers on the plate, mobile and fixed number fields show a toast when the input gets
 * long. On confirm, once the plate and mobile fields are non-empty, it posts the province-prefixed
 * plate and the other fields. On success it shows a toast, finishes and posts an EditTruckInfo
 * event on the default EventBus.
 */
package com.dralevo.hssn.ec.language.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.dralevo.hssn.ec.language.CommonRes;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.dialog.ChooseProvinceDialog;
import com.dralevo.hssn.ec.language.inter.ICallBack;
import com.dralevo.hssn.ec.language.model.EditTruckInfo;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.SharedUtil;
import com.dralevo.hssn.ec.language.utils.ToastTools;
import com.dralevo.hssn.ec.language.utils.Utils;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddNewTruckActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayoutOne com_title_one;

    /**
     * Read in onCreate and sent as the country parameter with both the province lookup and the
     * add-truck request.
     */
    private String country = "";
    private EditText truck_number_text;
    private EditText engine_number_text;
    private EditText phone_number_text;
    private EditText fix_number_text;
    private EditText choose_province_edt;
    private Button sure_add_new_truck;
    private ImageView arrow_down_icon;
    /**
     * Index of the last province picked in the dialog, -1 until the first pick. It is passed into
     * every new dialog built in onClick.
     */
    private int selectedPosition = -1;
    private ChooseProvinceDialog chooseProvinceDialog;
    /**
     * Starts empty, so the province picker stays closed until a province response yields a
     * non-null list.
     */
    private List<String> provinceList = new ArrayList<>();
    /**
     * addNewTruck posts to addTruckUrl with oper_type "A"; getProvinceNames posts to provinceUrl.
     */
    private String addTruckUrl = Host.host + "/app/international/b2bOrderCarOperate.do";
    private String provinceUrl = Host.host + "/app/international/b2bToCarOper.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews, because initViews ends by calling getProvinceNames, which sends
        // this value.
        country = SharedUtil.getInstance(this).getString("country");
        setContentView(R.layout.activity_add_new_truck);
        initViews();
    }

    private void initViews() {
        com_title_one = findViewById(R.id.add_truck_title);
        truck_number_text = findViewById(R.id.truck_number_text);
        engine_number_text = findViewById(R.id.engine_number_text);
        phone_number_text = findViewById(R.id.phone_number_text);
        fix_number_text = findViewById(R.id.fix_number_text);
        choose_province_edt = findViewById(R.id.choose_province_edt);
        sure_add_new_truck = findViewById(R.id.sure_add_new_truck);
        arrow_down_icon = findViewById(R.id.arrow_down_icon);

        com_title_one.setTitleText(getString(R.string.add_truck_num_title));
        com_title_one.setLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        com_title_one.setRightView(View.GONE);
        sure_add_new_truck.setOnClickListener(this);
        arrow_down_icon.setOnClickListener(this);
        choose_province_edt.setOnClickListener(this);

        // Each change that leaves more than 10 characters shows the toast. The watcher only warns
        // and does not trim, so typing an 11th and then a 12th character toasts twice.
        truck_number_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 10) {
                    ToastTools.showLong(AddNewTruckActivity.this, R.string.edit_input_common_tip);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same warning for the mobile number, with a limit of 13 characters instead of 10.
        phone_number_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 13) {
                    ToastTools.showLong(AddNewTruckActivity.this, R.string.edit_input_common_tip);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The fixed number uses the same 10-character warning as the plate field.
        fix_number_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 10) {
                    ToastTools.showLong(AddNewTruckActivity.this, R.string.edit_input_common_tip);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Called last, once every view and listener is set. The picker works only after this
        // asynchronous request fills provinceList.
        getProvinceNames();
    }

    private void getProvinceNames() {
        Map<String, String> params = new HashMap<>();
        params.put("country", country);
        HttpRequest.postString(this, provinceUrl, params, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                try {
                    // The response is read as a JSON object whose "provinces" entry is a JSON
                    // array of strings; optString gives an empty string when the key is absent.
                    JSONObject jsonObject = new JSONObject(response);
                    String provinces = jsonObject.optString("provinces");
                    // A parse failure or a missing list leaves the previous list (initially empty)
                    // in place.
                    List<String> list = JSON.parseArray(provinces, String.class);
                    if (list != null) {
                        provinceList = list;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    private void addNewTruck() {
        Map<String, String> params = new HashMap<>();
        params.put("oper_type", "A");
        // car_no is the province field text followed directly by the typed plate. For example,
        // province "AB" and plate "1234" give "AB1234". An empty province field adds no prefix.
        params.put("car_no", choose_province_edt.getText().toString() + truck_number_text.getText().toString());
        // fix_number_text goes out as tel_no and phone_number_text as mobile_no; the field names
        // and parameter names do not line up one for one.
        params.put("tel_no", fix_number_text.getText().toString());
        params.put("mobile_no", phone_number_text.getText().toString());
        params.put("motor_no", engine_number_text.getText().toString());
        params.put("country", country);
        // The progress dialog is dismissed in both success and onError, so it never stays up after
        // the request ends.
        pd.show();
        HttpRequest.postString(this, addTruckUrl, params, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                pd.dismiss();
                Toast.makeText(AddNewTruckActivity.this, getString(R.string.add_new_truck_success_tip), Toast.LENGTH_LONG).show();
                // The screen finishes first, then the EditTruckInfo event is posted; the event
                // carries only the string "edit_info".
                finish();
                EventBus.getDefault().post(new EditTruckInfo("edit_info"));
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                pd.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.arrow_down_icon || id == R.id.choose_province_edt) {
            // With an empty provinceList the tap does nothing, which is the case before the
            // province request succeeds or when it fails.
            if (provinceList.size() > 0) {
                // A fresh dialog is built on every tap with the current list and selectedPosition,
                // so the last pick is passed in again.
                chooseProvinceDialog = new ChooseProvinceDialog(AddNewTruckActivity.this, R.style.TranslucentNoFrameDialogStyle, provinceList, new ICallBack() {
                    @Override
                    public void onCallBack(int pos) {
                        selectedPosition = pos;
                        // pos indexes the same provinceList given to the dialog, and the chosen
                        // name replaces the field's text.
                        choose_province_edt.setText(provinceList.get(pos));
                    }
                }, selectedPosition);
                Utils.setAnimation(chooseProvinceDialog, CommonRes.TYPE_BOTTOM, true);
                chooseProvinceDialog.show();
            }
        } else if (id == R.id.sure_add_new_truck) {
            // Checked in order: plate first, then mobile. Only the exact empty string is rejected,
            // so spaces pass, and the engine and fixed numbers may be left empty.
            if ("".equals(truck_number_text.getText().toString())) {
                Toast.makeText(AddNewTruckActivity.this, getString(R.string.add_truck_num_toast_text), Toast.LENGTH_LONG).show();
            } else if ("".equals(phone_number_text.getText().toString())) {
                Toast.makeText(AddNewTruckActivity.this, getString(R.string.add_truck_phone_toast_text), Toast.LENGTH_LONG).show();
            } else {
                addNewTruck();
            }
        }
    }
}
