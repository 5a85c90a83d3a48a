/*
 * Shows one product fetched by the id passed in the intent, lets the user pick a quantity and add
 * it to the cart, and shows a paged carousel of other products from a second request. initView
 * wires the views and starts both POST requests, which run in no fixed order and each show and
 * hide the loading view on their own. A reply code of 100 counts as success everywhere. Carousel
 * items either add one unit to the cart or open another instance of this screen for result. The
 * cart icon finishes with RESULT_OK, and onActivityResult passes a nested screen's RESULT_OK up,
 * so a whole stack of detail screens closes together.
 */
package com.altetor.gdh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aries.ui.view.radius.RadiusTextView;
import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.entity.CommonBean;
import com.altetor.gdh.entity.ProductDetailBean;
import com.altetor.gdh.entity.TogetherBean;
import com.altetor.gdh.event.AddCartEvent;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.ImageLoader;
import com.altetor.gdh.utils.PictureUtils;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.UserUtils;
import com.altetor.gdh.widget.IndicatorView;
import com.lxj.xpopup.XPopup;
import com.stx.xhb.pagemenulibrary.PageMenuLayout;
import com.stx.xhb.pagemenulibrary.holder.AbstractHolder;
import com.stx.xhb.pagemenulibrary.holder.PageMenuViewHolderCreator;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.ToastUtil;

/**
 * 产品详情
 */
public class ProductDetailActivity extends BaseTitleActivity {

