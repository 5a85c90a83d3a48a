/*
 * Runs the shop home screen. initView builds three grids over field-held lists (category tabs, new
 * products and a paged "like" list), then requests the home data and the first like page. The home
 * response fills the tabs, the new products and the banner. Each like response either replaces or
 * extends its list, depending on the shared page counter. Product rows open the detail screen,
 * toggle the wishlist flag or add one unit to the cart, and each of these actions sends guests to
 * login first. The host activity must implement FragmentListener, which receives category ids and
 * the "cart" signal.
 */
package com.altetor.gdh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.activity.LoginActivity;
import com.altetor.gdh.activity.MsgListActivity;
import com.altetor.gdh.activity.ProductDetailActivity;
import com.altetor.gdh.activity.SearchActivity;
import com.altetor.gdh.entity.CommonBean;
import com.altetor.gdh.entity.HomeBean;
import com.altetor.gdh.entity.LikeListBean;
import com.altetor.gdh.event.AddCartEvent;
import com.altetor.gdh.event.ChangeEvent;
import com.altetor.gdh.impl.FragmentListener;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.GlideImageLoader;
import com.altetor.gdh.utils.PictureUtils;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.UserUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.event.IEvent;
import com.vise.xsnow.event.Subscribe;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import tech.com.commoncore.base.BaseTitleFragment;
import tech.com.commoncore.utils.ToastUtil;
import tech.com.commoncore.widget.ClearEditText;

/**
 * Each list below is handed to its adapter at construction, so network callbacks only clear or
 * refill it and then notify; replacing the list object would detach it from the adapter.
 */
public class FirstFragment extends BaseTitleFragment {



    /**
     * Category tab items, four per row, refilled from the home response's recommend section.
     */
    private CommonAdapter<HomeBean.DataBean.RecommendBean> mTabAdapter;
    private ArrayList<HomeBean.DataBean.RecommendBean> tabList = new ArrayList<>();

    /**
     * Products from the home response's new section, shown in rvRecommended.
     */
    private ArrayList<HomeBean.DataBean.NewBean.ProductBean> newBeans = new ArrayList<>();

    private CommonAdapter<HomeBean.DataBean.NewBean.ProductBean> mNewAdapter;

    /**
     * Paged like list, grown by getLike as the user loads more.
     */
    private CommonAdapter<LikeListBean.DataBean.ProductsBean> mLikeAdapter;
    private ArrayList<LikeListBean.DataBean.ProductsBean> mLikeList = new ArrayList<>();

    private ClearEditText etSearch;
    private RecyclerView rvTab;
    private RecyclerView rvTimeToBuy;
    private RecyclerView rvRecommended;
    RecyclerView mRvLike;
    private ImageView imgNews;
    private Banner mBanner;

    /**
     * Owns pull-to-refresh and load-more for the whole page, and holds the no-more-data flag.
     */
    private SmartRefreshLayout smartLayoutRootFastLib;


    /**
     * Puts an inflated search layout in the title bar's centre slot and gives the bar a white
     * background.
     */
    @Override
    public void setTitleBar(TitleBarView mTitleBar) {

        View centerView = View.inflate(mContext, R.layout.layout_search, null);

        TitleBarView.ViewAction centerAction = mTitleBar.new ViewAction(centerView);

        mTitleBar.addCenterAction(centerAction)
                .setBackgroundColor(getResources().getColor(R.color.page_white));
    }

