/*
 * Shows the top part of a goods detail page from a JSON string passed as the "data" argument.
 * displayData parses it once with Gson into detailsBean, builds an image pager with one child
 * fragment per banner URL and a matching row of indicator dots, then fills in the title, prices,
 * stock, sales count, delivery icons and spec text. ViewPageOnPageChangeListener keeps the dot
 * colors in step with the pager. Tapping the spec text calls validGoods, which asks the server to
 * validate the goods by numIid. Depending on the result code, it opens the quantity picker with
 * the whole bean serialized again, opens MyHouseActivity, or shows the server message.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ShapeDrawableFactory;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.GoodsDetailsBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.factory.ImageNetFragmentFactory;
import com.rensafen.o2o.ui.module.my.MyHouseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsDetailsOneFragment extends BaseFragment {

    /**
     * Puts the raw JSON under "data", where displayData reads it back. A fragment built with the
     * bare constructor has no arguments, so getArguments() would be null there.
     */
    public static GoodsDetailsOneFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("data", data);
        GoodsDetailsOneFragment fragment = new GoodsDetailsOneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_goods_details_one, null);
    }

    /**
     * GoodsDetailsOneFragment_ViewBinding fills these fields from the inflated layout and sets
     * them back to null in unbind.
     */
    @BindView(R.id.pager) ViewPager mViewPager;
    @BindView(R.id.ll_indicator_dot) LinearLayout llIndicatorDot;
    @BindView(R.id.tv_hot) TextView tv_hot;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_subtitle) TextView tv_subtitle;
    @BindView(R.id.tv_price) TextView tv_price;
    @BindView(R.id.send_type) TextView send_type;
    @BindView(R.id.tv_refPrice) TextView tv_refPrice;
    @BindView(R.id.tv_stock_count) TextView tv_stock_count;
    @BindView(R.id.tv_outNum) TextView tv_outNum;
    @BindView(R.id.tv_standard) TextView tv_standard;

    /**
     * One image page per banner entry, in the same order as imgList. Its size sets both the pager
     * count and the number of indicator dots.
     */
    private List<Fragment> mFragments;
    private ViewPageOnPageChangeListener mOnPageChangeListener;
    private List<String> imgList;
    /**
     * Parsed once in displayData and reused by validGoods, so the request and the extras it sends
     * match what is on screen.
     */
    private GoodsDetailsBean detailsBean;

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        displayData();
    }

    /**
     * Runs from onViewCreated, after the views are bound. Gson throws on malformed JSON.
     * getBanner, getData, getDeliverys and the icon strings are dereferenced without checks, so
     * the JSON must supply them.
     */
    public void displayData() {
        String data = getArguments().getString("data");
        detailsBean = new Gson().fromJson(data, GoodsDetailsBean.class);

        imgList = new ArrayList<>();

        // Each banner path is appended to the shared prefix. For example, prefix "P/" and url
        // "a.jpg" give "P/a.jpg".
        for (int i = 0; i < detailsBean.getBanner().size(); i++) {
            imgList.add(detailsBean.getUrlPrefix() + detailsBean.getBanner().get(i).getUrl());
        }

        mFragments = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            mFragments.add(ImageNetFragmentFactory.newInstance(imgList.get(i)));
        }

        // The adapter uses the child fragment manager, so page fragments are owned by this
        // fragment.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            public int getCount() {
                return mFragments.size();
            }

            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        });

        // Adds one 10dp oval per page with 4dp side margins, so each dot takes 18dp of width. The
        // accent color set here is replaced straight away by setSelectedDot(0).
        for (int i = 0; i < mFragments.size(); i++) {
            View view = new View(getActivity());
            view.setBackgroundDrawable(ShapeDrawableFactory.createOvalDrawable(R.color.colorAccent));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F));
            params.setMargins(DisplayUtils.dpToPx(4.0F), 0, DisplayUtils.dpToPx(4.0F), 0);
            view.setLayoutParams(params);
            llIndicatorDot.addView(view);
        }

        // An empty limit icon hides the badge. Any other value shows it as text.
        if (detailsBean.getData().getLimitIcon().isEmpty()) {
            tv_hot.setVisibility(View.GONE);
        } else {
            tv_hot.setVisibility(View.VISIBLE);
            tv_hot.setText(detailsBean.getData().getLimitIcon());
        }

        // With a type icon, the title gets a bold colored bracketed prefix built as HTML. Icon and
        // title go into the markup as-is, so any tags inside them are rendered.
        if (detailsBean.getData().getTypeIcon().isEmpty()) {
            tv_title.setText(detailsBean.getData().getTitle());
        } else {
            @SuppressWarnings("deprecation")
            Spanned spanned = Html.fromHtml("<font color='#ff5b3f'><b>【" + detailsBean.getData().getTypeIcon() + "】</b></font> " + detailsBean.getData().getTitle());
            tv_title.setText(spanned);
        }

        tv_hot.setText(detailsBean.getData().getLimitIcon());
        // The listener is attached only after the dots exist. setSelectedDot(0) marks the first
        // page directly, because no selection callback reports the initial page.
        mOnPageChangeListener = new ViewPageOnPageChangeListener();
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mOnPageChangeListener.setSelectedDot(0);

        tv_subtitle.setText(detailsBean.getData().getExTitle());
        // Both prices go through PriceFormatter with a ¥ prefix. setFlags replaces every paint
        // flag with strike-through alone, which is why anti-aliasing is switched on again right
        // after.
        tv_price.setText(String.format("¥%s", PriceFormatter.formatPrice(detailsBean.getData().getPrice())));
        tv_stock_count.setText(String.format("剩余%s", detailsBean.getData().getNumber()));
        tv_refPrice.setText(String.format("¥%s", PriceFormatter.formatPrice(detailsBean.getData().getRefPrice())));
        tv_refPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_refPrice.getPaint().setAntiAlias(true);
        tv_outNum.setText(String.format("已售%s笔", detailsBean.getData().getOutNum()));

        // Each delivery icon is followed by a space. An empty list leaves only the label.
        StringBuilder sb = new StringBuilder();
        sb.append("配送方式：");
        for (GoodsDetailsBean.DeliverysBean deliverysBean : detailsBean.getDeliverys()) {
            sb.append(deliverysBean.getIcon()).append(" ");
        }
        send_type.setText(sb.toString());

        tv_standard.setText(String.format("规格：%s", detailsBean.getData().getStandard()));

        // A stock of zero or less reveals the sold-out image. Nothing here hides it again.
        if (detailsBean.getData().getNumber() <= 0) {
            mView.findViewById(R.id.iv_no_goods).setVisibility(View.VISIBLE);
        }
    }


    /**
     * ViewBinding wires this method to tv_standard through a debouncing listener, so it is the
     * only id that reaches here.
     */
    @OnClick({R.id.tv_standard}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_standard:
                validGoods();
                break;
            default:
                break;
        }
    }

    /**
     * The request runs on the io scheduler and its result arrives on the main thread. It is
     * registered through addSubscription, and the progress dialog shown first is dismissed in both
     * callbacks.
     */
    private void validGoods() {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("numIid", "" + detailsBean.getData().getNumIid());

        addSubscription(ApiFactory.getPrimaryApi().validateGoods(params).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>()).subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> jsonObjectHttpResult) {
                        hideDialog();
                        // Code 0 opens GoodsSelectNumberActivity with numIid, standard, number and
                        // the full bean as JSON. Code -3 opens MyHouseActivity and shows the
                        // message. Any other code only shows the message.
                        if (jsonObjectHttpResult.getCode() == 0) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), GoodsSelectNumberActivity.class);
                            intent.putExtra("numIid", detailsBean.getData().getNumIid());
                            intent.putExtra("standard", detailsBean.getData().getStandard());
                            intent.putExtra("number", detailsBean.getData().getNumber());
                            intent.putExtra("detailsBean", new Gson().toJson(detailsBean));
                            startActivity(intent);
                        } else if (jsonObjectHttpResult.getCode() == -3) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), MyHouseActivity.class);
                            startActivity(intent);
                            ToastUtils.showToast(getContext(), jsonObjectHttpResult.getMsg());
                        } else {
                            ToastUtils.showToast(getContext(), jsonObjectHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // A transport failure shows a generic text rather than a server message.
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                        hideDialog();
                    }
                }));
    }


    /**
     * 页面切换事件处理
     */
    class ViewPageOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        /**
         * Only selection matters. The two scroll callbacks are left empty.
         */
        @Override
        public void onPageSelected(int i) {
            setSelectedDot(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        /**
         * Walks every dot child, giving the main color to the one at position and light gray to
         * the rest. For example, three dots with position 1 become gray, main, gray. A position
         * outside the range leaves them all gray.
         */
        public void setSelectedDot(int position) {
            for (int i = 0; i < llIndicatorDot.getChildCount(); i++) {
                if (i == position) {
                    View view = llIndicatorDot.getChildAt(position);
                    view.setBackgroundDrawable(ShapeDrawableFactory.createOvalDrawable(R.color.appColorMain));
                } else {
                    View view = llIndicatorDot.getChildAt(i);
                    view.setBackgroundDrawable(ShapeDrawableFactory.createOvalDrawable(R.color.gray_light));
                }
            }
        }
    }

}
