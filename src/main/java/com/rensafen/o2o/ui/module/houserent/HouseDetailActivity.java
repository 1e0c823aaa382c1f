/*
 * Shows one house listing fetched by id. onCreate sets up the map view and a transparent title
 * bar, then initData asks the server for the detail. On success, initView and bindViewData fill
 * the banner pager, the text fields, the map marker and a horizontal list of other houses. mType
 * is read once from the intent and decides throughout whether prices show as a sale or a monthly
 * rent. Values stored by bindViewData (phone, community name, image prefix) are later read by the
 * click handlers and list rows. The map view gets the activity's lifecycle calls forwarded to it,
 * and a failed or empty response closes the activity.
 */
package com.rensafen.o2o.ui.module.houserent;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.MapNavigator;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.PhoneUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.houserent.adapter.ImageVPAdapter;
import com.rensafen.o2o.ui.module.houserent.model.HouseDetailBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HouseDetailActivity extends BaseActivity {

    @BindView(R.id.scroll_container)
    protected NestedScrollView mScrollView;

    @BindView(R.id.title_container)
    protected View mTitleContainer;

    @BindView(R.id.house_detail_viewpager)
    protected ViewPager mVP;

    @BindView(R.id.viewpager_progress)
    protected TextView mTvProgress;

    @BindView(R.id.house_other_list)
    protected RecyclerView mOhtherHouseRView;

    @BindView(R.id.map)
    protected MapView mMapView;

    /**
     * Listing kind from the intent's "type" extra, default 1. The value 1 selects the sale layout
     * with unit prices, and any other value selects the monthly-rent layout, both in bindViewData
     * and in the other-house rows.
     */
    private int mType;

    /**
     * Joined in front of each other-house image path in the list rows; it is set in initView
     * before the adapter is created.
     */
    private String mUrlpre;//图片拼接地址

    /**
     * Intent extra key for the house id, reused when opening another listing from the list.
     */
    public static final String ID = "id";

    /**
     * Id sent to the server; 0 when the intent carries no id extra.
     */
    private int mId;

    /**
     * Counselor phone from the detail; null until bindViewData runs, and dialed by the contact
     * button.
     */
    private String mMbile;

    /**
     * Community name from the detail, passed to the navigation apps as the destination label.
     */
    private String mCommunityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail);
        // The map view must receive onCreate with the saved state first. initData comes last
        // because its response draws on the map and on the views set up here.
        initMap(savedInstanceState);
        initTitle();
        initData();
    }

    private void initMap(Bundle savedInstanceState){
        // Fetched by id so the map can be created right after setContentView.
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // The map view is paused here, and destroyed in onDestroy, before the activity's own
        // teardown runs.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Centers the map on the house and drops one fixed, non-draggable marker. clear() first
     * removes any earlier marker, so repeated calls leave only one. Does nothing when getMap
     * returns null.
     */
    private void addMarker(final LatLng latlng) {
        final AMap aMap = mMapView.getMap();
        if (aMap != null) {
            aMap.clear();
            float zoomLevel = 15; //缩放比例
            float angle = 30; //视角
            // Zoom 15, a 30 degree tilt and bearing 0.
            CameraPosition cameraPosition = new CameraPosition(latlng, zoomLevel, angle, 0);
            //更改地图视角
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(210)).
                    position(latlng).draggable(false));

            // Any tap on the map opens the chooser for the house position captured here; the
            // tapped point itself is ignored.
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    showChooseMapDialog(latlng);
                }
            });
        }
    }

    /**
     * Offers three navigation apps, and the tapped index picks the MapNavigator call: 0
     * navigateByBaidu, 1 navigateByAmap, anything else navigateByGoogle. Each gets the house
     * position and mCommunityName.
     */
    private void showChooseMapDialog(final LatLng latlng){
        final String[] items = new String[]{"百度地图","高德地图","谷歌地图"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("选择地图");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0){
                    MapNavigator.navigateByBaidu(getContext(),latlng,mCommunityName);
                }else if (which == 1){
                    MapNavigator.navigateByAmap(getContext(),latlng,mCommunityName);
                }else {
                    MapNavigator.navigateByGoogle(getContext(),latlng,mCommunityName);
                }
            }
        });


        builder.show();

    }

    /**
     * Reads type (default 1) and id (default 0) from the intent and adds them to the common
     * params. A progress dialog stays up until either callback hides it.
     */
    private void initData() {
        mType = getIntent().getIntExtra("type", 1);
        mId = getIntent().getIntExtra(ID,0);

        showDialog();

        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("type", "" + mType);
        params.put("id", "" + mId);

        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can update views directly.
        ApiFactory.getPrimaryApi().getHouseDetail(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HouseDetailBean>())
                .subscribe(new HttpSubscriber<HttpResult<HouseDetailBean>>() {
                    @Override
                    public void onResponse(HttpResult<HouseDetailBean> result) {
                        hideDialog();

                        // Code 0 is success. Any other code shows the server message and closes
                        // the screen, as a network error does below.
                        if (result.getCode() == 0){
                            initView(result.getData());
                        }else {
                            ToastUtils.show(getContext(),result.getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        hideDialog();
                        ToastUtils.show(getContext(),errorMsg);
                        finish();
                    }
                });

    }

    /**
     * Hides the action bar and starts the custom title as fully transparent white (alpha 0); the
     * scroll listener in initView fades it in.
     */
    private void initTitle() {
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        mTitleContainer.setBackgroundColor(Color.argb(0, 255, 255, 255));
    }


    /**
     * Null data closes the screen. Otherwise it stores the image prefix, binds the fields, then
     * wires the title fade and the banner pager.
     */
    private void initView(HouseDetailBean data) {
        if (data == null){
            finish();
            return;
        }

        mUrlpre = data.urlPrefix;

        bindViewData(data);

        //title 幕布颜色渐变效果
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha grows linearly over the first 300 px of scroll: scrollY 150 gives scale
                // 0.5 and alpha 127. From 301 on, the title is opaque white.
                if (scrollY <= 0) {   //设置标题的背景颜色
                    mTitleContainer.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (scrollY > 0 && scrollY <= 300) { //滑动距离在300以内时，背景透明度渐变
                    float scale = (float) scrollY / 300;
                    int alpha = (int) (255 * scale);
                    mTitleContainer.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                } else {
                    mTitleContainer.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });

        int pageCount = 0;
        // Banner paths are joined to urlPrefix. With no banner entries, no adapter is set and
        // pageCount stays 0, so the label reads 1/0.
        if (data.banner != null && data.banner.size() > 0){

            List<String> imgs = new ArrayList<>();
            for (int i = 0; i < data.banner.size(); i++) {
                HouseDetailBean.Banner b = data.banner.get(i);
                imgs.add(data.urlPrefix + b.url);
            }

            mVP.setAdapter(new ImageVPAdapter(this,imgs));
            pageCount = data.banner.size();
        }

        mTvProgress.setText("1/" + pageCount);
        // Copied into a final local so the listener can read it.
        final int totalPage = pageCount;
        mVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so the label shows position + 1; for example, the third of
                // five pages reads 3/5.
                mTvProgress.setText((position + 1) + "/" + totalPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Keeps one page on each side of the current one created.
        mVP.setOffscreenPageLimit(1);
    }


    /**
     * Fills the detail fields from data.data. When that inner object is null it returns at once,
     * which leaves the layout defaults in place and sets no adapter on the other-house list.
     */
    private void bindViewData(HouseDetailBean data){
        if (data.data == null)
            return;

        // gps is read as "longitude,latitude": "116.40,39.90" becomes LatLng(39.90, 116.40). A
        // value without a comma, or any parse or index error, hides the whole map block instead of
        // placing a marker.
        String gps = data.data.gps;
        if (gps.contains(",")){
            String[] gps_sp = gps.split(",");
            try {
                LatLng latLng = new LatLng(Double.valueOf(gps_sp[1]), Double.valueOf(gps_sp[0]));
                addMarker(latLng);
            }catch (Exception e){
                findViewById(R.id.map_container).setVisibility(View.GONE);
            }
        }else {
            findViewById(R.id.map_container).setVisibility(View.GONE);
        }

        mCommunityName = data.data.cellName;

        ((TextView)findViewById(R.id.house_desc)).setText(data.data.title);

        ((TextView)findViewById(R.id.house_type)).setText(data.data.fullHouseType);

        ((TextView)findViewById(R.id.house_build_area)).setText(PriceFormatter.formatPrice(data.data.buildingArea)+"㎡");

        ((TextView)findViewById(R.id.house_introduction)).setText(data.data.remark);

        // When openHome equals the fixed time-setting label, the visit time is built from start
        // and end (start 9:00 and end 18:00 give 9:00-18:00). Otherwise openHome is shown as is.
        String openHome = "";
        if (TextUtils.equals(data.data.openHome, "时间设置")){
            openHome = data.data.openHomeStartTime + "-" + data.data.openHomeEndTime;
        }else {
            openHome = data.data.openHome;
        }
        ((TextView)findViewById(R.id.house_visit_time)).setText(openHome);

        // Uses the default avatar both while loading and on error.
        Picasso.get().load(data.data.headImg)
                .placeholder(R.mipmap.ic_my_avatar)
                .error(R.mipmap.ic_my_avatar)
                .into(((ImageView)findViewById(R.id.house_contract_img)));

        mMbile = data.data.counselorPhone;
        ((TextView)findViewById(R.id.house_contract_name)).setText(data.data.counselorName);

        // Sale layout. The price is cast to int, so 125.8 shows as 125 in the 万 unit. unitPrice is
        // scaled by 10000, so 2.35 becomes 23500 per ㎡. Fills props 1 to 11 and shows the extra
        // block.
        if (mType == 1){
            ((TextView)findViewById(R.id.house_sale_price_tip)).setText("售价");
            ((TextView)findViewById(R.id.house_sale_price)).setText((int)data.data.price +"万");

            if (data.data.buildingArea > 0){
                utilProTextView(((TextView)findViewById(R.id.house_prop_1)),"单价：" + (int)(data.data.unitPrice * 10000) + "元/㎡");
            }else {
                utilProTextView(((TextView)findViewById(R.id.house_prop_1)),"单价：" + (int)(data.data.unitPrice * 10000) + "元/㎡");
            }
            utilProTextView(((TextView)findViewById(R.id.house_prop_2)),"是否满2年：" + data.data.isTwoYear);
            utilProTextView(((TextView)findViewById(R.id.house_prop_3)),"套内面积：" + data.data.insideArea + "㎡");
            utilProTextView(((TextView)findViewById(R.id.house_prop_4)),"所在区域：" + data.data.areaName);
            utilProTextView(((TextView)findViewById(R.id.house_prop_5)),"朝向：" + data.data.orientation);
            utilProTextView(((TextView)findViewById(R.id.house_prop_6)),"楼层：" + data.data.fullFloor);
            utilProTextView(((TextView)findViewById(R.id.house_prop_7)),"装修情况：" + data.data.decoration);
            utilProTextView(((TextView)findViewById(R.id.house_prop_8)),"户型结构：" + data.data.houseStructure);
            utilProTextView(((TextView)findViewById(R.id.house_prop_9)),"建筑类型：" + data.data.buildingType);
            utilProTextView(((TextView)findViewById(R.id.house_prop_10)),"产权年限：" + data.data.periodInt);
            utilProTextView(((TextView)findViewById(R.id.house_prop_11)),"小区名称：" + data.data.cellName);

            findViewById(R.id.house_prop_more).setVisibility(View.VISIBLE);
        }else {
            ((TextView)findViewById(R.id.house_sale_price_tip)).setText("房租");
            ((TextView)findViewById(R.id.house_sale_price)).setText((int)data.data.price +"元/月");

            // Rent layout: a monthly price and nine props, with prop 10 hidden.
            utilProTextView(((TextView)findViewById(R.id.house_prop_1)),"发布时间：" + data.data.releaseDate);
            utilProTextView(((TextView)findViewById(R.id.house_prop_2)),"房屋性质：" + data.data.houseProperty);
            utilProTextView(((TextView)findViewById(R.id.house_prop_3)),"所在区域：" + data.data.areaName);
            utilProTextView(((TextView)findViewById(R.id.house_prop_4)),"装修情况：" + data.data.decoration);
            utilProTextView(((TextView)findViewById(R.id.house_prop_5)),"朝向：" + data.data.orientation);
            utilProTextView(((TextView)findViewById(R.id.house_prop_6)),"楼层：" + data.data.fullFloor);
            utilProTextView(((TextView)findViewById(R.id.house_prop_7)),"户型结构：" + data.data.houseStructure);
            utilProTextView(((TextView)findViewById(R.id.house_prop_8)),"套内面积：" + data.data.insideArea + "㎡");
            utilProTextView(((TextView)findViewById(R.id.house_prop_9)),"小区名称：" + data.data.cellName);

            findViewById(R.id.house_prop_10).setVisibility(View.GONE);
        }


        // The other houses scroll horizontally in a single row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mOhtherHouseRView.setLayoutManager(mLayoutManager);

        // Each row shows type/area/orientation and an int price. Sale rows also show the unit
        // price times 10000. Images are joined to mUrlpre and center-cropped to 340x240.
        HFCommonAdapter<HouseDetailBean.HouseSimple> mAdapter = new HFCommonAdapter<HouseDetailBean.HouseSimple>(getContext(), data.houseList, R.layout.layout_house_detail_other_item){
            @Override
            public void convert(ViewHolder holder, HouseDetailBean.HouseSimple item, int position) {
                holder.setText(R.id.house_other_prop,item.fullHouseType + "/" + item.buildingArea + "㎡/" + item.orientation);
                holder.setText(R.id.house_other_price,((int)item.price) + (mType == 1?"万":"元/月"));
                if (mType == 1){
                    holder.getView(R.id.house_other_unit_price).setVisibility(View.VISIBLE);
                    holder.setText(R.id.house_other_unit_price,((int)(mType == 1?item.unitPrice*10000:item.unitPrice)) + (mType == 1?"元/㎡":"元"));
                }else {
                    holder.getView(R.id.house_other_unit_price).setVisibility(View.GONE);
                }
                Picasso.get().load(mUrlpre + item.img)
                        .resize(340, 240)
                        .centerCrop()
                        .into(((ImageView)holder.getView(R.id.house_other_img)));
            }
        };

        // Opening another house reuses this screen's intent, so the type extra carries over and
        // only the id is replaced. This screen is finished so details do not pile up on the back
        // stack.
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<HouseDetailBean.HouseSimple>() {
            @Override
            public void onItemClick(View view, HouseDetailBean.HouseSimple houseSimple, int i) {
                Intent intent = getIntent();
                intent.setClass(getContext(),HouseDetailActivity.class);
                intent.putExtra(ID,houseSimple.id);
                startActivity(intent);
                finish();
            }
        });

        mOhtherHouseRView.setAdapter(mAdapter);
    }

    /**
     * Colors the text after the first full-width colon with text_black_1 and leaves the label in
     * the view's own color. For "label：value" the span starts just past the colon. With no colon,
     * indexOf gives -1, so the span starts at 0 and covers the whole string. An empty text falls
     * back to the view's current text.
     */
    private void utilProTextView(TextView textview,String text){
        if (TextUtils.isEmpty(text)){
            text = textview.getText().toString().trim();
        }

        if (TextUtils.isEmpty(text) && !text.contains("：")){
            return;
        }

        int index = text.indexOf("：");
        index = index + 1;

        SpannableString sp = new SpannableString(text);
        ForegroundColorSpan fSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.text_black_1));
        sp.setSpan(fSpan,index,sp.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textview.setText(sp);
    }


    /**
     * Back closes the screen. The contact button dials mMbile, which is set only once the detail
     * has loaded.
     */
    @OnClick({R.id.undefined_back,R.id.house_contract,R.id.house_bottom_tool})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.undefined_back:
                finish();
                break;
            case R.id.house_contract:
                PhoneUtils.callPhone(mMbile);
                break;
            case R.id.house_bottom_tool:

                break;
        }
    }
}
