/*
 * Shows the first page of the goods pager. A `DragLayout` stacks a summary child fragment above an
 * image-description child fragment. Both are built from the JSON string passed in the arguments.
 * Dragging to the lower part posts a `DragLayout` event that the hosting activity handles. The
 * bottom bar shows the total cart count from the local LitePal table, and its buttons need a
 * logged-in user. Add-to-cart and buy are checked with the server before the quantity screen
 * opens, and they differ only in the `is_buy` flag passed on.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.db.CartGoodsDataSupport;
import com.rensafen.o2o.data.model.GoodsDetailsBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.home.verticalslide.DragLayout;
import com.rensafen.o2o.ui.module.login.LoginActivity;
import com.rensafen.o2o.ui.module.my.MyHouseActivity;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class GoodsDetailsFragment extends BaseFragment {
    private GoodsDetailsOneFragment mGoodsDetailsOneFragment;
    private GoodsImageDetailsFragment mGoodsImageDetailsFragment;
    /**
     * Found by id in `initView`, not bound by annotation, so it is usable before the annotated
     * views.
     */
    private DragLayout draglayout;
    @BindView(R.id.fl_cart)
    FrameLayout fl_cart;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.btn_add_cart)
    Button btn_add_cart;
    @BindView(R.id.btn_buy)
    Button btn_buy;

    private GoodsDetailsBean detailsBean;

    /**
     * The bean travels as a JSON string in the arguments under "data", so it survives fragment
     * recreation; `onViewCreated` parses it back.
     */
    public static GoodsDetailsFragment newInstance(String jsondata) {
        Bundle args = new Bundle();
        args.putString("data", jsondata);
        GoodsDetailsFragment fragment = new GoodsDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initLayoutView() {
        // `initView` runs at inflation, before `onViewCreated` reads the arguments.
        View view = View.inflate(getContext(), R.layout.fragment_goods_details, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        //监听滑动事件
        DragLayout.ShowNextPageNotifier nextPageListener = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                // A fresh `DragLayout` object is posted only as the event type the activity
                // subscribes to; the handler shown does not read its contents.
                EventBus.getDefault().post(new DragLayout(getContext()));
            }
        };
        draglayout = (DragLayout) view.findViewById(R.id.draglayout);
        draglayout.setNextPageListener(nextPageListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes `newInstance` was used; without the "data" argument the parsed bean is null and
        // the next line fails.
        String json = getArguments().getString("data");
        detailsBean = new Gson().fromJson(json, GoodsDetailsBean.class);
        mGoodsImageDetailsFragment = GoodsImageDetailsFragment.newInstance(detailsBean.getData().getDescript());
        mGoodsDetailsOneFragment = GoodsDetailsOneFragment.newInstance(json);
        // After recreation the child manager already holds restored fragments in `R.id.first`.
        // Adding only when it is empty avoids stacking duplicate children.
        if (getChildFragmentManager().findFragmentById(R.id.first) == null) {
            getChildFragmentManager()
                    .beginTransaction().add(R.id.first, mGoodsDetailsOneFragment).add(R.id.second, mGoodsImageDetailsFragment)
                    .show(mGoodsDetailsOneFragment).commit();
        }

        // A stock of zero or less removes add-to-cart and disables buy. It also sets the buy
        // button's weight to 2 so it takes the freed space, and shows the placeholder label.
        if (detailsBean.getData().getNumber() <= 0) {
            btn_add_cart.setVisibility(View.GONE);
            btn_buy.setEnabled(false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_buy.getLayoutParams();
            params.weight = 2;
            btn_buy.setText("敬请期待");
        }
        // For a groupon value of 2 only add-to-cart is disabled; buying stays possible.
        if (detailsBean.getIsGroupon() == 2) {
            btn_add_cart.setEnabled(false);
        }
    }


    @OnClick({R.id.fl_cart, R.id.btn_add_cart, R.id.btn_buy})
    public void onClick(View view) {
        // Every button, including the cart icon, sends a logged-out user to login instead.
        if (!UserAccount.isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }
        switch (view.getId()) {
            case R.id.fl_cart://购物车
                startActivity(GoodsCartActivity.class);
                break;
            case R.id.btn_add_cart:
                validGoods(false);
                break;
            case R.id.btn_buy:
                validGoods(true);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounted on every resume so the badge reflects changes made in the cart or quantity
        // screens.
        displayCount();
    }

    private void displayCount() {
        int count = 0;
        // Sums the `count` column of all local cart rows; for example, rows of 3 and 5 give 8.
        List<CartGoodsDataSupport> cartGoodsDataSupports = DataSupport.findAll(CartGoodsDataSupport.class);
        for (CartGoodsDataSupport cartGoodsDataSupport : cartGoodsDataSupports) {
            count += cartGoodsDataSupport.getCount();
        }
        // Counts above 99 show "···" instead of the number; for example, 120 shows the ellipsis. A
        // count of 0 hides the badge on the next line.
        tv_count.setText(String.format("%s", count > 99 ? "···" : count));
        tv_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the server whether this item can be ordered. `isBuy` only chooses which flag the
     * quantity screen receives.
     */
    private void validGoods(final boolean isBuy) {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("numIid", detailsBean.getData().getNumIid() + "");
        addSubscription(ApiFactory.getPrimaryApi()
                .validateGoods(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> response) {
                        hideDialog();
                        // Code -3 opens `MyHouseActivity` along with the server message. Code 0
                        // opens the quantity selection with stock, standard and the bean as JSON.
                        // Any other code only shows the message.
                        if (response.getCode() == -3) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), MyHouseActivity.class);
                                startActivity(intent);
                                ToastUtils.showToast(getContext(), response.getMsg());
                        } else if (response.getCode() == 0) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), GoodsSelectNumberActivity.class);
                                intent.putExtra("numIid", detailsBean.getData().getNumIid());
                                intent.putExtra("standard", detailsBean.getData().getStandard());
                                intent.putExtra("number", detailsBean.getData().getNumber());
                                intent.putExtra("detailsBean", new Gson().toJson(detailsBean));
                                intent.putExtra("is_buy", isBuy);
                                startActivity(intent);
                        } else {
                            ToastUtils.showToast(getContext(), response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String str) {
                        // On failure the dialog is closed and the user stays on this page.
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                        hideDialog();
                    }
                }));
    }
}
