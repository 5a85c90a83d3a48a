/*
 * Shows special-offer products in a two-column staggered grid with pull-to-refresh. initView finds
 * the views, builds the adapter over mList and loads the list, and every refresh reloads it. Each
 * row opens the product detail on tap. Its heart icon toggles the wishlist and its cart icon adds
 * one unit, but logged-out users are sent to the login screen instead. Every request treats code
 * 100 as success, and the adapter and callbacks share mList, so changes are made by mutating that
 * list and calling notifyDataSetChanged.
 */
package com.altetor.gdh.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.activity.LoginActivity;
import com.altetor.gdh.activity.ProductDetailActivity;
import com.altetor.gdh.api.Urls;
import com.altetor.gdh.entity.CommonBean;
import com.altetor.gdh.entity.SpecialBean;
import com.altetor.gdh.event.AddCartEvent;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.PictureUtils;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.UserUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import tech.com.commoncore.base.BaseTitleFragment;

import static com.altetor.gdh.api.Urls.BASE_URL;

public class DiscountsFragment extends BaseTitleFragment {
  private SmartRefreshLayout refreshLayout;
  private RecyclerView rv;
  private CommonAdapter<SpecialBean.DataBean> mAdapter;
  /**
   * Handed to the adapter by reference; getData refills it in place rather than replacing it, so
   * the adapter keeps reading the same list.
   */
  private ArrayList<SpecialBean.DataBean> mList = new ArrayList<>();
  /**
   * Shown only when a successful load returns no items.
   */
  private TextView tvNoData;

  @Override

  public void setTitleBar(TitleBarView titleBar) {
    titleBar.setBackgroundColor(getResources().getColor(R.color.page_bg));
    titleBar.setTitleMainText("優惠活動").setRightText("").setRightTextColor(getResources().getColor(R.color.text_content))
        .setRightTextColor(Color.WHITE)
        .setOnRightTextClickListener(new View.OnClickListener() {

          public void onClick(View v) {

          }
        });
  }

