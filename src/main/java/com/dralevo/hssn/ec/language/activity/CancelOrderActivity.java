/*
 * Lets the user cancel an order identified by the "osn" intent extra. On create it posts the order
 * number to fetch the cancel page data (goods image, name, price, unit, quantity and cancel
 * reasons) and preselects the first reason. The user may pick another reason from a bottom dialog
 * and add a note; submitting posts order number, reason id and note, and on success sends a
 * CommonRes.CANCEL_ORDER broadcast and closes. reasonId is the state shared by the loaded model,
 * the reason picker and the cancel request.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.dralevo.hssn.ec.language.CommonRes;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.dialog.ChoseListDialog;
import com.dralevo.hssn.ec.language.inter.ICallBack;
import com.dralevo.hssn.ec.language.model.CancelOrderModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.GlideTools;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.ToastTools;
import com.dralevo.hssn.ec.language.utils.Utils;
import com.dralevo.hssn.ec.language.view.CircleImageView;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderActivity extends BaseActivity implements View.OnClickListener{

    private TitleLayoutOne mTitleView;
    private CircleImageView mGoodsImg;
    private TextView mGoodsNameTV;
    private TextView mPriceTV;
    private TextView mReasonTV;
    private EditText mReasonEdt;
    private Button mCommitBtn;
    private RelativeLayout mReasonLay;

    /**
     * Holds the loaded page data; it stays null until getData succeeds, and the reason picker
     * reads its reason list.
     */
    private CancelOrderModel mModel;
    private final String URL = Host.host + "/app/international/b2bOrderCancelPage.do";
    private final String CANCEL_URL = Host.host + "/app/international/b2bOrderCancel.do";
    /**
     * Reason id sent as "reasonid"; it is set to the first reason on load and replaced on each
     * pick.
     */
    private String reasonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        initView();
        getData();
    }

    private void initView() {
        mTitleView = findViewById(R.id.title_view);
        mGoodsImg = findViewById(R.id.goods_image);
        mGoodsNameTV = findViewById(R.id.name_text);
        mPriceTV = findViewById(R.id.price_text);
        mReasonTV = findViewById(R.id.cancel_reason_text);
        mReasonLay = findViewById(R.id.cancel_reason_layout);
        mReasonEdt = findViewById(R.id.cancel_reason_edit);
        mCommitBtn = findViewById(R.id.commit_btn);

        mTitleView.setBack(this);
        mTitleView.setTitleText(R.string.cancel_order_title);
        mTitleView.setRightView(View.GONE);

        mReasonLay.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
    }

    private void getData(){
        // The progress dialog stays up for the request and is dismissed in both callbacks.
        pd.show();
        Map<String, String> map = new HashMap<>(16);
        map.put("osn", getIntent().getStringExtra("osn"));
        HttpRequest.postString(this, URL, map, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                pd.dismiss();
                // The whole response body is parsed into the model.
                mModel = JSON.parseObject(response, CancelOrderModel.class);
                // pic_url is prefixed with Host.host to form the image address.
                GlideTools.setImageUrl(CancelOrderActivity.this,mGoodsImg,Host.host+mModel.getPic_url());
                mGoodsNameTV.setText(mModel.getName());
                // Format "%s%s/%s  ×  %s" with price "12", monetary unit "U", unit "box" and
                // buynum "3" gives "12U/box  ×  3".
                mPriceTV.setText(String.format("%s%s/%s  ×  %s",mModel.getPrice(),
                        Utils.monetaryUnit(CancelOrderActivity.this),mModel.getUnit(),mModel.getBuynum()));
                // The first reason is preselected, so submitting without opening the picker sends
                // its id.
                mReasonTV.setText(mModel.getReason_list().get(0).getReason_name());
                reasonId = mModel.getReason_list().get(0).getReason_id();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                pd.dismiss();
            }
        });
    }

    /**
     * Posts the cancellation using reasonId as it stands when the button is pressed.
     */
    private void cancelOrder(){
        pd.show();
        Map<String, String> map = new HashMap<>(16);
        map.put("osn", getIntent().getStringExtra("osn"));
        map.put("reasonid", reasonId);
        // The note is read from the edit box at submit time and may be an empty string.
        map.put("note", mReasonEdt.getText().toString());
        HttpRequest.postString(this, CANCEL_URL, map, new RequestCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                pd.dismiss();
                ToastTools.showShort(CancelOrderActivity.this,getString(R.string.cancel_order_tools_success));
                // The broadcast carries only the CommonRes.CANCEL_ORDER action and no extras, and
                // it is sent before the screen finishes.
                Intent intent = new Intent();
                intent.setAction(CommonRes.CANCEL_ORDER);
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // On failure the screen stays open, so the user can submit again.
                pd.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_reason_layout:
                // mModel is null until getData succeeds; until then the row does nothing.
                if (mModel == null) break;
                ChoseListDialog dialog = new ChoseListDialog(this, R.style.TranslucentNoFrameDialogStyle, mModel.getReason_list(), new ICallBack() {
                    @Override
                    public void onCallBack(int position) {
                        // The position indexes the same reason list the dialog was given, keeping
                        // the stored id and the shown name in step.
                        reasonId = mModel.getReason_list().get(position).getReason_id();
                        mReasonTV.setText(mModel.getReason_list().get(position).getReason_name());
                    }
                });
                Utils.setAnimation(dialog, CommonRes.TYPE_BOTTOM, true);
                dialog.show();
                break;
            case R.id.commit_btn:
                cancelOrder();
                break;
        }
    }
}
