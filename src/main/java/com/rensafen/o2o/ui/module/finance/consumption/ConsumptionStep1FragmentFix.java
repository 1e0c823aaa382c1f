/*
 * Runs the first loan-application step: a list header holds the main borrower's name, ID number
 * and phone, and the rows below hold co-borrowers who must each pass an SMS check. onViewCreated
 * calls initView, which builds the adapter and header, and then calls loadData, which fills the
 * header from the server until one response has arrived. In each row, "get code" validates the ID
 * and phone, calls sendSms and starts a 90-step countdown. "Verify" calls verifySms, then locks
 * the row and copies its text into its CommonLoanBean. utilData validates everything into a
 * ConsumptionDataBean; refreshData writes one back after a short delay, and isCanGo blocks
 * utilData until then.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.countdown.Countdown;
import com.rensafen.o2o.common.util.RegexUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 消费贷款 step 1
 */
public class ConsumptionStep1FragmentFix extends BaseFragment implements View.OnClickListener {

  /**
   * Set on any server response, even one with a non-zero code, so later view recreations skip
   * loadData; an onError leaves it false and the load is retried the next time the view is
   * created.
   */
  private boolean isLoadDataed = false;

  /**
   * Only the list is bound by annotation; the three header EditTexts below are looked up by hand
   * in initView, because they live in the inflated header view.
   */
  @BindView(R.id.recyclerView)
  protected RecyclerView mRecyclerView;
  protected EditText     mEtName;
  protected EditText     mEtIdCard;
  protected EditText     mEtPhoneNum;

  /**
   * Built in initView over mDatas; it later receives the replacement list in refreshData.
   */
  private HFCommonAdapter        mAdapter;
  /**
   * One CommonLoanBean per co-borrower row; the isVerify flag of the last entry decides whether
   * addItem and utilData proceed.
   */
  private List<CommonLoanBean>   mDatas;
  /**
   * False only between a refreshData call and its delayed Runnable, so utilData cannot read fields
   * that are about to be overwritten.
   */
  private boolean                isCanGo = true;


