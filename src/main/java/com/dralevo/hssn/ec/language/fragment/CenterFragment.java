/*
 * Builds the user-center screen: a row of order-status shortcuts, four item rows, the stored user
 * name and a customer name fetched from the server. onCreateView inflates the layout, binds and
 * labels the views in initView, then calls getData, whose asynchronous reply fills the role text.
 * Taps are routed by view id in onClick to the matching activity; every order shortcut opens
 * OrderActivity with an integer "select" extra from 0 to 4. One shared instance is handed out by
 * getInstance.
 */
package com.dralevo.hssn.ec.language.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.share.com.okhttp.callback.RequestCallback;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.activity.ContactUsActivity;
import com.dralevo.hssn.ec.language.activity.DealerInformationActivity;
import com.dralevo.hssn.ec.language.activity.MyAccountsActivity;
import com.dralevo.hssn.ec.language.activity.MyCollectionActivity;
import com.dralevo.hssn.ec.language.activity.OrderActivity;
import com.dralevo.hssn.ec.language.activity.PersonalSettingsActivity;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.SharedUtil;
import com.dralevo.hssn.ec.language.view.ItemView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterFragment extends Fragment implements View.OnClickListener {
  /**
   * Holds the shared instance; the first getInstance call creates it and later calls return the
   * same object.
   */
  private static CenterFragment mCenterFragment;

  private LinearLayout mDaiqueren, mYiqueren, mDaifahuo, mYifahuo, mQuanbu;
  private ItemView mZhangdan, mShoucang, mShezhi, mLianxi;
  private RelativeLayout mUserLayout, mLookOrders;
  private TextView mAccount, mCustNmae;

  /**
   * Request address, built from Host.host when the fragment is constructed.
   */
  private String userUrl = Host.host + "/app/international/userCenter.do";

  public static CenterFragment getInstance() {
    if (mCenterFragment == null) {
      mCenterFragment = new CenterFragment();
    }
    return mCenterFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_center, container, false);

    // initView must run first, because getData's callback writes into mCustNmae.
    initView(view);
    getData();
    return view;
  }

  private void initView(View view) {
    mDaiqueren = view.findViewById(R.id.daiqueren_layout);
    mYiqueren = view.findViewById(R.id.yiqueren_layout);
    mDaifahuo = view.findViewById(R.id.daifahuo_layout);
    mYifahuo = view.findViewById(R.id.yifahuo_layout);
    mQuanbu = view.findViewById(R.id.quanbu_layout);
    mZhangdan = view.findViewById(R.id.zhangdan_item);
    mShoucang = view.findViewById(R.id.shoucang_item);
    mShezhi = view.findViewById(R.id.shezhi_item);
    mLianxi = view.findViewById(R.id.lianxi_item);
    // Labels and icons for the four item rows are set here in code, each from a string and a
    // drawable resource.
    mZhangdan.setContent(getString(R.string.center_bills));
    mZhangdan.setIcon(R.drawable.n_user_icon02);
    mShoucang.setContent(getString(R.string.center_favorites));
    mShoucang.setIcon(R.drawable.icon_shoucang);
    mShezhi.setContent(getString(R.string.center_settings));
    mShezhi.setIcon(R.drawable.icon_shezhi);
    mLianxi.setContent(getString(R.string.center_contact));
    mLianxi.setIcon(R.drawable.icon_lianxi);


    mUserLayout = view.findViewById(R.id.user_layout);
    mLookOrders = view.findViewById(R.id.ry_order);
    mAccount = view.findViewById(R.id.user_name);
    // Filled from the locally stored "user_name" at inflate time, not from the server reply.
    mAccount.setText(SharedUtil.getInstance(getActivity()).getString("user_name"));
    mCustNmae = view.findViewById(R.id.user_role);

    mZhangdan.setOnClickListener(this);
    mShoucang.setOnClickListener(this);
    mShezhi.setOnClickListener(this);
    mLianxi.setOnClickListener(this);
    mUserLayout.setOnClickListener(this);
    mDaiqueren.setOnClickListener(this);
    mYiqueren.setOnClickListener(this);
    mDaifahuo.setOnClickListener(this);
    mYifahuo.setOnClickListener(this);
    mQuanbu.setOnClickListener(this);
    mLookOrders.setOnClickListener(this);

  }

  @Override
  public void onClick(View v) {
    // Both ry_order and quanbu_layout send select 0, while the status layouts send daiqueren 1,
    // yiqueren 2, daifahuo 3 and yifahuo 4. Ids with no case are ignored.
    switch (v.getId()) {
      case R.id.user_layout:
        startActivity(new Intent(getActivity(), DealerInformationActivity.class));
        break;
      case R.id.ry_order:
      case R.id.quanbu_layout:
        Intent intent = new Intent(getActivity(), OrderActivity.class);
        intent.putExtra("select", 0);
        startActivity(intent);
        break;
      case R.id.zhangdan_item://账单
        startActivity(new Intent(getActivity(), MyAccountsActivity.class));
        break;
      case R.id.daiqueren_layout:
        Intent intent1 = new Intent(getActivity(), OrderActivity.class);
        intent1.putExtra("select", 1);
        startActivity(intent1);
        break;
      case R.id.yiqueren_layout:
        Intent intentq = new Intent(getActivity(), OrderActivity.class);
        intentq.putExtra("select", 2);
        startActivity(intentq);
        break;
      case R.id.daifahuo_layout:
        Intent intent3 = new Intent(getActivity(), OrderActivity.class);
        intent3.putExtra("select", 3);
        startActivity(intent3);
        break;
      case R.id.yifahuo_layout:
        Intent intent4 = new Intent(getActivity(), OrderActivity.class);
        intent4.putExtra("select", 4);
        startActivity(intent4);
        break;
      case R.id.shoucang_item:
        startActivity(new Intent(getActivity(), MyCollectionActivity.class));
        break;
      case R.id.shezhi_item:
        startActivity(new Intent(getActivity(), PersonalSettingsActivity.class));
        break;
      case R.id.lianxi_item:
        startActivity(new Intent(getActivity(), ContactUsActivity.class));
        break;
    }
  }


  /**
   * Posts an empty parameter map to userUrl and, on success, shows the reply's custName. It can be
   * called again to refresh that text.
   */
  public void getData() {
    HashMap<String, String> map = new HashMap<>();

    HttpRequest.postString(getActivity(), userUrl, map, new RequestCallback() {
      @Override
      public void success(String body) {
        super.success(body);
        try {
          JSONObject object = new JSONObject(body);
          // optString yields an empty string when custName is absent, so the label is cleared
          // rather than keeping its old value.
          mCustNmae.setText(object.optString("custName"));
        } catch (JSONException e) {
          // A body that isn't JSON is only logged, leaving the role text as it was.
          e.printStackTrace();
        }
      }
    });

  }


}
