/*
 * Builds the home screen: an advertisement banner, an optional pop-up ad, four shortcut tiles and
 * a grid of sale products. onCreateView creates the wait dialog, binds views, then fires two POST
 * requests whose asynchronous callbacks fill the banner and the grid. mList is shared: getListData
 * replaces it, and the grid's click handler reads it by position to get a product pid. isShowAdver
 * lets the pop-up ad appear once per fragment instance, and getInstance(true) replaces the cached
 * instance, which resets that flag.
 */
package com.dralevo.hssn.ec.language.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.activity.GoodsDetailsActivity;
import com.dralevo.hssn.ec.language.activity.MainActivity;
import com.dralevo.hssn.ec.language.activity.MyAccountsActivity;
import com.dralevo.hssn.ec.language.activity.MyCollectionActivity;
import com.dralevo.hssn.ec.language.activity.OrderActivity;
import com.dralevo.hssn.ec.language.activity.WebViewActivity;
import com.dralevo.hssn.ec.language.adapter.HomeGdAdapter;
import com.dralevo.hssn.ec.language.adapter.HomeImageHolder;
import com.dralevo.hssn.ec.language.dialog.AdvertisementDialog;
import com.dralevo.hssn.ec.language.dialog.DialogTools;
import com.dralevo.hssn.ec.language.model.Advertisement;
import com.dralevo.hssn.ec.language.model.GoodsModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页界面
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

  private final String AD_URL = Host.host + "/app/international/b2bIndex.do?";
  private final String SALE_LIST_URL = Host.host + "/app/international/b2bsaleProductList.do?";
  private static HomeFragment mHomeFragment;
  public Dialog waitDialog;
  private HomeGdAdapter mHomeGdAdapter;
  private List<Advertisement> mAdvertList;
  private LinearLayout mMyOrderLay, mRechargeLay, mMyBillLay, mCollectLay;
  private ConvenientBanner mConvenientBanner;
  private ScrollGridView mGridView;
  /**
   * Starts empty and is swapped for the parsed product list in getListData. The grid adapter is
   * rebuilt from that same list, so click positions line up with it.
   */
  private List<GoodsModel> mList = new ArrayList<>();
  private boolean isShowAdver = true;//记录是否展示广告页

  /**
   * Returns the cached instance, creating one on first use or whenever isrefresh is true. A new
   * instance starts with isShowAdver true and an empty mList.
   */
  public static HomeFragment getInstance(boolean isrefresh) {
    if (mHomeFragment == null || isrefresh) {
      mHomeFragment = new HomeFragment();
    }
    return mHomeFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_home, container, false);
    // Created before getListData, which shows it at once. initView also runs before both requests
    // because their callbacks write into the banner and the grid.
    waitDialog = new DialogTools(getActivity()).getWaitView(getString(R.string.loading));
    initView(view);
    getAdvertisement();
    getListData();
    return view;
  }

  private void initView(View view) {
    mConvenientBanner = view.findViewById(R.id.cb_banner);
    mGridView = view.findViewById(R.id.gv);

    mMyOrderLay = view.findViewById(R.id.my_order_layout);
    mRechargeLay = view.findViewById(R.id.recharge_layout);
    mMyBillLay = view.findViewById(R.id.my_bill_layout);
    mCollectLay = view.findViewById(R.id.collect_layout);

    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
        intent.putExtra("pid", mList.get(position).getPid());
        startActivity(intent);
      }
    });

    mMyOrderLay.setOnClickListener(this);
    mRechargeLay.setOnClickListener(this);
    mMyBillLay.setOnClickListener(this);
    mCollectLay.setOnClickListener(this);


  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.my_order_layout:
        Intent intent = new Intent(getActivity(), OrderActivity.class);
        intent.putExtra("select", 0);
        startActivity(intent);
        break;
      // Switches the host's content to MoneyFragment; the cast requires this fragment to be hosted
      // by MainActivity.
      case R.id.recharge_layout:
        ((MainActivity) getActivity()).setFragment(2, MoneyFragment.getInstance());
        break;
      case R.id.my_bill_layout:
        startActivity(new Intent(getActivity(), MyAccountsActivity.class));
        break;
      case R.id.collect_layout:
        startActivity(new Intent(getActivity(), MyCollectionActivity.class));
        break;
    }
  }

  /**
   * 获取广告页的数据
   */
  private void getAdvertisement() {
    // No parameters are sent; 16 is only the map's initial capacity.
    Map<String, String> map = new HashMap<>(16);
    HttpRequest.postString(getActivity(), AD_URL, map, new RequestCallback() {
      @Override
      public void success(String body) {
        super.success(body);
        try {
          JSONObject object = new JSONObject(body);

          // fastjson turns the advert_list JSON array into Advertisement objects; the banner block
          // below runs only when this list is non-null.
          mAdvertList = JSON.parseArray(object.getString("advert_list"),Advertisement.class);

          // getString throws when either pop-up key is missing. The catch below then skips the
          // banner setup as well, since that code comes after these reads.
          String adPicUrlEject = object.getString("ad_picurl_eject");
          String adJumpUrlEject = object.getString("ad_jumpurl_eject");
          //第一次显示的时候弹窗
          if (isShowAdver && !TextUtils.isEmpty(adPicUrlEject)) {
            // Clearing the flag means later replies in this instance show no pop-up. An empty
            // picture address shows nothing and leaves the flag set.
            new AdvertisementDialog(getActivity(), R.style.TranslucentNoFrameDialogStyle, adPicUrlEject, adJumpUrlEject).show();
            isShowAdver = false;
          }
          if (mAdvertList != null) {
            // Collects each advert's picture URL, in list order, as the banner pages.
            final List<String> networkImages = new ArrayList<>();
            for (Advertisement advert : mAdvertList) {
              networkImages.add(advert.getPicurl());
            }

            // startTurning(4000) auto-advances pages every 4000 ms. With exactly one advert,
            // looping is off and no page indicator is set. Otherwise, an empty list included,
            // looping is on and the two drawables form the indicator.
            mConvenientBanner.startTurning(4000);
            if (mAdvertList.size() == 1) {
              mConvenientBanner.setCanLoop(false);
            } else {
              mConvenientBanner.setCanLoop(true);
              mConvenientBanner.setPageIndicator(new int[]{R.drawable.shape_line_gray, R.drawable.shape_line_red});
            }
            mConvenientBanner.setPages(
                    new CBViewHolderCreator<HomeImageHolder>() {
                      @Override
                      public HomeImageHolder createHolder() {
                        return new HomeImageHolder(true);
                      }
                    }, networkImages)
                    .setOnItemClickListener(new OnItemClickListener() {
                      @Override
                      public void onItemClick(int position) {
                        // The modulo keeps the index inside mAdvertList: with 3 adverts, a
                        // position of 4 selects index 1.
                        final Advertisement mAdvert = mAdvertList.get(position % mAdvertList.size());
                        int openType = mAdvert.getOpen_type();
                        // Types 1 to 3 open the advert's url in WebViewActivity without a token,
                        // and 4 switches to SaleListFragment. Type 5 opens a product detail using
                        // url as the pid, and any other type does nothing.
                        switch (openType) {
                          case 1:
                          case 2:
                          case 3:
                            Bundle bundle = new Bundle();
                            bundle.putString("title_name", mAdvert.getTitle());
                            bundle.putString("url", mAdvert.getUrl());
                            bundle.putBoolean("needToken", false);
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                            break;
                          case 4:// app内部活动列表页
                            ((MainActivity) getActivity()).setFragment(1, SaleListFragment.getInstance());
                            break;
                          case 5:// app内部商品详情
                            Intent detailintent = new Intent(getActivity(), GoodsDetailsActivity.class);
                            detailintent.putExtra("pid", mAdvert.getUrl());
                            startActivity(detailintent);
                            break;
                        }
                      }
                    });
          }
        } catch (Exception e) {
          // Any parse or view error is only logged; the banner keeps whatever state it had.
          e.printStackTrace();
        }

      }

      @Override
      public void onError(String msg) {
        super.onError(msg);
      }
    });
  }

  /**
   * 获取商品的数据
   */
  private void getListData() {
    waitDialog.show();
    Map<String, String> map = new HashMap<>(16);
    // "0" is the only page this screen ever requests.
    map.put("page_num", "0");
    HttpRequest.postString(getActivity(), SALE_LIST_URL, map, new RequestCallback() {
      @Override
      public void success(String body) {
        try {
          JSONObject object = new JSONObject(body);
          // Replaces mList with a new list instead of appending, and a new adapter is built on
          // every reply.
          mList = JSON.parseArray(object.getString("product_list"),GoodsModel.class);
          mHomeGdAdapter = new HomeGdAdapter(getActivity(), mList);
          mGridView.setAdapter(mHomeGdAdapter);
          mGridView.scrollTo(0, 0);
          // The wait dialog is dismissed on a parsed reply or in onError, which a reply that
          // can't be parsed goes to as well.
          waitDialog.dismiss();
        } catch (Exception e) {
          e.printStackTrace();
          onError(e.getMessage());
        }
      }

      @Override
      public void onError(String msg) {
        super.onError(msg);
        waitDialog.dismiss();
      }

    });
  }
}