  @Override
  public View initLayoutView() {
    // Inflated with a null parent, so the layout's own root parameters are not applied to a
    // container.
    return LinearLayout.inflate(getContext(), R.layout.fragment_recycler_view, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // initView must run first: it assigns mEtName, mEtIdCard and mEtPhoneNum, which the loadData
    // response writes into.
    initView();
    if (!isLoadDataed){
      loadData();
    }
  }

  /**
   * Fetches the stored applicant info with the common parameters, requesting on an io thread and
   * delivering on the main thread so the EditTexts can be set directly; the data object is
   * expected to hold "name", "idcard" and "mobile".
   */
  private void loadData() {
    showDialog();
    Map<String, String> map = CommonParams.buildCommonParams();
    ApiFactory.getPrimaryApi().getFinanceApplyInfo(map)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .unsubscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(new HttpResultFunc<JsonObject>())
        .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
          @Override
          public void onResponse(HttpResult<JsonObject> response) {
            isLoadDataed = true;
            if (response.getCode() == 0){
              mEtName.setText(response.getData().get("name").getAsString());
              mEtIdCard.setText(response.getData().get("idcard").getAsString());
              mEtPhoneNum.setText(response.getData().get("mobile").getAsString());
            }else {
              // A non-zero code shows the server's message, and the header fields stay as they
              // are.
              ToastUtils.showShort(getContext(), response.getMsg());
            }
            hideDialog();
          }

          @Override
          public void onError(String reason) {
            hideDialog();
            ToastUtils.showShort(getContext(), getString(R.string.toast_request_failed));

          }
        });
  }

  private void initView() {
    mDatas = new ArrayList<>();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // Runs for every row that is bound; each listener captures this row's views and its item, so
    // the item is always the state, and the views are rewritten from it on every bind.
    mAdapter = new HFCommonAdapter<CommonLoanBean>(getContext(), mDatas, R.layout.item_loan_info) {
      @Override
      public void convert(ViewHolder holder, final CommonLoanBean item, final int position) {
        final EditText  etName = (EditText) holder.getView(R.id.item_name);
        final EditText etIdCard = (EditText) holder.getView(R.id.item_id_card);
        final EditText etPhone = (EditText) holder.getView(R.id.item_phone_num);
        final EditText etCode = (EditText) holder.getView(R.id.item_code);
        final Button   btnCode = (Button) holder.getView(R.id.item_btn_getCode);
        final Button   btnVerify = (Button) holder.getView(R.id.item_btn_verify);

        // Rows are recycled, so all four fields are reset from the item, including empty ones;
        // otherwise a previous item's text would show.
        etName.setText(item.custName);
        etIdCard.setText(item.idCard);
        etPhone.setText(item.mobile);
        etCode.setText(item.code);
        btnCode.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            String phoneStr = etPhone.getText().toString().trim();
            // The ID number is not trimmed here, so a trailing space fails both patterns.
            String idCard = etIdCard.getText().toString();

            // 15-digit or 18-digit ID card number
            if (!RegexUtils.matches("^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$", idCard)
                && !RegexUtils.matches("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", idCard)){
              ToastUtils.showShort(getContext(), "请输入正确的共同借款人身份证号");
              return;
            }
            // The phone must be 11 characters: a 1, then a digit from 3 to 9, then nine more
            // digits.
            if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11 || !RegexUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", phoneStr)){
              ToastUtils.showShort(getContext(), "请输入正确的共同借款人联系电话");
              return;
            }
            // A disabled code field means this row has already been verified, so no new SMS is
            // sent.
            if (!etCode.isEnabled()) return;

            sendSms(etPhone.getText().toString().trim(), new SmsCallback() {
              @Override
              public void success() {
                // The button stays disabled while the countdown runs; onCompleted enables it again
                // and restores its label.
                btnCode.setEnabled(false);
                etCode.requestFocus();
                Countdown.startCountdown(90)
                    .subscribe(new Subscriber<Integer>() {
                      @Override
                      public void onCompleted() {
                        btnCode.setEnabled(true);
                        btnCode.setText("获取验证码");
                      }

                      @Override
                      public void onError(Throwable e) {

                      }

                      @Override
                      public void onNext(Integer integer) {
                        // Once the row is verified, the countdown is ended early: the button is
                        // reset and the subscription is dropped.
                        if (item.isVerify){
                          onCompleted();
                          unsubscribe();
                        }else {
                          btnCode.setText(String.format("%s秒", integer));
                        }
                      }
                    });
              }

              @Override
              public void fail(String reason) {
                ToastUtils.showShort(getContext(), reason);
              }
            });
          }
        });
        btnVerify.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            String phoneStr = etPhone.getText().toString().trim();
            String code = etCode.getText().toString().trim();

            // Unlike "get code", verify checks only the phone's length, not the pattern, then
            // checks for a non-empty code and the lock state before checking the ID.
            if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11){
              ToastUtils.showShort(getContext(), "请输入正确的共同借款人联系电话");
              return;
            }
            if (TextUtils.isEmpty(code)){
              ToastUtils.showShort(getContext(), "请输入验证手机的短信验证码");
              return;
            }

            if (!etCode.isEnabled()) return;

            String idCard = etIdCard.getText().toString();

            if (!RegexUtils.matches("^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$", idCard)
                && !RegexUtils.matches("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", idCard)){
              ToastUtils.showShort(getContext(), "请输入正确的共同借款人身份证号");
              return;
            }

            verifySms(phoneStr, code, new SmsCallback() {
              @Override
              public void success() {
                ToastUtils.showShort(getContext(), "验证成功");

                // Locking the fields and setting item.isVerify keeps the row read-only on later
                // binds, and lets addItem and utilData accept it.
                etName.setEnabled(false);
                etIdCard.setEnabled(false);
                etPhone.setEnabled(false);
                etCode.setEnabled(false);
                btnVerify.setText("验证成功");
                item.isVerify = true;

                // The trimmed values are copied into the item only after success, so an unverified
                // row's edits live only in its views until the row is rebound.
                item.custName = etName.getText().toString().trim();
                item.idCard = etIdCard.getText().toString().trim();
                item.mobile = etPhone.getText().toString().trim();
                item.code = etCode.getText().toString().trim();
              }

              @Override
              public void fail(String reason) {
                ToastUtils.showShort(getContext(), reason);
                // Returns focus to the code field so the user can retype the code right away.
                etCode.requestFocus();
              }
            });
          }
        });

        holder.getView(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Uses the position captured when this row was bound.
            mAdapter.removeData(position);
          }
        });

        // Applied on every bind, because a recycled view may still carry the locked or unlocked
        // state of another item.
        if (item.isVerify){
          etName.setEnabled(false);
          etIdCard.setEnabled(false);
          etPhone.setEnabled(false);
          etCode.setEnabled(false);
          btnVerify.setText("验证成功");
        }else {
          etName.setEnabled(true);
          etIdCard.setEnabled(true);
          etPhone.setEnabled(true);
          etCode.setEnabled(true);
          btnVerify.setText("验证");
        }
      }
    };
    mRecyclerView.setAdapter(mAdapter);

    // The header spans the full width and wraps its height; it holds the main borrower fields and
    // the button that adds a row.
    View headerView =  LayoutInflater.from(getContext()).inflate(R.layout.fragment_consumption_step1_fix_list_header, null);
    headerView.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));

    mEtName = (EditText) headerView.findViewById(R.id.name);
    mEtIdCard = (EditText) headerView.findViewById(R.id.id_card);
    mEtPhoneNum = (EditText) headerView.findViewById(R.id.phone_num);

    // The fragment itself handles the click; onClick routes it to addItem.
    headerView.findViewById(R.id.add_loan_info_item).setOnClickListener(this);

    mAdapter.addHeader(headerView);
  }

  /**
   * Sends an SMS code to the phone through the secondary API. Code 0 calls success and any other
   * code calls fail with the server message; on a transport error only a toast is shown and the
   * callback is not called.
   */
  private void sendSms(String phone, final SmsCallback callback) {
    showDialog();
    Map<String, String> map = CommonParams.buildCommonParams();
    map.put("mobile", phone);
    ApiFactory.getSecondaryApi().sendSmsCode(map)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .unsubscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(new HttpResultFunc<String>())
        .subscribe(new HttpSubscriber<HttpResult<String>>() {
          @Override
          public void onResponse(HttpResult<String> response) {
            hideDialog();
            if (response.getCode() == 0){
              if (callback != null){
                callback.success();
              }
            }else {
              if (callback != null){
                callback.fail(response.getMsg());
              }
            }
          }

          @Override
          public void onError(String reason) {
            hideDialog();
            ToastUtils.showShort(getContext(), reason);
          }
        });
  }

  /**
   * Checks the phone and code pair on the secondary API. Code 0 calls success, and a server error
   * or a transport error both reach fail with a reason.
   */
  private void verifySms(String phone, String verifyCode, final SmsCallback callback) {
    showDialog();
    Map<String, String> map = CommonParams.buildCommonParams();
    map.put("mobile", phone);
    map.put("code", verifyCode);

    ApiFactory.getSecondaryApi().verifySmsCode(map)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .unsubscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(new HttpResultFunc<String>())
        .subscribe(new HttpSubscriber<HttpResult<String>>() {
          @Override
          public void onResponse(HttpResult<String> response) {
            hideDialog();
            if (response.getCode() == 0){
              if (callback != null){
                callback.success();
              }
            }else {
              if (callback != null){
                callback.fail(response.getMsg());
              }
            }
          }

          @Override
          public void onError(String reason) {
            hideDialog();
            ToastUtils.showShort(getContext(), reason);
            if (callback != null){
              callback.fail(reason);
            }
          }
        });
  }


  /**
   * Copies the header fields into bean and validates them, returning false at the first failure
   * after a toast; the bean keeps the fields already written even then. A null bean, or a refresh
   * still pending, returns false at once.
   */
  public boolean utilData(ConsumptionDataBean bean) {
    if (bean == null || !isCanGo) return false;
    bean.name = mEtName.getText().toString().trim();
    bean.idCard = mEtIdCard.getText().toString().trim();
    // Upper-casing turns a final "x" into "X" before the checks and before the value is stored.
    bean.idCard = bean.idCard.toUpperCase();
    bean.phoneNum = mEtPhoneNum.getText().toString().trim();
    if (TextUtils.isEmpty(bean.name)){
      ToastUtils.showShort(getContext(), "请输入借款人姓名");
      return false;
    }
    // A length check comes before the pattern check, so a 16-character input fails here without
    // reaching the regex.
    if (TextUtils.isEmpty(bean.idCard) || (bean.idCard.length() != 15 && bean.idCard.length() != 18) ){
      ToastUtils.showShort(getContext(), "请输入正确的借款人身份证");
      return false;
    }
    if (TextUtils.isEmpty(bean.idCard) || !(RegexUtils.matches("^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$", bean.idCard)
        || RegexUtils.matches("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", bean.idCard)) ){
      ToastUtils.showShort(getContext(), "请输入正确的借款人身份证");
      return false;
    }
    if (TextUtils.isEmpty(bean.phoneNum) || bean.phoneNum.length() != 11 || !RegexUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", bean.phoneNum)){
      ToastUtils.showShort(getContext(), "请输入正确的借款人联系电话");
      return false;
    }

    // Only the last co-borrower is checked for isVerify; if the list is empty, bean.commonBeans is
    // left unchanged.
    if (mDatas != null && mDatas.size() > 0){
      if (!mDatas.get(mDatas.size() - 1).isVerify){
        ToastUtils.showShort(getContext(), "请完成共同借款人个信息填写和验证");
        return false;
      }
      // Assigns the fragment's own list, not a copy, so later row edits show through the bean.
      bean.commonBeans = mDatas;
    }
    return true;
  }

  /**
   * Restores a saved bean into the form after 50 ms, on a Handler tied to the calling thread's
   * Looper. Until the Runnable runs, isCanGo stays false and utilData refuses to work.
   */
  public void refreshData(final ConsumptionDataBean bean) {
    isCanGo = false;
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        isCanGo = true;
        mEtName.setText(bean.name);
        mEtIdCard.setText(bean.idCard);
        mEtPhoneNum.setText(bean.phoneNum);

        // A null co-borrower list keeps the current rows rather than clearing them.
        if (bean.commonBeans != null){
          mDatas = bean.commonBeans;
        }
        mAdapter.refreshData(mDatas);
      }
    }, 50);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.add_loan_info_item){
      addItem();
    }
  }

  /**
   * Appends an empty co-borrower row. The list must be empty, or its last row must be verified;
   * otherwise a toast is shown and nothing is added.
   */
  private void addItem() {
    if (mDatas.size() != 0){
      if (!mDatas.get(mDatas.size() - 1).isVerify){
        ToastUtils.showLong(getContext(), "请先完成前一个共同借款人信息和验证后再添加");
        return;
      }
    }
    mAdapter.addData(new CommonLoanBean());
  }

  /**
   * Result of sendSms and verifySms: success for code 0, and fail with a message to show
   * otherwise.
   */
  private interface SmsCallback{
    void success();
    void fail(String reason);
  }
}
