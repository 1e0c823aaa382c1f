/*
 * Collects and checks the borrower's name, ID number, phone and sex, plus any number of
 * co-borrower rows, each of which must pass SMS verification. On the first view creation it
 * prefills the borrower fields from the finance-apply-info request, and typing an ID number
 * selects the sex radio. Each co-borrower row is inflated into mContainer and tracked in
 * mLoanItems. Its get-code and verify buttons call sendSms and verifySms, and a successful verify
 * locks the row and tags it. utilData copies everything into a ConsumptionDataBean and refuses,
 * with a toast, until every field and every row is valid and verified.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.countdown.Countdown;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.RegexUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class ConsumptionStep1Fragment extends BaseFragment {

  @BindView(R.id.name)
  protected EditText mEtName;
  @BindView(R.id.id_card)
  protected EditText mEtIdCard;
  @BindView(R.id.phone_num)
  protected EditText mEtPhoneNum;
  @BindView(R.id.radio_male)
  protected RadioButton mRBMale;
  @BindView(R.id.radio_female)
  protected RadioButton mRBFemale;

  @BindView(R.id.loan_info_container)
  protected LinearLayout mContainer;
  /**
   * Co-borrower rows, keyed by the mItemNum value at the time each row was created. A row's tag is
   * null until its SMS code is verified and true afterwards. The map is null until the first row
   * is added.
   */
  private Map<Integer, View> mLoanItems;
  /**
   * Next key to hand out. It only ever increases, so keys of deleted rows are never reused: add
   * rows 0, 1 and 2, delete 1, and the next row gets key 3.
   */
  private int mItemNum;

  /**
   * Set on any server response to the prefill request, so a recreated view does not prefill again.
   * It stays false after a network error, so the next onViewCreated retries.
   */
  private boolean isLoadDataed = false;

  @Override public View initLayoutView() {
    return LinearLayout.inflate(getContext(), R.layout.fragment_consumption_step1, null);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Whenever the ID field changes, the sex radio is set from the ID's sex digit. Lengths other
    // than 15 or 18 give an empty result and leave both radios untouched.
    mEtIdCard.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String sex = getSexFromId(s.toString().trim());
        if (!TextUtils.isEmpty(sex)) {
          // getSexFromId gives "2" for an even digit and "1" otherwise. For example, an
          // 18-character ID whose 17th character is 4 yields "2" and checks female.
          if (Integer.valueOf(sex) == 1) {
            mRBMale.setChecked(true);
          } else {
            mRBFemale.setChecked(true);
          }
        }
      }
    });
   if(!isLoadDataed) {
     loadData();
   }
  }

  /**
   * Fills dataBean from the form and checks fields in order: name, ID, phone, then each
   * co-borrower row. The first failure shows a toast and returns false, leaving dataBean partly
   * filled. Returns true when there are no rows or when all rows pass.
   */
  public boolean utilData(ConsumptionDataBean dataBean) {
    if (dataBean == null) {
      return false;
    }
    dataBean.name = mEtName.getText().toString().trim();
    dataBean.idCard = mEtIdCard.getText().toString().trim();
    // The ID is uppercased before validation, so a trailing lowercase x is stored as X.
    dataBean.idCard = dataBean.idCard.toUpperCase();
    dataBean.phoneNum = mEtPhoneNum.getText().toString().trim();
    // Sex is 1 when male is checked and 0 otherwise, including when neither radio is checked.
    dataBean.sex = mRBMale.isChecked() ? 1 : 0;

    if (TextUtils.isEmpty(dataBean.name)) {
      ToastUtils.showToast(getContext(), "请输入借款人姓名");
      return false;
    }

    // Because && binds tighter than ||, this fails when the ID is empty, when its length is
    // neither 15 nor 18, or when it matches neither pattern. The 15-character pattern is six
    // digits, a two-digit year, month, day and three digits. The 18-character pattern has a
    // century of 18, 19 or 2x/3x and ends in a digit or X.
    if (TextUtils.isEmpty(dataBean.idCard) || dataBean.idCard.length()
            != 15 && dataBean.idCard.length() != 18 || !RegexUtils.matches(
            "^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$",
            dataBean.idCard) && !RegexUtils.matches(
            "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$",
            dataBean.idCard)) {
      ToastUtils.showToast(getContext(), "请输入正确的借款人身份证");
      return false;
    }

    // The phone must be exactly 11 characters, start with 1, and match the pattern for the rest.
    if (TextUtils.isEmpty(dataBean.phoneNum) || dataBean.phoneNum.length()
            != 11 || !RegexUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", dataBean.phoneNum)) {
      ToastUtils.showToast(getContext(), "请输入正确的借款人联系电话");
      return false;
    }

    // commonBeans is rebuilt on each call. Rows are read in HashMap iteration order, which need
    // not match the on-screen order.
    if(mLoanItems != null && mLoanItems.size() > 0) {
      dataBean.commonBeans= new ArrayList<>();
      for(View view:mLoanItems.values()) {
        // Any unverified row (null tag) fails the whole step before its fields are checked.
        if(view.getTag() == null) {
          ToastUtils.showToast(getContext(), "请完成共同借款人个信息填写和验证");
          return false;
        }
        CommonLoanBean bean = new CommonLoanBean();
        bean.custName = ((TextView)view.findViewById(R.id.item_name)).getText().toString().trim();
        bean.idCard = ((TextView)view.findViewById(R.id.item_id_card)).getText().toString().trim();
        bean.mobile = ((TextView)view.findViewById(R.id.item_phone_num)).getText().toString().trim();

        // The name is not checked when a row is verified, so an empty name on a verified row is
        // caught only here.
        if (TextUtils.isEmpty(bean.custName)) {
          ToastUtils.showToast(getContext(), "请输入共同借款人姓名");
          return false;
        }

        // Same ID rule as the borrower's, but without uppercasing; the final [0-9Xx] accepts
        // either case.
        if (TextUtils.isEmpty(bean.idCard) || bean.idCard.length()
                != 15 && bean.idCard.length() != 18 || !RegexUtils.matches(
                "^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$",
                bean.idCard) && !RegexUtils.matches(
                "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$",
                bean.idCard)) {
          ToastUtils.showToast(getContext(), "请输入正确的共同借款人身份证");
          return false;
        }

        if (TextUtils.isEmpty(bean.mobile) || bean.mobile.length()
                != 11 || !RegexUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", bean.mobile)) {
          ToastUtils.showToast(getContext(), "请输入正确的共同借款人联系电话");
          return false;
        }
        dataBean.commonBeans.add(bean);
      }
    }

    return true;
  }

  @OnClick(R.id.add_loan_info_item)
  protected void onClick(View view) {
    if (view.getId() == R.id.add_loan_info_item) {
      addLoanItem();
    }
  }

  /**
   * Requests the borrower's saved details on io threads and handles the result on the main thread.
   * The dialog shown here is hidden on both the response and the error path. Code 0 fills name, ID
   * and phone, and any other code toasts the server message.
   */
  private void loadData() {
    showDialog();
    Map<String, String> params = CommonParams.buildCommonParams();
    ApiFactory.getPrimaryApi()
            .getFinanceApplyInfo(params)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .unsubscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .map(new HttpResultFunc<>())
            .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
              @Override public void onResponse(HttpResult<JsonObject> response) {
                isLoadDataed = true;
                if (response.getCode() == 0) {
                   mEtName.setText(response.getData().get("name").getAsString());
                   // Setting the ID text here fires the TextWatcher, so the sex radio is prefilled
                   // too.
                   mEtIdCard.setText(response.getData().get("idcard").getAsString());
                   mEtPhoneNum.setText(response.getData().get("mobile").getAsString());
                } else {
                  ToastUtils.showToast(getContext(), response.getMsg());
                }
                hideDialog();
              }

              @Override public void onError(String msg) {
                hideDialog();
                ToastUtils.showToast(getContext(),
                    getString(R.string.toast_request_failed));
              }

            });
  }

  /**
   * Adds one co-borrower row. The first call creates the map. Later calls refuse with a warning
   * while any existing row is unverified, so at most one unverified row exists at a time.
   */
  private void addLoanItem() {
    if(mLoanItems == null) {
      mLoanItems = new HashMap<>();
      mItemNum = 0;
    } else if(mLoanItems.size() > 0){
      for(View view:mLoanItems.values()) {
        if(view.getTag() == null) {
          ToastUtils.showWarningToast(getContext(), "请先完成前一个共同借款人信息和验证后再添加");
          return;
        }
      }
    }
    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_loan_info, null);
    // A row added while the map is non-empty gets a 5dp top margin; a row added to an empty map
    // keeps its inflated defaults.
    if(mLoanItems.size() > 0) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      params.topMargin = DisplayUtils.dpToPx(5.0F);
      view.setLayoutParams(params);
    }
    // The key is captured so the delete handler removes exactly this row, from both the container
    // and the map.
    int pos = mItemNum;
    view.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        View deleteView = mLoanItems.get(pos);
        mContainer.removeView(deleteView);
        mLoanItems.remove(pos);
      }
    });
    final Button btnGetCode = (Button)view.findViewById(R.id.item_btn_getCode);
    final EditText etCode = (EditText)view.findViewById(R.id.item_code);
    final EditText etPhone = (EditText)view.findViewById(R.id.item_phone_num);
    final EditText etIdCard = (EditText)view.findViewById(R.id.item_id_card);
    // Get-code checks the ID, then the phone. It then stops if the code field is disabled, which
    // happens once the row is verified.
    btnGetCode.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String phoneNum = etPhone.getText().toString().trim();
        String idCard = etIdCard.getText().toString();
        if (!RegexUtils.matches(
                "^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$",
                idCard) && !RegexUtils.matches(
                "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$",
                idCard)) {
          ToastUtils.showToast(getContext(), "请输入正确的共同借款人身份证号");
          return;
        }
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length()
                != 11
                || !RegexUtils.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$", phoneNum)) {
          ToastUtils.showToast(getContext(), "请输入正确的共同借款人联系电话");
          return;
        }
        if(!etCode.isEnabled()) {
          return;
        }
        sendSms(phoneNum, new SmsCallback() {
          @Override public void success() {
            btnGetCode.setEnabled(false);
            etCode.requestFocus();
            // After a successful send the button is disabled and a 90-step countdown starts. Each
            // emitted value is shown with a seconds suffix, and completion re-enables the button
            // with its original label.
            Countdown.startCountdown(90).subscribe(new Subscriber<Integer>() {
              @Override public void onCompleted() {
                btnGetCode.setEnabled(true);
                btnGetCode.setText("获取验证码");
              }

              @Override public void onError(Throwable e) {

              }

              @Override public void onNext(Integer integer) {
                // If the row has been verified in the meantime, the countdown ends early: the
                // button is restored and the subscription is dropped.
                if (view.getTag() != null) {
                  onCompleted();
                  unsubscribe();
                } else {
                  btnGetCode.setText(String.format("%s秒",integer));
                }
              }
            });
          }

          @Override public void fail(String error) {
            ToastUtils.showToast(getContext(), error);
          }
        });
      }
    });
    // Verify checks the phone length and a non-empty code first, then the ID. The phone is only
    // length-checked here, not matched against the pattern.
    view.findViewById(R.id.item_btn_verify).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String phoneNum = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
          ToastUtils.showToast(getContext(), "请输入正确的共同借款人联系电话");
          return;
        }

        if (TextUtils.isEmpty(code)) {
          ToastUtils.showToast(getContext(), "请输入验证手机的短信验证码");
          return;
        }
        if(!etCode.isEnabled()) {
          return;
        }
        String idCard = etIdCard.getText().toString();
        if (!RegexUtils.matches(
                "^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$",
                idCard) && !RegexUtils.matches(
                "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$",
                idCard)) {
          ToastUtils.showToast(getContext(), "请输入正确的共同借款人身份证号");
          return;
        }

        // On success the row's four inputs are disabled and its tag is set to true. utilData,
        // addLoanItem and the countdown all read that tag as verified.
        verifySms(phoneNum, code, new SmsCallback() {
          @Override public void success() {
            ToastUtils.showToast(getContext(), "验证成功");
            view.findViewById(R.id.item_name).setEnabled(false);
            view.findViewById(R.id.item_id_card).setEnabled(false);
            view.findViewById(R.id.item_phone_num).setEnabled(false);
            view.findViewById(R.id.item_code).setEnabled(false);
            ((Button)view.findViewById(R.id.item_btn_verify)).setText("验证成功");
            view.setTag(true);
          }

          @Override public void fail(String error) {
            ToastUtils.showToast(getContext(), error);
            etCode.requestFocus();
          }
        });
      }
    });
    // The row is registered and shown only after all its listeners are set. mItemNum then advances
    // so the next row gets a fresh key.
    mLoanItems.put(pos, view);
    mContainer.addView(view);
    mItemNum++;
  }

  /**
   * Asks the secondary API to send a code to phoneNum. Code 0 calls success, and other codes call
   * fail with the server message. A transport error only hides the dialog and toasts, without
   * calling the callback.
   */
  private void sendSms(String phoneNum,final SmsCallback callback) {
    showDialog();
    Map<String, String> params = CommonParams.buildCommonParams();
    params.put("mobile",phoneNum);
    ApiFactory.getSecondaryApi()
            .sendSmsCode(params)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .unsubscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .map(new HttpResultFunc<>())
            .subscribe(new HttpSubscriber<HttpResult<String>>() {
              @Override public void onResponse(HttpResult<String> response) {
                hideDialog();
                if (response.getCode() == 0) {
                  if(callback != null) {
                    callback.success();
                  }
                } else {
                  if(callback != null) {
                    callback.fail(response.getMsg());
                  }
                }
              }

              @Override public void onError(String msg) {
                hideDialog();
                ToastUtils.showToast(getContext(), msg);
              }

            });
  }

  /**
   * Same flow as sendSms, with mobile and code params. Here a transport error also reaches
   * callback.fail, so the verify handler refocuses the code field.
   */
  private void verifySms(String phoneNum,String code, final SmsCallback callback) {
    showDialog();
    Map<String, String> params = CommonParams.buildCommonParams();
    params.put("mobile",phoneNum);
    params.put("code",code);
    ApiFactory.getSecondaryApi()
            .verifySmsCode(params)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .unsubscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .map(new HttpResultFunc<>())
            .subscribe(new HttpSubscriber<HttpResult<String>>() {
              @Override public void onResponse(HttpResult<String> response) {
                hideDialog();
                if (response.getCode() == 0) {
                  if(callback != null) {
                    callback.success();
                  }
                } else {
                  if(callback != null) {
                    callback.fail(response.getMsg());
                  }
                }
              }

              @Override public void onError(String msg) {
                hideDialog();
                ToastUtils.showToast(getContext(), msg);
                if(callback != null) {
                  callback.fail(msg);
                }
              }

            });
  }

  /**
   * Reads the sex digit at index 14 of a 15-character ID or index 16 of an 18-character one, and
   * returns "" for other lengths. An odd digit gives "1" and an even digit "2"; a non-digit falls
   * to the catch and gives "1". For example, an 18-character ID whose 17th character is 7 gives 7
   * % 2 = 1, so the result is "1".
   */
  public static String getSexFromId(String IDNumber) {
    String id = "1";
    String num = "";
    if (IDNumber.length() == 15 || IDNumber.length() == 18) {
      if (IDNumber.length() == 15) {
        num = IDNumber.substring(14, 15);
      } else {
        num = IDNumber.substring(16, 17);
      }
      try {
        int radix = Integer.parseInt(num);
        switch (radix % 2) {
          case 0:
            id = "2";
            break;
          case 1:
            id = "1";
            break;
          default:
            id = "1";
            break;
        }
      } catch (Exception ex){
        id = "1";
      }
    } else {
      id = "";
    }
    return id;
  }

  /**
   * Result hooks for sendSms and verifySms. fail receives the server message or, from verifySms
   * only, the transport error message.
   */
  private interface SmsCallback{

    void success();

    void fail(String error);

  }

}
