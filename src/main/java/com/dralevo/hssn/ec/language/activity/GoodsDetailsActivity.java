/*
 * Shows one product and lets the user pick a quantity, favorite it and start an order. onCreate
 * finds the views, then getData posts the launching Intent's "pid" extra to the detail endpoint.
 * Its success callback parses the reply into mGoodsDetailsModel, and every later model-based
 * action reads from that object. It fills the name, price, heart icon, image banner and WebView
 * page from it. onClick handles the quantity buttons, calls the add or cancel favorite endpoint
 * depending on favorite_id, launches the order screen, and switches the WebView between the
 * description and after-sale pages.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.pelnodor.languagelib.CommSharedUtil;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.GoodsDetailsImageHolder;
import com.dralevo.hssn.ec.language.model.GoodsDetailsModel;
import com.dralevo.hssn.ec.language.model.PictureModel;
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

import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick switch on the view id serves all six
 * views registered in initView.
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TitleLayoutOne mTitleView;
    private ConvenientBanner mConvenientBanner;
    private TextView mGoodsNameTV, mGoodsPeiceTV;
    private TextView mUnitTV, mMinusBtn, mPlusBtn, mOrderBtn, mDetailsTV, mAfterSaleTV;
    private EditText mGoodsNumberEdt;
    private LinearLayout mCollectLay;
    private TextView mCollectTV;
    private ImageView mCollectImg, mEmptyImg;
    private WebView mWebView;
    private View mDetailsLine, mAfterSaleLine;

    /**
     * Three endpoints share the Host.host prefix; getData, addCollection and cancelCollection each
     * post to one of them.
     */
    private final String URL = Host.host + "/app/international/b2bProductDetail.do?";
    private final String ADD_URL = Host.host + "/app/international/addFavorite.do?";
    private final String CANCEL_URL = Host.host + "/app/international/b2bCancelMyFavorite.do?";

    /**
     * Stays null until getData succeeds, so the collect, order and tab clicks check it first.
     * addCollection and cancelCollection rewrite favorite_id locally, and that value decides which
     * of the two the next collect tap calls.
     */
    private GoodsDetailsModel mGoodsDetailsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        // initView must run before getData, because the request callback writes into the views it
        // looks up.
        initView();
        getData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTitleView = findViewById(R.id.title_view);
        mConvenientBanner = findViewById(R.id.cb_banner);
        mGoodsNameTV = findViewById(R.id.goods_name_text);
        mGoodsPeiceTV = findViewById(R.id.goods_price_text);
        mUnitTV = findViewById(R.id.unit_text);
        mMinusBtn = findViewById(R.id.minus_button);
        mPlusBtn = findViewById(R.id.plus_button);
        mGoodsNumberEdt = findViewById(R.id.goods_number_edit);
        mCollectLay = findViewById(R.id.collect_layout);
        mCollectImg = findViewById(R.id.collect_image);
        mCollectTV = findViewById(R.id.collect_text);
        mOrderBtn = findViewById(R.id.order_button);
        mDetailsTV = findViewById(R.id.details_text);
        mAfterSaleTV = findViewById(R.id.after_sale_text);
        mDetailsLine = findViewById(R.id.details_line);
        mAfterSaleLine = findViewById(R.id.after_sale_line);
        mWebView = findViewById(R.id.web_view);
        mEmptyImg = findViewById(R.id.empty_image);

        // The title bar gets this activity for its back action, hides its right view and shows the
        // details title.
        mTitleView.setBack(this);
        mTitleView.setRightView(View.GONE);
        mTitleView.setTitleText(R.string.goods_details_title);

        // WebView settings and the client are applied before any loadUrl happens.
        initWeb(mWebView);

        Utils.addDoubleInputLimitTextWatcher(mGoodsNumberEdt);

        // All six views share this listener and are told apart by id in onClick.
        mMinusBtn.setOnClickListener(this);
        mPlusBtn.setOnClickListener(this);
        mCollectLay.setOnClickListener(this);
        mOrderBtn.setOnClickListener(this);
        mDetailsTV.setOnClickListener(this);
        mAfterSaleTV.setOnClickListener(this);

    }

    /**
     * 设置WebView
     */
    private void initWeb(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        /*********WebView的Html支持及各类***********/
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        // Every link is loaded into the same WebView and true is returned, so navigation stays
        // inside this screen instead of going to an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 请求数据
     */
    private void getData() {
        // The dialog is dismissed in both success and onError, so each outcome of the request
        // closes it.
        waitDialog.show();

        Map<String, String> param = new HashMap<>(16);
        // The launching Intent must carry a String "pid" extra; it is the only parameter sent.
        param.put("pid", getIntent().getStringExtra("pid"));

        HttpRequest.postString(this, URL, param, new RequestCallback() {
            @Override
            public void success(String data) {
                waitDialog.dismiss();
                // The whole model is replaced by the parsed reply, and every later model-based
                // action reads from it.
                mGoodsDetailsModel = JSON.parseObject(data, GoodsDetailsModel.class);
                mGoodsNameTV.setText(mGoodsDetailsModel.getName());
                // The price line is the monetary unit, a space, the price, a slash and the unit;
                // with price "12.5" and unit "kg" it ends in "12.5/kg".
                mGoodsPeiceTV.setText(Utils.monetaryUnit(GoodsDetailsActivity.this) + " " + mGoodsDetailsModel.getPrice() + "/" + mGoodsDetailsModel.getUnit());
                // The unit already appears in the price line, so the separate unit label is
                // cleared.
                mUnitTV.setText("");
                // A null or empty favorite_id means not favorited and shows the plain heart; any
                // other value shows the filled heart.
                if (TextUtils.isEmpty(mGoodsDetailsModel.getFavorite_id())) {
                    mCollectImg.setBackgroundResource(R.drawable.n_heart_big);
                    mCollectTV.setText(R.string.goods_details_collect);
                } else {
                    mCollectImg.setBackgroundResource(R.drawable.n_heart_big_current);
                    mCollectTV.setText(R.string.goods_details_already_collected);
                }

                List<PictureModel> pictureModelList = mGoodsDetailsModel.getPic_list();

                List<String> stringList = new ArrayList<>();
                // The banner is set up only when at least one picture exists; otherwise the empty
                // placeholder image is shown instead.
                if (pictureModelList != null && pictureModelList.size() > 0){
                    for (PictureModel pictureModel : pictureModelList) {
                        // Each picture path is prefixed with Host.host to form the banner's image
                        // address.
                        stringList.add(Host.host + pictureModel.getPic_url());
                    }

                    // Starts automatic page turning with a 4000 ms interval.
                    mConvenientBanner.startTurning(4000);

                    // With one image, looping is switched off and no page indicator is set; with
                    // two or more, the banner loops and shows gray and red indicator drawables.
                    if (stringList.size() == 1) {
                        mConvenientBanner.setCanLoop(false);
                    }else{
                        mConvenientBanner.setCanLoop(true);
                        mConvenientBanner.setPageIndicator(new int[]{R.drawable.shape_line_gray, R.drawable.shape_line_red});
                    }

                    mConvenientBanner.setPages(new CBViewHolderCreator<GoodsDetailsImageHolder>() {
                        @Override
                        public GoodsDetailsImageHolder createHolder() {
                            return new GoodsDetailsImageHolder(true);
                        }
                    }, stringList);

                    mEmptyImg.setVisibility(View.GONE);
                }else {
                    mEmptyImg.setVisibility(View.VISIBLE);
                }

                // The token and the saved language code (0 if none is stored) are appended with
                // '&', so they follow the query already in pro_info_url. The details tab later
                // reloads this same address.
                mWebView.loadUrl(Host.host + mGoodsDetailsModel.getPro_info_url() + "&token=" + SharedUtil.getInstance(GoodsDetailsActivity.this).getString("token")
                        + "&languageCode=" + CommSharedUtil.getInstance(GoodsDetailsActivity.this).getInt("save_language", 0));
            }

            @Override
            public void onError(String msg) {
                // On failure only the dialog closes; the model stays null, so the model-dependent
                // clicks do nothing.
                waitDialog.dismiss();
            }
        });

    }

    /**
     * 取消收藏
     */
    private void cancelCollection() {
        // Called only from onClick when the model is loaded and favorite_id is non-empty, so the
        // id sent is the one from the server.
        Map<String, String> param = new HashMap<>(16);
        param.put("favoriteid", mGoodsDetailsModel.getFavorite_id());

        HttpRequest.postString(this, CANCEL_URL, param, new RequestCallback() {
            @Override
            public void success(String data) {
                super.success(data);
                ToastTools.showShort(GoodsDetailsActivity.this, getString(R.string.goods_details_tools_cancel_collection));
                mCollectImg.setBackgroundResource(R.drawable.n_heart_big);
                mCollectTV.setText(R.string.goods_details_collect);
                // Clearing favorite_id makes the next collect tap call addCollection.
                mGoodsDetailsModel.setFavorite_id("");
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });
    }

    /**
     * 添加收藏
     */
    private void addCollection() {
        Map<String, String> param = new HashMap<>(16);
        // The pid comes from the loaded model, not from the Intent extra.
        param.put("pid", mGoodsDetailsModel.getPid());

        HttpRequest.postString(this, ADD_URL, param, new RequestCallback() {
            @Override
            public void success(String data) {
                super.success(data);

                ToastTools.showShort(GoodsDetailsActivity.this, getString(R.string.goods_details_tools_add_collection));

                mCollectImg.setBackgroundResource(R.drawable.n_heart_big_current);
                mCollectTV.setText(R.string.goods_details_already_collected);

                // The returned "favoriteid" is stored so a later cancel can send it. If the reply
                // is not JSON or lacks that key, the exception is only printed and favorite_id
                // stays empty, so the next tap calls addCollection again.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    mGoodsDetailsModel.setFavorite_id(jsonObject.getString("favoriteid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.minus_button:   //减数量
                // The field is read as a double and reduced by 1. If the result would be zero or
                // less, a toast is shown and the field is left as it is. For example, "3" becomes
                // "2.0", and "1" stays "1".
                Double aDouble = Utils.sub(Utils.toDouble(mGoodsNumberEdt.getText().toString()), 1);
                if (aDouble <= 0) {
                    ToastTools.showShort(this, getString(R.string.goods_details_toast_zero));
                    return;
                }
                mGoodsNumberEdt.setText(String.valueOf(aDouble));
                break;

            case R.id.plus_button:   //加数量

                // There is no upper limit here; "2" becomes "3.0".
                Double atd = Utils.add(Utils.toDouble(mGoodsNumberEdt.getText().toString()), 1);
                mGoodsNumberEdt.setText(String.valueOf(atd));

                break;

            case R.id.collect_layout: //收藏
                // Nothing here works on a product that has not loaded.
                if (mGoodsDetailsModel == null) break;
                if (TextUtils.isEmpty(mGoodsDetailsModel.getFavorite_id())) {
                    addCollection();
                } else {
                    cancelCollection();
                }

                break;

            case R.id.order_button: //下单
                // The quantity is checked before the model. The raw field text, not the parsed
                // number, is passed on as "buy_number" together with the model's pid.
                if (Utils.toDouble(mGoodsNumberEdt.getText().toString()) <= 0) {
                    ToastTools.showShort(this, getString(R.string.goods_details_toast_zero));
                    return;
                }
                if (mGoodsDetailsModel == null) break;
                Intent intent = new Intent(this, WriteOrderActivity.class);
                intent.putExtra("buy_number", mGoodsNumberEdt.getText().toString());
                intent.putExtra("pid", mGoodsDetailsModel.getPid());
                startActivity(intent);
                break;

            case R.id.details_text:
                if (mGoodsDetailsModel == null) break;
                // The details tab turns red with its underline shown, and the after-sale tab turns
                // gray with its underline hidden.
                mDetailsTV.setTextColor(ContextCompat.getColor(this, R.color.theme_red));
                mDetailsLine.setVisibility(View.VISIBLE);

                mAfterSaleTV.setTextColor(ContextCompat.getColor(this, R.color.theme_gray));
                mAfterSaleLine.setVisibility(View.GONE);


                mWebView.loadUrl(Host.host + mGoodsDetailsModel.getPro_info_url() + "&token="
                        + SharedUtil.getInstance(this).getString("token") +
                        "&languageCode=" + CommSharedUtil.getInstance(this).getInt("save_language", 0));
                break;

            case R.id.after_sale_text:
                if (mGoodsDetailsModel == null) break;
                // The tab colours and underlines are swapped the other way from the details case.
                mDetailsTV.setTextColor(ContextCompat.getColor(this, R.color.theme_gray));
                mDetailsLine.setVisibility(View.GONE);

                mAfterSaleTV.setTextColor(ContextCompat.getColor(this, R.color.theme_red));
                mAfterSaleLine.setVisibility(View.VISIBLE);

                // The after-sale address gets only the language code and no token, unlike the
                // details address.
                mWebView.loadUrl(Host.host + mGoodsDetailsModel.getAfter_sale_url() +
                        "&languageCode=" + CommSharedUtil.getInstance(this).getInt("save_language", 0));
                break;
        }

    }
}