    /**
     * Adapters must exist before getData and getLike run, because their success callbacks call
     * notifyDataSetChanged on them.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mRvLike = mContentView.findViewById(R.id.rv_like);

        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);

        mBanner = mContentView.findViewById(R.id.banner);

        rvTab=mContentView.findViewById(R.id.rv_tab);
        rvTimeToBuy=mContentView.findViewById(R.id.rv_timeToBuy);
        rvRecommended=mContentView.findViewById(R.id.rv_recommended);
        imgNews=mContentView.findViewById(R.id.img_search);
        etSearch=mContentView.findViewById(R.id.et_search);

        // Uses a Material-style header with the bezier wave drawn under it.
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));


        showTabRv();
        showNewRv();
        showRv();

        // A refresh reloads everything from page 1. It also clears the no-more-data flag that an
        // empty later page may have set.
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smartLayoutRootFastLib.setNoMoreData(false);
                page=1;
                getData();
                getLike();
                // The refresh animation is closed at once and does not wait for the two request
                // callbacks.
                smartLayoutRootFastLib.finishRefresh();
            }
        });
        // Load-more only advances the like list. For example, after two loads page is 3 and
        // getLike asks for page 3.
        smartLayoutRootFastLib.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page rises before the request and is not rolled back if that request fails or
                // returns nothing.
                page++;
                getLike();
                smartLayoutRootFastLib.finishLoadMore();
            }
        });


        // Initial load, run once when the view is built.
        getData();
        getLike();


        // The message icon opens the message list for a logged-in user and the login screen for
        // anyone else.
        imgNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UserGlobal.getUserImp().isLogin()) {
                    startActivity(new Intent(mContext, MsgListActivity.class));
                }else{
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

            }
        });

        // Tapping the search field opens the separate search screen rather than searching here.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
    }

    /**
     * One-based page of the like list, shared by getLike, the refresh listener and the load-more
     * listener.
     */
    int page=1;