  @Override
  public int getContentLayout() {
    return R.layout.fragment_discounts;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // Views come from mContentView, the layout named by getContentLayout.
    refreshLayout = mContentView.findViewById(R.id.refreshLayout);
    rv = mContentView.findViewById(R.id.rv);
    tvNoData = mContentView.findViewById(R.id.tv_no_data);
    refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
    // showRv must run before getData, because the load callback calls
    // mAdapter.notifyDataSetChanged and would hit a null adapter otherwise.
    showRv();
    getData();
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        getData();
        // The refresh spinner stops immediately, before the reload returns; the loading indicator
        // started in getData covers the wait.
        refreshLayout.finishRefresh();
      }
    });
  }

  private void showRv() {
    // Two columns stacked vertically; item heights may differ.
    StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    rv.setLayoutManager(mLayoutManager);
    mAdapter = new CommonAdapter<SpecialBean.DataBean>(mContext, R.layout.item_like_product, mList) {
      @Override
      protected void convert(ViewHolder holder, SpecialBean.DataBean data, int position) {
        // The icon is re-bound from the item flag on every notify, so a flipped flag shows after
        // the next redraw.
        holder.setImageResource(R.id.iv_heart, data.isWishlist() ? R.mipmap.collection : R.mipmap.uncollect);
        PictureUtils.loadUrlPic(mContext, data.getImage(), holder.getView(R.id.iv_photo));
        holder.setText(R.id.tv_name, data.getName());
        holder.setText(R.id.tv_price, data.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(mContext, ProductDetailActivity.class);
            intent.putExtra("product_id", data.getProduct_id());
            // Request code 1001 identifies this launch in any result returned to the fragment.
            startActivityForResult(intent, 1001);
          }
        });
        holder.setOnClickListener(R.id.iv_heart, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // A logged-out tap only opens the login screen; the wishlist request is not sent.
            if (!UserGlobal.getUserImp().isLogin()) {
              startActivity(new Intent(mContext, LoginActivity.class));
            } else {
              // collect updates this row's own entry when the reply arrives.
              collect(data.isWishlist(), data.getProduct_id(), data);
            }
          }
        });
        holder.setOnClickListener(R.id.iv_shopping_car, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Same login gate as the heart icon; no cart request is sent while logged out.
            if (!UserGlobal.getUserImp().isLogin()) {
              startActivity(new Intent(mContext, LoginActivity.class));
            } else {
              addShoppingCar(data.getProduct_id());
            }
          }
        });

      }
    };

    rv.setAdapter(mAdapter);
  }

  /**
   * Toggles the wishlist for one product. wishlist is the state before the click, and item is the
   * entry of mList whose flag is flipped, only when the code is 100.
   */
  private void collect(boolean wishlist, String product_id, SpecialBean.DataBean item) {
    showLoading();
    // The same action serves both add and remove; the request carries only product and customer,
    // not the desired state.
    ViseHttp.POST(BASE_URL).addParam("action", Urls.WISHLIST)
        .addParam("product_id", product_id)
        .addParam("customer_id", UserUtils.getCustomer_id())
        .request(new ACallback<CommonBean>() {
          @Override
          public void onSuccess(CommonBean data) {
            if (data.getCode() == 100) {
              if (wishlist) {
                item.setWishlist(false);
              } else {
                item.setWishlist(true);
              }
              // Redraws every row, not just the changed one.
              mAdapter.notifyDataSetChanged();
            } else {
              UIDialogUtils.showUIDialog(mContext, "收藏失敗");
            }
            hideLoading();
          }

          @Override
          public void onFail(int errCode, String errMsg) {
            hideLoading();
            UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
          }
        });
  }

  private void addShoppingCar(String product_id) {
    showLoading();
    // Quantity is fixed at "1", so each tap adds a single unit.
    ViseHttp.POST(BASE_URL).addParam("action", Urls.ADDCART)
        .addParam("product_id", product_id)
        .addParam("qty", "1")
        .addParam("customer_id", UserUtils.getCustomer_id())
        .request(new ACallback<CommonBean>() {
          @Override
          public void onSuccess(CommonBean data) {
            if (data.getCode() == 100) {
              // Posted only when the server reports 100, letting bus subscribers react to the cart
              // change.
              BusManager.getBus().post(new AddCartEvent());
              UIDialogUtils.showUIDialog(mContext, "成功添加購物車");
            } else {
              UIDialogUtils.showUIDialog(mContext, "添加購物車失敗");
            }
            hideLoading();
          }

          @Override
          public void onFail(int errCode, String errMsg) {
            hideLoading();
            UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
          }
        });

  }


  private void getData() {
    showLoading();
    // Sends only platform and action, with no customer id or paging parameters.
    ViseHttp.POST(BASE_URL).addParam("platform", "android").addParam("action", Urls.SPECIALOFFERPRODUCT).request(new ACallback<SpecialBean>() {
      @Override
      public void onSuccess(SpecialBean data) {
        if (data.getCode() == 100) {
          // Clearing before adding replaces the content, so repeated refreshes do not duplicate
          // items.
          mList.clear();
          mList.addAll(data.getData());
          mAdapter.notifyDataSetChanged();

          // The empty label follows the latest successful load, e.g. zero items shows it and three
          // items hides it.
          if (data.getData().size() <= 0) {
            tvNoData.setVisibility(View.VISIBLE);
          } else {
            tvNoData.setVisibility(View.GONE);
          }
        } else {
          // A non-100 reply shows the server message and leaves the previous list and label as
          // they were.
          UIDialogUtils.showUIDialog(mContext, data.getMessage());
        }
        hideLoading();
      }

      @Override
      public void onFail(int errCode, String errMsg) {
        // A failed request likewise keeps the current list and no-data label.
        hideLoading();
        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
      }
    });

  }


}
