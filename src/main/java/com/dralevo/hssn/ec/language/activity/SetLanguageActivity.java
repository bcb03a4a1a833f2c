/*
 * Lets the user pick the app language from a list fetched from the server and apply it. The
 * current choice starts from the integer stored under save_language, 0 if none, and is written
 * back there on each tap. Pressing Save passes it to MultiLanguageUtil.updateLanguage and opens
 * MainActivity. The list arrives asynchronously in getLanguageList, which also creates the
 * adapter, so rows can be tapped only after a successful response.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.pelnodor.languagelib.CommSharedUtil;
import com.pelnodor.languagelib.MultiLanguageUtil;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.SetLanguageAdapter;
import com.dralevo.hssn.ec.language.model.LanguageModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * description:设置语言的界面
 **/
public class SetLanguageActivity extends BaseActivity {

    private final String LANGUAGE_URL = Host.host+ "/app/international/languages.do";
    private SetLanguageAdapter adapter;
    private RelativeLayout mBack;
    private ListView mListView;
    /**
     * Replaced as a whole by the parsed server list; the item-click handler reads the field, so it
     * sees the list in place at the time of the tap.
     */
    private List<LanguageModel> mList = new ArrayList<>();
    //选择的语言的code
    private int languageCode = 0;
    private Button mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_language);
        setTitle(R.string.setting_language_title);
        mListView = findViewById(R.id.list_view);
        mBack = findViewById(R.id.back_layout);
        mSave = findViewById(R.id.btn_save);
        // Starts from the stored code, so pressing Save without tapping a row applies the language
        // that is already saved.
        languageCode = CommSharedUtil.getInstance(this).getInt("save_language", 0);

        getLanguageList();
        /* 选择语言 */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                languageCode = mList.get(position).getCode();
                // The tap is stored at once, before Save is pressed; Back calls finish without
                // calling updateLanguage.
                CommSharedUtil.getInstance(SetLanguageActivity.this).putInt("save_language", languageCode);
                // Redraws the rows after the choice changes; adapter is set by then, because rows
                // exist only after getLanguageList has created it.
                adapter.notifyDataSetChanged();
            }
        });
        /* 保存按钮 */
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiLanguageUtil.updateLanguage(languageCode, SetLanguageActivity.this);
                Intent intent = new Intent(SetLanguageActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /*获取语言列表*/
    private void getLanguageList(){
        // The request carries no form fields.
        HashMap<String, String> map = new HashMap<>(16);
        // 请求网络获取数据
        HttpRequest.postString(this, LANGUAGE_URL, map, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // optString yields an empty string when languages is missing; any exception in
                    // this block is only logged, and no adapter is set.
                    mList = JSON.parseArray(jsonObject.optString("languages"), LanguageModel.class);
                    adapter = new SetLanguageAdapter(SetLanguageActivity.this,mList);
                    mListView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
                // Failure handling is left to the superclass, and the list stays empty.
                super.onError(e);

            }
        });
    }
}
