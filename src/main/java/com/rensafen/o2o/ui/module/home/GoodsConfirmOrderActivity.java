/*
 * Builds an order confirmation screen for either one item passed in the intent as JSON or every
 * row of the local cart table, then submits the order. loadData fills mData and asks the server
 * for pickup, delivery and group-buy details, which it writes into the list header. Only after a
 * successful response does it call initEvent, which attaches the adapter, computes totals through
 * processMoney and wires the delivery toggle. The submit button goes through onClick to
 * getPayData, which encodes items and delivery mode into parameters and, on success, opens the
 * payment dialog and closes this screen.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.KeyboardUtils;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.data.db.CartGoodsDataSupport;
import com.rensafen.o2o.data.model.GoodsDetailsBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.finance.consumption.UICommonUtil;
import com.rensafen.o2o.ui.module.my.PayDialogActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class GoodsConfirmOrderActivity extends BaseActivity {
  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
  @BindView(R.id.tv_money) TextView tv_money;
  private TextView tv_name;
  private TextView tv_tel;
  private TextView tv_address;
  private TextView mTvTotalPrice;
  private TextView mTvReducePrice;
  private TextView mTvRealPrice;
  private TextView tv_community;
  private EditText et_room;
  private TextView tv_mail_name;
  private TextView tv_mail_phone;
  private TextView tv_mail_addr;
  private LinearLayout ll_roomNo;
  private RadioButton radio1;
  private RadioButton radio2;
  private HFCommonAdapter<CartGoodsDataSupport> mAdapter;
  /**
   * Raw JSON of the single item from the intent; null when the order comes from the cart, and that
   * null later decides whether the cart is emptied after a successful submit.
   */
  private String dataStr;
  private String[] mail;
  /**
   * Group-buy mailing info joined as name, phone and address with full-width semicolons, sent as
   * the address parameter.
   */
  private String mailString;
  /**
   * Sum of list price times count over mData, shown as the header total.
   */
  private double mMoney;
  /**
   * Delivery fee from the server's expressage field; stays 0 when delivery is not offered.
   */
  private double mOtherMoeny;
  /**
   * Sum of settlement price times count, the amount due before any delivery fee.
   */
  private double mRealMoney;
  private List<CartGoodsDataSupport> mData = new ArrayList<>();
  /**
   * Inflated once in initView and added as the adapter header in initEvent; the group-buy mail
   * fields are looked up from it later.
   */
  private View mHeaderView;


  /**
   * initView must run before loadData because the response callback writes into the header views
   * that initView caches.
   */
  @Override protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_goods_confirm_order);
    setMidTitle("确认订单");
    initView();
    loadData();
  }

  /**
   * Only inflates the header and caches its views; the adapter is not built here because the list
   * and totals depend on the server response.
   */
  private void initView() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.addItemDecoration(
        new RecycleViewDivider(getContext(), 0, DisplayUtils.dpToPx(0.5f), ResourceUtils.getColor(R.color.gray_light)));
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    //添加头部
    mHeaderView = View.inflate(getContext(), R.layout.item_confirm_order_header, null);
    tv_name = (TextView) mHeaderView.findViewById(R.id.tv_name);
    tv_tel = (TextView) mHeaderView.findViewById(R.id.tv_tel);
    tv_address = (TextView) mHeaderView.findViewById(R.id.tv_address);
    tv_community = (TextView) mHeaderView.findViewById(R.id.tv_community);
    et_room = (EditText) mHeaderView.findViewById(R.id.et_room);
    radio1 = (RadioButton) mHeaderView.findViewById(R.id.radio1);
    radio2 = (RadioButton) mHeaderView.findViewById(R.id.radio2);
    ll_roomNo = (LinearLayout) mHeaderView.findViewById(R.id.ll_roomNo);
    mTvTotalPrice = (TextView) mHeaderView.findViewById(R.id.tv_totle_price);
    mTvReducePrice = (TextView) mHeaderView.findViewById(R.id.tv_reduce_price);
    mTvRealPrice = (TextView) mHeaderView.findViewById(R.id.tv_real_price);
    // The header is inflated with a null parent, so it carries no layout params; this gives it
    // full width inside the list.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    mHeaderView.setLayoutParams(params);
  }

  /**
   * Runs after the header has been filled from the server response, so the header is added with
   * its final content.
   */
  private void initEvent() {
    mAdapter = new HFCommonAdapter<CartGoodsDataSupport>(getContext(), mData, R.layout.item_confirm_order_content) {
      @Override public void convert(ViewHolder holder, CartGoodsDataSupport item, int poistion) {
        // Each cart row stores its goods details as a JSON string, parsed again on every bind.
        GoodsDetailsBean details = new Gson().fromJson(item.getData(), GoodsDetailsBean.class);
        holder.setText(R.id.tv_title, details.getData().getTitle());
        holder.setText(R.id.tv_price, String.format("商品单价：%s", PriceFormatter.formatPrice(details.getData().getPrice())));
        holder.setText(R.id.tv_count, String.format("数量：%s", item.getCount()));
        holder.loadImageWithPlaceholderAndError(R.id.iv_logo, details.getUrlPrefix() + details.getData().getImgUrl(),
            R.drawable.ic_logo_2, R.drawable.ic_logo_2);
      }
    };
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.addHeader(mHeaderView);
    //计算价格
    processMoney();
    // With one item priced 10, settlement 8 and count 2, this shows 16, the header total 20 and
    // the reduction 4.
    tv_money.setText(String.format("合计: ¥%s", PriceFormatter.formatPrice(mRealMoney)));
    mTvTotalPrice.setText(String.format("¥%s", PriceFormatter.formatPrice(mMoney)));
    mTvRealPrice.setText(String.format("¥%s", PriceFormatter.formatPrice(mRealMoney)));
    mTvReducePrice.setText(String.format("¥%s", PriceFormatter.formatPrice(mMoney - mRealMoney)));

    // Checking delivery adds the fee only to the bottom total; the header real price keeps showing
    // the goods amount without it.
    radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
        double openDoorMoney = ischecked ? mOtherMoeny : 0;
        double totalMoney = mRealMoney + openDoorMoney;
        tv_money.setText(String.format("合计: ¥%s", PriceFormatter.formatPrice(totalMoney)));
        et_room.setEnabled(ischecked);
        // Focus moves to the room field so the required room number can be typed right away.
        if (ischecked) et_room.requestFocus();
      }
    });

    // The room field stays disabled until delivery is chosen, matching the unchecked state of
    // radio2.
    et_room.setEnabled(false);
  }

  /**
   * Walks mData once and replaces both totals, so calling it again does not double-count.
   */
  private void processMoney() {
    double money = 0.0;
    double realMoney = 0.0;
    for (CartGoodsDataSupport item : mData) {
      GoodsDetailsBean details = new Gson().fromJson(item.getData(), GoodsDetailsBean.class);
      money += details.getData().getPrice() * item.getCount();
      realMoney += details.getData().getSettlementPrice() * item.getCount();
    }
    mMoney = money;
    mRealMoney = realMoney;
  }

  /**
   * A room number is required only when delivery is selected; pickup and group-buy orders go
   * straight to getPayData.
   */
  @OnClick(R.id.btn_submit) public void onClick() {
    //获取数据，提交表单
    String room = et_room.getText().toString();
    if (radio2.isChecked()) {
      if (room.isEmpty()) {
        ToastUtils.showToast(getContext(), "请输入楼牌号");
      } else {
        getPayData();
      }
    } else {
      getPayData();
    }
  }

  private void loadData() {
    showDialog();
    // A data extra means a single-item purchase; without it the whole cart is ordered.
    dataStr = getIntent().getStringExtra("data");
    //商品详情
    if (dataStr != null) {
      CartGoodsDataSupport shop = new Gson().fromJson(dataStr, CartGoodsDataSupport.class);
      mData.add(shop);
    } else {//购物车
      List<CartGoodsDataSupport> list = DataSupport.findAll(CartGoodsDataSupport.class);
      mData.addAll(list);
    }
    // Snapshots the items being ordered into shared preferences under the pay-order key before the
    // request is sent.
    SpUtils.putString(AppConstants.PAY_ORDER_GOODS_KEY, new Gson().toJson(mData));
    Map<String, String> params = CommonParams.buildCommonParams();
    // Only the first item's goods id is sent to fetch the confirmation details.
    params.put("numIid",mData.get(0).getGoodsId()+"");
    addSubscription(ApiFactory.getPrimaryApi().getConfirmOrderInfo(params)
        .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(new HttpResultFunc())
        .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
          @Override public void onResponse(HttpResult<JsonObject> jsonObjectHttpResult) {
            hideDialog();
            if (jsonObjectHttpResult.getCode() == 0) {
              String name = jsonObjectHttpResult.getData().get("name").getAsString();
              String tel = jsonObjectHttpResult.getData().get("mobile").getAsString();
              // When the name equals the mobile number, the middle four characters are masked: for
              // an 11-character value, length/2 is 5, so indices 3 to 6 become "***".
              tv_name.setText(name.equals(tel) ? name.replace(name.substring(name.length() / 2 - 2, name.length() / 2 + 2),
                  "***") : name);
              tv_tel.setText(tel);
              tv_address.setText(String.format("自提地点：%s", jsonObjectHttpResult.getData().get("takeAddress").getAsString()));
              //配送
              if (jsonObjectHttpResult.getData().has("isSend") &&
                  jsonObjectHttpResult.getData().get("isSend").getAsInt() == 2) {
                mOtherMoeny = jsonObjectHttpResult.getData().get("expressage").getAsDouble();
                radio2.setText(String.format("送货上门（配送费：%s）", PriceFormatter.formatPrice(mOtherMoeny)));
                tv_community.setText(
                    String.format("小区：%s", jsonObjectHttpResult.getData().get("sendAddress").getAsString()));
              } else {
                // Without delivery, the delivery option, community and room row are hidden,
                // leaving pickup as the only choice.
                radio2.setVisibility(View.GONE);
                tv_community.setVisibility(View.GONE);
                ll_roomNo.setVisibility(View.GONE);
              }
              //是否是团购商品
              if (jsonObjectHttpResult.getData().has("isGroupon") &&
                  jsonObjectHttpResult.getData().get("isGroupon").getAsInt() == 2) {
                mHeaderView.findViewById(R.id.radio_group).setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.ll_roomNo).setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.ll_group_mail_addr).setVisibility(View.VISIBLE);

                // Assigning these fields is what later sends getPayData down the group-buy branch,
                // since it tests tv_mail_addr for null.
                tv_mail_name = (EditText) mHeaderView.findViewById(R.id.tv_group_mail_name);
                tv_mail_phone = (EditText) mHeaderView.findViewById(R.id.tv_group_mail_phone);
                tv_mail_addr = (EditText) mHeaderView.findViewById(R.id.tv_group_mail_addr);

                tv_mail_name.setText(jsonObjectHttpResult.getData().get("mailAame").getAsString() );
                tv_mail_phone.setText(jsonObjectHttpResult.getData().get("mailMobile").getAsString());
                tv_mail_addr.setText(jsonObjectHttpResult.getData().get("mailAddress").getAsString());
              }

              // The adapter and totals are set up only on a successful response.
              initEvent();
            } else {
              // A non-zero code shows the server message and closes the screen, as does a request
              // error below.
              ToastUtils.showToast(getContext(), jsonObjectHttpResult.getMsg());
              getActivity().finish();
            }
          }

          @Override public void onError(String errorMsg) {
            hideDialog();
            ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
            getActivity().finish();
          }
        }));
  }

  /**
   * Opens an edit dialog prefilled with the current mailing address; it writes into tv_mail_addr,
   * which is assigned only in the group-buy branch of loadData.
   */
  private void editAddr(String old_addr) {
    View view = LayoutInflater.from(this).inflate(R.layout.layout_edittext, null);
    final EditText editview = (EditText) view.findViewById(R.id.edittext);
    editview.setText(old_addr);
    // Puts the cursor at the end of the existing text.
    editview.setSelection(old_addr.length());
    editview.setHint("请输入您的邮寄地址");
    UICommonUtil.showEditDialog(getContext(), null, view, null, null, new UICommonUtil.DialogCallBack() {
      @Override public void doPositiveAction() {
        // Confirming stores the new text in mailString and shows it in the mail address field.
        mailString = editview.getText().toString();
        tv_mail_addr.setText(mailString);
        KeyboardUtils.hideKeyboard(editview, getContext());
      }

      @Override public void doNegativeAction() {

      }
    });
    KeyboardUtils.showKeyboard(editview, this);
  }

  /**
   * 生成用户提交数据
   */
  private void getPayData() {
    Map<String, String> params = CommonParams.buildCommonParams();
    // Encodes each item as id:count followed by a semicolon.
    StringBuilder builder = new StringBuilder();
    for (CartGoodsDataSupport shop : mData) {
      builder.append(shop.getGoodsId()).append(":").append(shop.getCount()).append(";");
    }
    // The trailing semicolon is dropped, so goods 101 with count 2 and 205 with count 1 give
    // "101:2;205:1".
    params.put("shopItems", builder.deleteCharAt(builder.length() - 1).toString());
    // tv_mail_addr stays null unless the order was flagged as group-buy.
    if (tv_mail_addr == null) {
      // psway is 2 for delivery and 1 for pickup; group-buy orders use 3 below.
      params.put("psway", radio2.isChecked() ? "2" : "1");
      // For delivery the address is the community name without its label plus the room number; for
      // pickup it is the pickup address without its label.
      if (radio2.isChecked()) {
        //配送小区
        params.put("address", tv_community.getText().toString().replace("小区：", "") + et_room.getText().toString());
      } else {
        //自提地点
        params.put("address", tv_address.getText().toString().replace("自提地点：", ""));
      }
    } else {
      params.put("psway", "3");//团购商品
      mail = new String[3];
      mail[0] = tv_mail_name.getText().toString().trim();
      mail[1] = tv_mail_phone.getText().toString().trim();
      mail[2] = tv_mail_addr.getText().toString().trim();

      // Full-width semicolons typed by the user become ASCII ones, so the full-width separator
      // used in the join below appears only between the three parts.
      mail[0] = mail[0].replaceAll("；", ";");
      mail[1] = mail[1].replaceAll("；", ";");
      mail[2] = mail[2].replaceAll("；", ";");

      // All three mailing fields must be filled; otherwise the method returns before any dialog or
      // request.
      if (TextUtils.isEmpty(mail[0]) || TextUtils.isEmpty(mail[1]) || TextUtils.isEmpty(mail[2])) {
        ToastUtils.showToast(getContext(), "团购商品需要输入您的邮寄信息");
        return;
      } else {
        mailString = mail[0] + "；" + mail[1] + "；" + mail[2];
      }
      params.put("address", mailString);
    }

    showDialog();
    addSubscription(ApiFactory.getPrimaryApi().submitOrder(params)
        .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(new HttpResultFunc())
        .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
          @Override public void onResponse(HttpResult<JsonObject> jsonObjectHttpResult) {
            hideDialog();
            // On success the response data is handed to the payment dialog as a JSON string,
            // flagged as coming from the shop.
            if (jsonObjectHttpResult.getCode() == 0) {
              //支付对话框
              Intent intent = new Intent();
              intent.setClass(getContext(), PayDialogActivity.class);
              intent.putExtra("data", jsonObjectHttpResult.getData().toString());
              intent.putExtra("is_from_shop", true);
              startActivity(intent);
              //清空购物车
              if (dataStr == null) {
                DataSupport.deleteAll(CartGoodsDataSupport.class);
              }
              getActivity().finish();
            } else {
              // A failed submit leaves the screen open so the user can retry.
              ToastUtils.showErrorToast(getContext(), jsonObjectHttpResult.getMsg());
            }
          }

          @Override public void onError(String errorMsg) {
            hideDialog();
            ToastUtils.showErrorToast(getContext(), getString(R.string.toast_request_failed));
          }
        }));
  }
}
