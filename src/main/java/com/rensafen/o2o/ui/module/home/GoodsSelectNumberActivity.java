/*
 * A bottom panel where the user picks how many of one good to buy at once or to add to the cart.
 * Intent extras supply the buy flag, goods id, serialized details, spec text and stock, and the
 * stock becomes the upper bound of the quantity. The panel slides up on open; the close icon, the
 * empty area, back and adding to the cart all go through onFinish, which slides it down and
 * finishes after the animation. Buying passes a CartGoodsDataSupport as JSON to
 * GoodsConfirmOrderActivity, while adding to the cart merges into the local LitePal table.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.data.db.CartGoodsDataSupport;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.widget.QuantityView;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 选择商品数量
 */
public class GoodsSelectNumberActivity extends BaseActivity {
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.tv_standard)
    TextView tv_standard;
    @BindView(R.id.quantityView)
    QuantityView quantityView;
    @BindView(R.id.tv_number)
    TextView tv_number;
    /**
     * Defaults to false when the extra is missing, so the button then adds to the cart.
     */
    private boolean mIsBuy;                                 //true:购买,false:加入购物袋
    private int mNumIid;                                    //商品id
    public static final String IS_BUY = "is_buy";
    /**
     * Goods details as a string, stored unchanged in the cart record or the order data.
     */
    private String mDetailBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_select_number);
        // Turns off the default enter transition so only the panel's slide-up is seen.
        overridePendingTransition(0, 0);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mIsBuy = getIntent().getBooleanExtra(IS_BUY, false);
        mNumIid = getIntent().getIntExtra("numIid", 0);
        mDetailBean = getIntent().getStringExtra("detailsBean");

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // A transparent root lets the previous screen show around the panel.
        mRootView.setBackgroundColor(0);
        tv_standard.setText(getIntent().getStringExtra("standard"));
        tv_number.setText("库存:" + getIntent().getIntExtra("number", 0));

        quantityView.setLabelDialogTitle("选择数量");
        quantityView.setLabelPositiveButton("确定");
        // The quantity ranges from 1 up to the stock from the "number" extra; e.g. stock 5 allows
        // 1 to 5.
        quantityView.setMinQuantity(1);
        quantityView.setMaxQuantity(getIntent().getIntExtra("number", 0));

        // Place the panel below the screen instantly, then slide it up
        android.support.v4.view.ViewCompat.animate(ll_content).translationY((float) DisplayUtils.dpToPx(320.0F)).setStartDelay(0L).setDuration(0L).start();
        // Same 320dp offset that onFinish slides back to.
        android.support.v4.view.ViewCompat.animate(ll_content).translationY(0.0F).setStartDelay(200L).setDuration(200L).start();
    }

    public void initData() {

    }

    public void initEvent() {
    }

    @OnClick({R.id.v_empty, R.id.iv_close, R.id.btn_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                // Buying builds a cart record that is not saved and sends it on as JSON; this
                // panel stays open behind the order screen.
                if (mIsBuy) {
                    CartGoodsDataSupport goodsDataSupport = new CartGoodsDataSupport();
                    goodsDataSupport.setCount(quantityView.getQuantity());
                    goodsDataSupport.setData(mDetailBean);
                    goodsDataSupport.setGoodsId(mNumIid);
                    Intent intent = new Intent();
                    intent.setClass(getContext(), GoodsConfirmOrderActivity.class);
                    intent.putExtra("data", new Gson().toJson(goodsDataSupport));
                    startActivity(intent);
                } else {
                    addCart();
                }
                break;
            case R.id.iv_close:
            case R.id.v_empty:
                onFinish();
                break;
        }
    }

    /**
     * Scans every cart row for this goods id; if more than one matches, the last one is used. A
     * found row has the chosen quantity added, e.g. 2 in the cart plus 3 chosen saves 5; otherwise
     * a new row is saved. The panel then closes.
     */
    private void addCart() {
        List<CartGoodsDataSupport> list = DataSupport.findAll(CartGoodsDataSupport.class);
        CartGoodsDataSupport dataSupport = null;
        for (CartGoodsDataSupport support : list) {
            if (support.getGoodsId() == mNumIid) {
                dataSupport = support;
            }
        }
        if (dataSupport == null) {
            addDataSupport();
        } else {
            dataSupport.setCount(dataSupport.getCount() + quantityView.getQuantity());
            dataSupport.save();
        }
        onFinish();
    }

    private void addDataSupport() {
        CartGoodsDataSupport dataSupport = new CartGoodsDataSupport();
        dataSupport.setCount(quantityView.getQuantity());
        dataSupport.setData(mDetailBean);
        dataSupport.setGoodsId(mNumIid);
        dataSupport.save();
    }


    @Override
    public void onBackPressed() {
        onFinish();
    }

    /**
     * Slides the panel 320dp down over 200ms and calls finish only in onAnimationEnd, so the panel
     * is gone before the activity closes with the activity_close animation.
     */
    private void onFinish() {
        int offset = DisplayUtils.dpToPx(320.0F);
        android.support.v4.view.ViewCompat.animate(ll_content)
                .translationY((float) offset).setStartDelay(0L).setDuration(200L)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        finish();
                        overridePendingTransition(0, R.anim.activity_close);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                }).start();
    }
}