    /**
     * Product id from the "product_id" intent extra; sent with the detail request and with the
     * add-to-cart call from the submit button.
     */
    String product_id = "";
    private ImageView ivPhoto;
    private ImageView ivNoData;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvPriceDis;
    private LinearLayout layoutTime;
    private ImageView ivReduce;
    private TextView tvCount;
    private ImageView ivAdd;
    private TextView tvRemark;
    private ImageView ivShoppingCar;
    private RadiusTextView tvCountCar;
    private RadiusTextView tvSubmit;
    /**
     * Quantity used by the submit button and mirrored in tvCount; starts at 1, the reduce button
     * keeps it at 1 or more, and the add button sets no upper bound.
     */
    private int mCount = 1;
    private PageMenuLayout<TogetherBean.DataBean.New2Bean.ProductBean> mPageMenuLayout;
    private IndicatorView entranceIndicatorView;
    /**
     * Image URL from the detail reply; it stays empty until getData succeeds, so the photo viewer
     * cannot open before then.
     */
    String imgUrl="";
    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText("商品詳情");
    }

    private TextView tvEmpty;

    @Override
    public int getContentLayout() {
        return R.layout.activity_product_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ivPhoto = findViewById(R.id.iv_photo);
        ivNoData = findViewById(R.id.iv_no_data);
        tvName = findViewById(R.id.tv_name);
        tvPrice = findViewById(R.id.tv_price);
        tvPriceDis = findViewById(R.id.tv_price_dis);
        layoutTime = findViewById(R.id.layout_time);
        ivReduce = findViewById(R.id.iv_reduce);
        tvCount = findViewById(R.id.tv_count);
        ivAdd = findViewById(R.id.iv_add);
        tvRemark = findViewById(R.id.tv_remark);
        tvEmpty = findViewById(R.id.tv_empty);
        ivShoppingCar = findViewById(R.id.iv_shopping_car);
        tvCountCar = findViewById(R.id.tv_count_car);
        tvSubmit = findViewById(R.id.tv_submit);
        mPageMenuLayout = findViewById(R.id.pagemenu);
        entranceIndicatorView = mContentView.findViewById(R.id.main_home_entrance_indicator);
        // The extra is cast to String, so the caller must put a String under "product_id".
        product_id = (String) getIntent().getSerializableExtra("product_id");
        // The list must exist before getTogetherData's callback clears and refills it.
        iconBeans = new ArrayList<>();
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the viewer before the detail has loaded or when the reply had no image.
                if(TextUtils.isEmpty(imgUrl)){
                    return;
                }
                new XPopup.Builder(mContext)
                        .asImageViewer(ivPhoto, imgUrl, new ImageLoader()).show();
            }
        });
        getData();
        getTogetherData();
        
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to login and the chosen count is kept; after logging in they
                // must tap again to add.
                if (!UserGlobal.getUserImp().isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    addShoppingCar(product_id,mCount);
                }
            }
        });
        ivReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floor of 1: with count 2, one tap gives 1; a further tap only shows the dialog
                // and leaves 1.
                if (mCount == 1) {
                    UIDialogUtils.showUIDialog(mContext, "商品數量不能少於1");
                    return;
                } else {
                    mCount--;
                    tvCount.setText("" + mCount);
                }

            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCount++;
                tvCount.setText("" + mCount);
            }
        });
        ivShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserGlobal.getUserImp().isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // The caller gets RESULT_OK with extra "data" set to "1"; onActivityResult
                    // forwards this same shape from nested detail screens.
                    Intent data = new Intent();
                    data.putExtra("data", "1");
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

    }

    /**
     * Loads the carousel with action home_3; on code 100 it replaces iconBeans and rebuilds the
     * page menu, on any other code it only hides the loading view, with no message.
     */
    private void getTogetherData() {
        showLoading();
        ViseHttp.POST("https://www.grocer.example/api/V3/")
                .addParam("action", "home_3")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<TogetherBean>() {
                    @Override
                    public void onSuccess(TogetherBean data) {
                        if (data.getCode() == 100) {
                            iconBeans.clear();
                            // clear then addAll replaces the items, so a repeated load does not
                            // duplicate them.
                            iconBeans.addAll(data.getData().getNew_2().getProduct());
                            init();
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

    List<TogetherBean.DataBean.New2Bean.ProductBean> iconBeans;

    /**
     * Binds iconBeans to the page menu and then sizes the indicator to match; it runs after each
     * successful carousel load.
     */
    private void init() {
        mPageMenuLayout.setPageDatas(iconBeans, new PageMenuViewHolderCreator() {
            @Override
            public AbstractHolder createHolder(View itemView) {
                // One holder per item view: initView finds the child views once, bindView fills
                // them for each position.
                return new AbstractHolder<TogetherBean.DataBean.New2Bean.ProductBean>(itemView) {
                    private TextView tv_name;
                    private TextView tv_price;
                    private ImageView iv_photo;
                    private ImageView iv_shopping_car;


                    @Override
                    protected void initView(View rootView) {
                        tv_name = rootView.findViewById(R.id.tv_name);
                        tv_price = rootView.findViewById(R.id.tv_price);
                        iv_photo = rootView.findViewById(R.id.iv_photo);
                        iv_shopping_car = rootView.findViewById(R.id.iv_shopping_car);
                    }

                    @Override
                    public void bindView(RecyclerView.ViewHolder holder, TogetherBean.DataBean.New2Bean.ProductBean data, int pos) {

                        tv_name.setText(data.getName());
                        tv_price.setText(data.getPrice());
                        PictureUtils.loadUrlPic(mContext, data.getImage(), iv_photo);
                        // Listeners are set again on every bind so each captures the item
                        // currently shown at that position.
                        iv_shopping_car.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!UserGlobal.getUserImp().isLogin()) {
                                    startActivity(new Intent(mContext, LoginActivity.class));
                                } else {
                                    // A carousel item always adds quantity 1, independent of
                                    // mCount.
                                    addShoppingCar(data.getProduct_id(),1);
                                }
                            }
                        });
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, ProductDetailActivity.class);
                                intent.putExtra("product_id", data.getProduct_id());
                                // Opens another detail screen on top of this one for the chosen
                                // product, using request code 1001. Its cart icon closes this one
                                // too (onActivityResult).
                                startActivityForResult(intent, 1001);
                            }
                        });
                    }
                };
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_home_entrance;
            }

        });
        // Page count is read after setPageDatas so it reflects the data just set; the indicator is
        // reset to the first page.
        entranceIndicatorView.setIndicatorCount(mPageMenuLayout.getPageCount());
        entranceIndicatorView.setCurrentIndicator(0);
        //设置观察者，来实现联动
        mPageMenuLayout.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                //更新最新的指示点位置
                entranceIndicatorView.setCurrentIndicator(i);
            }
        });
    }

    /**
     * Adds count units of product str to the cart, sending qty as a decimal string. On code 100 it
     * posts AddCartEvent on the bus so subscribers elsewhere can react, then shows a success
     * dialog; any other code shows a failure dialog, and a network failure shows the generic
     * failure text.
     */
    private void addShoppingCar(String str, int count) {
        showLoading();
        ViseHttp.POST("https://www.grocer.example/api/V3/")
                .addParam("action", "addCart")
                .addParam("product_id", str)
                .addParam("qty", ""+count)
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<CommonBean>() {

                    @Override
                    public void onSuccess(CommonBean data) {
                        if (data.getCode() == 100) {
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

    /**
     * Loads the product shown in the header with action productDetail. The views are filled only
     * when the code is 100 and the data object is present; otherwise the server message is
     * toasted, and string concatenation turns a null message into the text "null".
     */
    private void getData() {
        showLoading();
        ViseHttp.POST("https://www.grocer.example/api/V3/")
                .addParam("action", "productDetail")
                .addParam("product_id", product_id)
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<ProductDetailBean>() {
                    @Override
                    public void onSuccess(ProductDetailBean data) {
                        if (data.getCode() == 100 && data.getData()!=null) {
                            // imgUrl is set from the same value that is loaded into ivPhoto, so
                            // the viewer shows the picture on screen.
                            imgUrl=data.getData().getImage();
                            PictureUtils.loadUrlPic(mContext, data.getData().getImage(), ivPhoto);
                            tvName.setText(data.getData().getName());
                            tvPrice.setText(data.getData().getPrice());
                            tvPriceDis.setText(data.getData().getSpecial_price());
                            // The description arrives as HTML and is rendered as styled text
                            // rather than shown as raw tags.
                            tvRemark.setText(Html.fromHtml(data.getData().getDescription()));
                        } else {
                            ToastUtil.show("" + data.getMessage());
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A carousel product's cart icon is handed on, so the caller opens the cart.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The child's intent is passed on unchanged, so its "data" extra reaches this screen's
            // caller.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