    /**
     * Posts the "link" action with the current page and customer id, then merges the returned
     * products into mLikeList.
     */
    private void getLike() {
        showLoading();
        PostRequest request = ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action",  "link")

                .addParam("page", page+"")

                .addParam("customer_id", UserUtils.getCustomer_id());

        //请求数据
        request.request(new ACallback<LikeListBean>() {
            @Override
            public void onSuccess(LikeListBean bean) {

                // Only a response code of 100 updates the list. Any other code shows the server's
                // message as a toast.
                if (bean.getCode() == 100) {
                    // Page 1 replaces the list. For example, a refresh after page 3 resets page to
                    // 1, so the stale rows are cleared before the new ones are added.
                    if(page==1){
                        mLikeList.clear();
                        mLikeList.addAll(bean.getData().getProducts());
                    }else {
                        // A later page with no products marks the end of data, which stops further
                        // load-more until the next refresh.
                        if(bean.getData().getProducts().size()>0){
                            mLikeList.addAll(bean.getData().getProducts());
                        }else{
                            smartLayoutRootFastLib.setNoMoreData(true);
                        }
                    }
                    mLikeAdapter.notifyDataSetChanged();
                }else{
                    ToastUtil.show(bean.getMessage()+"");
                }

                hideLoading();
            }


            @Override
            public void onFail(int errCode, String errMsg) {
                hideLoading();

                // Network or parse failures show a generic failure dialog; the list and the page
                // counter stay as they are.
                UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));

            }
        });
    }

    /**
     * Two-column grid for the like list. Vertical scrolling is turned off, so the grid lays out
     * every row and leaves scrolling to its parent.
     */
    private void showRv(){
        mRvLike.setLayoutManager(new GridLayoutManager(mContext, 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvLike.setItemAnimator(new DefaultItemAnimator());


        mLikeAdapter=new CommonAdapter<LikeListBean.DataBean.ProductsBean>(mContext, R.layout.item_like_product,mLikeList) {
            @Override
            protected void convert(ViewHolder holder, LikeListBean.DataBean.ProductsBean bean, int position) {
                // The heart icon mirrors the item's wishlist flag, so a flag change shows up only
                // after the adapter is notified.
                holder.setImageResource(R.id.iv_heart,bean.isWishlist()?R.mipmap.collection:R.mipmap.uncollect);
                PictureUtils.loadUrlPic(mContext,bean.getImage(),holder.getView(R.id.iv_photo));
                holder.setText(R.id.tv_name,bean.getName());
                holder.setText(R.id.tv_price,bean.getPrice());
                // Opens product detail with request code 1001, which onActivityResult matches to
                // switch to the cart.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ProductDetailActivity.class);
                        intent.putExtra("product_id",bean.getProduct_id());
                        startActivityForResult(intent, 1001);
                    }
                });


                // Wishlist toggle for a like row. Guests are sent to login and nothing is sent to
                // the server.
                holder.setOnClickListener(R.id.iv_heart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!UserGlobal.getUserImp().isLogin()){
                            startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }

                        // collect updates the item bound to this row.
                        collect(bean.isWishlist(),bean.getProduct_id(),bean,true);
                    }
                });

                // Adds one unit of this product to the cart, again only for logged-in users.
                holder.setOnClickListener(R.id.iv_shopping_car, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!UserGlobal.getUserImp().isLogin()){
                            startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }

                        addShoppingCar(bean.getProduct_id());
                    }
                });
            }
        };

        mRvLike.setAdapter(mLikeAdapter);

    }

    /**
     * Two-column staggered grid for new products. It reuses the like row layout, so the same view
     * ids and click actions apply.
     */
    private void showNewRv() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        rvRecommended.setLayoutManager(layoutManager);
        mNewAdapter = new CommonAdapter<HomeBean.DataBean.NewBean.ProductBean>(mContext, R.layout.item_like_product, newBeans) {
            @Override
            protected void convert(ViewHolder holder, HomeBean.DataBean.NewBean.ProductBean bean, int position) {
                holder.setImageResource(R.id.iv_heart,bean.isWishlist()?R.mipmap.collection:R.mipmap.uncollect);
                PictureUtils.loadUrlPic(mContext,bean.getImage(),holder.getView(R.id.iv_photo));
                holder.setText(R.id.tv_name,bean.getName());
                holder.setText(R.id.tv_price,bean.getPrice());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ProductDetailActivity.class);
                        intent.putExtra("product_id",bean.getProduct_id());
                        startActivityForResult(intent, 1001);
                    }
                });

                holder.setOnClickListener(R.id.iv_heart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!UserGlobal.getUserImp().isLogin()){
                            startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }

                        // Passing false makes collect set the flag directly, without refreshing
                        // the like adapter.
                        collect(bean.isWishlist(),bean.getProduct_id(),bean,false);
                    }
                });

                holder.setOnClickListener(R.id.iv_shopping_car, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!UserGlobal.getUserImp().isLogin()){
                            startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }

                        addShoppingCar(bean.getProduct_id());
                    }
                });
            }
        };
        rvRecommended.setAdapter(mNewAdapter);
        // Binds zero rows at this point; getData fills newBeans later.
        mNewAdapter.notifyDataSetChanged();

    }

    /**
     * Posts the "wishlist" action for the product. On a code of 100 it flips the local flag to the
     * opposite of the value passed in, so a true wishlist becomes false and the reverse.
     */
    private void collect(boolean wishlist, String product_id, HomeBean.DataBean.NewBean.ProductBean item, boolean inLikeList) {

        showLoading();
        PostRequest request = ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action",  "wishlist")
                .addParam("product_id", product_id)

                .addParam("customer_id", UserUtils.getCustomer_id());

        //请求数据
        request.request(new ACallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean bean) {

                if (bean.getCode() == 100) {

                    // Like-list rows also refresh mLikeAdapter. The other branch gives the same
                    // flip through an explicit if/else.
                    if (inLikeList) {
                        item.setWishlist(!wishlist);
                        mLikeAdapter.notifyDataSetChanged();
                    } else if(wishlist){
                        item.setWishlist(false);
                    }else {
                        item.setWishlist(true);
                    }
                    // mNewAdapter is notified on every successful response, including like-list
                    // toggles.
                    mNewAdapter.notifyDataSetChanged();
                }else{
                    // Any code other than 100 leaves the flag unchanged and shows a failure
                    // dialog.
                    UIDialogUtils.showUIDialog(mContext,"收藏失敗");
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

    /**
     * Posts the "addCart" action with a fixed quantity of 1 for the given product and the current
     * customer.
     */
    private void addShoppingCar(String product_id) {


        showLoading();
        PostRequest request = ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action",  "addCart")
                .addParam("product_id", product_id)
                .addParam("qty", "1")

                .addParam("customer_id", UserUtils.getCustomer_id());

        //请求数据
        request.request(new ACallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean bean) {

                if (bean.getCode() == 100) {

                    // A code of 100 posts an AddCartEvent on the shared bus, so any subscriber
                    // elsewhere learns of the addition, and then shows a confirmation.
                    BusManager.getBus().post(new AddCartEvent());
                    UIDialogUtils.showUIDialog(mContext,"成功添加購物車");
                }else{
                    UIDialogUtils.showUIDialog(mContext,"添加購物車失敗");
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

    /**
     * Posts the "home" action. On a code of 100 it stores the response, refills the tab and
     * new-product lists, and rebuilds the banner.
     */
    private void getData() {


        showLoading();
        PostRequest request = ViseHttp.POST("https://www.shop.example/api/V3/")
            .addParam("action",  "home")
                .addParam("customer_id", UserUtils.getCustomer_id());

        //请求数据
        request.request(new ACallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean bean) {

                if (bean.getCode() == 100) {
                    // Stored before upBanner runs, because upBanner reads the field rather than
                    // taking a parameter.
                    mHomeBean=bean;

                    tabList.clear();
                    tabList.addAll(bean.getData().getRecommend());
                    mTabAdapter.notifyDataSetChanged();

                    newBeans.clear();
                    newBeans.addAll(bean.getData().getNewX().getProduct());
                    mNewAdapter.notifyDataSetChanged();

                    upBanner();
                }else{
                    ToastUtil.show(bean.getMessage()+"");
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

    /**
     * Latest home response with a code of 100; it stays null until the first one arrives.
     */
    HomeBean mHomeBean;
    /**
     * Turns the stored banner entries into a list of image URLs and starts an auto-playing
     * carousel.
     */
    private void upBanner()
    {
        // With no response yet or an empty banner list, the banner's visibility and content are
        // left as they were.
        if (mHomeBean != null && mHomeBean.getData().getBanner().size() > 0) {
            mBanner.setVisibility(View.VISIBLE);

            List<String> images=new ArrayList<>();
            // Copies one image URL per banner entry in order, so three entries give a three-image
            // carousel.
            for (int i=0;i<mHomeBean.getData().getBanner().size();i++){
                images.add(mHomeBean.getData().getBanner().get(i).getImage());
            }

            //设置banner样式
            mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            //设置图片加载器
            mBanner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            mBanner.setImages(images);
            //设置banner动画效果

            mBanner.setBannerAnimation(Transformer.Default);
            //设置轮播间隔和自动轮播
            mBanner.setDelayTime(2500);
            // Each slide shows for 2500 ms before the carousel advances.
            mBanner.isAutoPlay(true);
            mBanner.setVisibility(View.VISIBLE);

            //banner设置方法全部调用完毕时最后调用
            mBanner.start();
        }
    }

    /**
     * Four-column grid of category tabs, each showing an image and the category name.
     */
    private void showTabRv() {
        rvTab.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvTab.setItemAnimator(new DefaultItemAnimator());
        mTabAdapter = new CommonAdapter<HomeBean.DataBean.RecommendBean>(mContext, R.layout.item_tab_home, tabList) {
            @Override
            protected void convert(ViewHolder holder, HomeBean.DataBean.RecommendBean bean, int position) {



                PictureUtils.loadUrlPic(mContext,bean.getImage(),holder.getView(R.id.img_tab));
                holder.setText(R.id.tv_tab,bean.getCate_name());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the category id to the host as a string. The host receives "cart"
                        // through the same callback from onActivityResult.
                        mFragmentListener.onFragment(bean.getCate_id()+"");
                    }
                });
            }
        };

        rvTab.setAdapter(mTabAdapter);
        mTabAdapter.notifyDataSetChanged();

    }

    /**
     * Host activity callback. It is set in onAttach, before any tab click or activity result can
     * use it.
     */
    FragmentListener mFragmentListener;

    /**
     * Fails fast with IllegalArgumentException when the host context does not implement
     * FragmentListener, so later callbacks never find the field null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof FragmentListener)) {
            throw new IllegalArgumentException("Activity must implements FragmentListener");
        }
        mFragmentListener = (FragmentListener) context;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_first;
    }

    /**
     * Only a detail screen started with request 1001 that returns RESULT_OK with non-null data
     * sends "cart" to the host. Any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mFragmentListener.onFragment("cart");
            }
        }
    }

    /**
     * Bus handler. Only a ChangeEvent whose getNum() is 10 reloads the home data; the like list
     * and the page counter are left untouched.
     */
    @Subscribe
    public void onEvent(IEvent event) {

        if(event instanceof ChangeEvent){
            ChangeEvent changeEvent= (ChangeEvent) event;
            if(changeEvent.getNum()==10){
                getData();
            }
        }

    }
}
