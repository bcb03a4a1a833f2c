/*
 * Edits or deletes one vehicle record whose fields arrive in the launching Intent. On create it
 * reads those fields and the stored country, fills the form, then asks the server for the list of
 * province prefixes and for the plate number split into a prefix and a remainder. Save checks that
 * the plate remainder and mobile number are filled and posts oper_type "U"; the title's delete
 * button posts "D" with no checks. After either succeeds it shows a toast, finishes, and posts an
 * EditTruckInfo event on the default EventBus.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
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

/**
 * 功能：编辑车辆信息
 */
public class EditTruckInfoActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayoutOne com_title_one;
    private EditText truck_number_text, engine_number_text,
            phone_number_text, fix_number_text;
    private ImageView arrow_down_icon;
    private EditText choose_province_edt;
    private ChooseProvinceDialog chooseProvinceDialog;
    private Button sure_add_new_truck;
    /**
     * Endpoint for both update and delete; oper_type selects which.
     */
    private String editTruckInfoUrl = Host.host + "/app/international/b2bOrderCarOperate.do";
    /**
     * Returns the province prefix list and the split of carNum into firstPart and secondPart.
     */
    private String provinceUrl = Host.host + "/app/international/b2bToCarOper.do";
    /**
     * Values from the Intent; any is null if its extra is missing. carNum is sent to the province
     * endpoint and carId identifies the record to change.
     */
    private String carNum, telNum, mobileNum, motorNum, carId;
    private String country = "";
    /**
     * Index of the chosen prefix, -1 while none is chosen; the dialog is given it to mark the
     * current choice.
     */
    private int selectedPosition = -1;
    /**
     * Empty until the server returns prefixes, and the picker opens only when it is non-empty.
     */
    private List<String> provinceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        carNum = intent.getStringExtra("car_no");
        telNum = intent.getStringExtra("tel_no");
        mobileNum = intent.getStringExtra("mobile_no");
        motorNum = intent.getStringExtra("motor_no");
        carId = intent.getStringExtra("car_id");
        // Read before initViews because getProvinceNames, called from there, sends it.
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
        com_title_one.setTitleText(getString(R.string.edit_truck_info_title));
        com_title_one.setLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Delete sends the current form values with "D" at once, without asking for confirmation
        // or checking fields.
        com_title_one.setRightView(0, R.string.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTruckInfo("D");
            }
        });
        // Reuses the add-vehicle layout and only relabels its button.
        sure_add_new_truck.setText(R.string.edit_truck_info_tip);
        // The plate fields are not filled from the Intent here; the server's firstPart and
        // secondPart fill them later.
        if (motorNum != null) {
            engine_number_text.setText(motorNum);
        }
        if (mobileNum != null) {
            phone_number_text.setText(mobileNum);
        }
        if (telNum != null) {
            fix_number_text.setText(telNum);
        }
        sure_add_new_truck.setOnClickListener(this);
        arrow_down_icon.setOnClickListener(this);
        choose_province_edt.setOnClickListener(this);
        truck_number_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length checks only warn: text over the limit is kept and each further keystroke
                // shows the toast again. The limits are 10 for the plate, 13 for the mobile and 10
                // for the fixed line.
                if (s.length() > 10) {
                    ToastTools.showLong(EditTruckInfoActivity.this, R.string.edit_input_common_tip);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phone_number_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 13) {
                    ToastTools.showLong(EditTruckInfoActivity.this, R.string.edit_input_common_tip);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        fix_number_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 10) {
                    ToastTools.showLong(EditTruckInfoActivity.this, R.string.edit_input_common_tip);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getProvinceNames();
    }

    /**
     * 获取省份简称
     */
    private void getProvinceNames() {
        // Sends the country and the original plate so the server can split it.
        Map<String, String> params = new HashMap<>();
        params.put("country", country);
        params.put("carNum", carNum);
        HttpRequest.postString(this, provinceUrl, params, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // provinces is a JSON array of strings; a null parse result leaves the current
                    // list in place.
                    String provinces = object.optString("provinces");
                    List<String> list = JSON.parseArray(provinces, String.class);
                    if (list != null) {
                        provinceList = list;
                    }
                    // Empty parts leave the matching field as it is.
                    if (!"".equals(object.optString("firstPart"))) {
                        choose_province_edt.setText(object.optString("firstPart"));
                    }
                    if (!"".equals(object.optString("secondPart"))) {
                        truck_number_text.setText(object.optString("secondPart"));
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

    /**
     * 修改或删除车辆
     *
     * @param action "U" 修改，其他为删除
     */
    private void editTruckInfo(final String action) {
        Map<String, String> params = new HashMap<>();
        params.put("oper_type", action);
        params.put("car_id", carId);
        // The plate is rebuilt by joining the prefix field and the remainder, e.g. "A" and "12345"
        // give "A12345".
        params.put("car_no", choose_province_edt.getText().toString() + truck_number_text.getText().toString());
        params.put("tel_no", fix_number_text.getText().toString());
        params.put("mobile_no", phone_number_text.getText().toString());
        params.put("motor_no", engine_number_text.getText().toString());
        params.put("country", country);
        HttpRequest.postString(this, editTruckInfoUrl, params, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                // The action only chooses the toast text; both cases then finish and post the same
                // event.
                if ("U".equals(action)) {
                    Toast.makeText(EditTruckInfoActivity.this, getString(R.string.edit_truck_info_success_tip), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(EditTruckInfoActivity.this, getString(R.string.delete_truck_success_tip), Toast.LENGTH_LONG).show();
                }
                finish();
                // The event is posted with "edit_info" for both update and delete.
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
        switch (v.getId()) {
            case R.id.arrow_down_icon:
                // The arrow and the prefix field open the same picker; the callback stores pos so
                // reopening marks the last choice.
                if (provinceList.size() > 0) {
                    chooseProvinceDialog = new ChooseProvinceDialog(EditTruckInfoActivity.this, R.style.TranslucentNoFrameDialogStyle, provinceList, new ICallBack() {
                        @Override
                        public void onCallBack(int pos) {
                            selectedPosition = pos;
                            choose_province_edt.setText(provinceList.get(pos));
                        }
                    },selectedPosition);
                    Utils.setAnimation(chooseProvinceDialog, CommonRes.TYPE_BOTTOM, true);
                    chooseProvinceDialog.show();
                }
                break;
            case R.id.choose_province_edt:
                if (provinceList.size() > 0) {
                    chooseProvinceDialog = new ChooseProvinceDialog(EditTruckInfoActivity.this, R.style.TranslucentNoFrameDialogStyle, provinceList, new ICallBack() {
                        @Override
                        public void onCallBack(int pos) {
                            selectedPosition = pos;
                            choose_province_edt.setText(provinceList.get(pos));
                        }
                    }, selectedPosition);
                    Utils.setAnimation(chooseProvinceDialog, CommonRes.TYPE_BOTTOM, true);
                    chooseProvinceDialog.show();
                }
                break;
            case R.id.sure_add_new_truck:
                String truck_num = truck_number_text.getText().toString();
                String phone_num = phone_number_text.getText().toString();
                // Only the plate remainder and mobile number are required; the prefix, engine
                // number and fixed line may be empty.
                if ("".equals(truck_num)) {
                    Toast.makeText(this, this.getString(R.string.add_truck_num_toast_text), Toast.LENGTH_LONG).show();
                } else if ("".equals(phone_num)) {
                    Toast.makeText(this, this.getString(R.string.add_truck_phone_toast_text), Toast.LENGTH_LONG).show();
                } else {
                    editTruckInfo("U");
                }
                break;
        }
    }
}
