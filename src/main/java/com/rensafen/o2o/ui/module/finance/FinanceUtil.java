/*
 * Fetches one loan application by id from the secondary API, rebuilds it as a LoanBean, saves that
 * bean as JSON in SpUtils under AppConstants.LOAN_KEY, and then opens LoanActivity. The request
 * runs on the IO scheduler and the callback runs on the Android main thread, so onResponse can
 * hide the dialog and start the activity directly. getFinanceName turns the numeric loan type into
 * the title passed to LoanActivity. The progress dialog stays up from the call until success or
 * onError.
 */
package com.rensafen.o2o.ui.module.finance;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.finance.consumption.ImageUploadBean;
import com.rensafen.o2o.ui.module.finance.loan.LoanActivity;
import com.rensafen.o2o.ui.module.finance.loan.LoanBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description : 金融工具类，用于处理一些金融业务逻辑
 */

public class FinanceUtil {
  /**
   * These values match the numbering in getFinanceName, where 1 is 消费贷 and 3 is 车位贷.
   */
  public static final int TYPE_LOAN_BUSSINESS = 1;//消费贷
  public static final int TYPE_LOAN_CARPORT = 3;//车位贷
  
  /**
   * 根据贷款id获取贷款详情信息，并跳转到借款界面
   *
   * @param loanId 贷款id
   * @param activity 基础界面
   */
  public static void goLoanActByLoanId(String loanId,final BaseActivity activity){
    // The dialog is hidden on the success path after code 0, and in onError on every other path.
    activity.showDialog();
    Map<String, String> params = CommonParams.buildCommonParams();
    params.put("loanId", loanId);
    // Work is subscribed and unsubscribed on the IO scheduler and observed on the main thread,
    // because the subscriber shows toasts and starts an activity.
    ApiFactory.getSecondaryApi().getLoanDetail(params).subscribeOn(rx.schedulers.Schedulers.io())
      .unsubscribeOn(rx.schedulers.Schedulers.io())
      .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
      .map(new HttpResultFunc<>())
      .subscribe(new HttpSubscriber<HttpResult<String>>() {
        @Override
        public void onResponse(HttpResult<String> response) {
          // Only code 0 is parsed; any other code sends the server message to onError as a toast.
          if (response.getCode() == 0) {
            // The dialog is hidden before parsing starts, so a parse failure reaches onError with
            // the dialog already gone; onError then hides it again.
            activity.hideDialog();
            try {
              JSONObject json = new JSONObject(response.getData() );
              LoanBean loanBean = new LoanBean();
              loanBean.loanUserName = json.optString("name");

              // optInt yields 0 for a missing field, so a missing cardTypeId is stored as the
              // string "0".
              loanBean.loanUserIdType = json.optInt("cardTypeId") + "";
              loanBean.loanUserId = json.optString("cardNumber");
              loanBean.loanUserMobile = json.optString("phone");
              loanBean.loanUserAddr = json.optString("nowPlace");
              loanBean.posLoanEdu = json.optInt("educate");

              loanBean.posLoanMarriage = json.optInt("maritalStatus");
              loanBean.loanBankType = json.optString("putBankName");
              loanBean.loanBankNumber = json.optString("putBankNo");
              loanBean.loanUserWorkUnit = json.optString("workUnit");
              loanBean.loanUserWorkAddr = json.optString("unitAddr");

              loanBean.loanUserWorkTel = json.optString("unitPhone");
              loanBean.loanUserIncome = PriceFormatter.formatPrice(json.optDouble("monthIncome", 0.0));
              loanBean.loanSesameVal = json.optInt("sesameCredit")+"";
              // Only a hasFund value of exactly 1 sets the flag; 0, a missing field or any other
              // number gives false.
              loanBean.ishasFund = json.optInt("hasFund") == 1;
              // Doubles are joined to strings as-is, so a missing rate becomes "0.0" and 0.12
              // becomes "0.12".
              loanBean.loanUserPubFundProp = json.optDouble("fundMonthRate", 0.0) + "";

              loanBean.loanUserPubFundAmt = json.optDouble("fundMonthAmt", 0.0) + "";
              /**
               * 其他联系人信息
               */
              Gson gson = new Gson();
              // linkStr holds a JSON array as a string and is parsed a second time with Gson into
              // contact beans.
              loanBean.contractUsers = gson.fromJson(json.optString("linkStr"),
                new TypeToken<List<LoanBean.ContractUserBean>>() {
                }.getType());

              /**
               * 贷款申请
               */
              loanBean.loanMoney = json.optString("loanAmount");
              loanBean.loanTime = json.optString("loanPeriod");
              // loanNum arrives as a string; if it is empty or not numeric, Integer.valueOf
              // throws, and the catch below shows "数据解析失败".
              loanBean.loanReturnCycle = Integer.valueOf(json.optString("loanNum"));
              loanBean.loanType = json.optString("loanType");
              // urlHead must be set before the image loops below, because each imgUrl is built as
              // urlHead followed by the relative path.
              loanBean.urlHead = json.optString("urlHead");
              loanBean.from = json.optString("custSource");
              loanBean.dkffType = json.optString("dkffType");
              loanBean.loanBankType2 = json.optString("dkBankName");
              loanBean.loanBankNumber2 = json.optString("dkBankNo");
              loanBean.dkPhone = json.optString("dkPhone");
              loanBean.cardholderName = json.optString("cardholderName");
              loanBean.cardholderId = json.optString("dfIdCardNumber");
              loanBean.dfPhone = json.optString("dfPhone");
              /**
               * 借款申请人身份证
               */
              List<String> idCardImgs = gson.fromJson(json.optString("imgsfz"),
                new TypeToken<List<String>>() {
                }.getType());

              // A missing imgsfz gives an empty string from optString, and this null and size
              // check then leaves loanUserIdCards unassigned rather than empty.
              if(idCardImgs != null && idCardImgs.size() >0){
                loanBean.loanUserIdCards = new ArrayList<>();
                for (int i = 0; i < idCardImgs.size(); i++){
                  ImageUploadBean bean = new ImageUploadBean();
                  // imgUrl holds the full address for display; img keeps the bare relative path
                  // returned by the server.
                  bean.imgUrl = loanBean.urlHead + idCardImgs.get(i);
                  bean.img = idCardImgs.get(i);
                  loanBean.loanUserIdCards.add(bean);
                }
              }
              /**
               * 借款申请人征信报告
               */
              List<String> creditImgs = gson.fromJson(json.optString("imggrzxbg"),
                new TypeToken<List<String>>() {
                }.getType());

              if(creditImgs != null && creditImgs.size() >0){
                loanBean.loanUserCreditImgs = new ArrayList<>();
                for (int i = 0; i < creditImgs.size(); i++){
                  ImageUploadBean bean = new ImageUploadBean();
                  bean.imgUrl = loanBean.urlHead + creditImgs.get(i);
                  bean.img = creditImgs.get(i);
                  loanBean.loanUserCreditImgs.add(bean);
                }
              }
              /**
               * 借款申请人资产证明
               */
              List<String> assetImgs = gson.fromJson(json.optString("imgzczm"),
                new TypeToken<List<String>>() {
                }.getType());
              if(assetImgs != null && assetImgs.size() >0){
                loanBean.loanUserAssetImgs = new ArrayList<>();
                for (int i = 0; i < assetImgs.size(); i++){
                  ImageUploadBean bean = new ImageUploadBean();
                  bean.imgUrl = loanBean.urlHead + assetImgs.get(i);
                  bean.img = assetImgs.get(i);
                  loanBean.loanUserAssetImgs.add(bean);
                }
              }

              /**
               * 共同借款人
               */
              loanBean.loanCommonBorrowers = gson.fromJson(json.optString("otherStr"),
                new TypeToken<List<LoanBean.CommonBorrower>>() {
                }.getType());

              // Each co-borrower carries its own imgsfz, imggrzxbg and imgzczm fields as JSON
              // array strings. These are parsed again and prefixed with the shared urlHead, the
              // same way as the applicant's images.
              if(loanBean.loanCommonBorrowers != null && loanBean.loanCommonBorrowers.size() >0){
                for (int i = 0; i < loanBean.loanCommonBorrowers.size(); i++){
                  if(!TextUtils.isEmpty(loanBean.loanCommonBorrowers.get(i).imgsfz)){
                    List<String> img2s = gson.fromJson(loanBean.loanCommonBorrowers.get(i).imgsfz,
                      new TypeToken<List<String>>() {
                      }.getType());

                    if(img2s != null && img2s.size() >0){
                      loanBean.loanCommonBorrowers.get(i).loanUserIdCards = new ArrayList<>();
                      for (int j = 0; j < img2s.size(); j++){
                        ImageUploadBean bean = new ImageUploadBean();
                        bean.imgUrl = loanBean.urlHead + img2s.get(j);
                        bean.img = img2s.get(j);
                        loanBean.loanCommonBorrowers.get(i).loanUserIdCards.add(bean);
                      }
                    }
                  }
                  if(!TextUtils.isEmpty(loanBean.loanCommonBorrowers.get(i).imggrzxbg)){
                    List<String> img3s = gson.fromJson(loanBean.loanCommonBorrowers.get(i).imggrzxbg,
                      new TypeToken<List<String>>() {
                      }.getType());

                    if(img3s != null && img3s.size() >0){
                      loanBean.loanCommonBorrowers.get(i).loanUserCreditImgs = new ArrayList<>();
                      for (int j = 0; j < img3s.size(); j++){
                        ImageUploadBean bean = new ImageUploadBean();
                        bean.imgUrl = loanBean.urlHead + img3s.get(j);
                        bean.img = img3s.get(j);
                        loanBean.loanCommonBorrowers.get(i).loanUserCreditImgs.add(bean);
                      }
                    }
                  }
                  if(!TextUtils.isEmpty(loanBean.loanCommonBorrowers.get(i).imgzczm)){
                    List<String> img4s = gson.fromJson(loanBean.loanCommonBorrowers.get(i).imgzczm,
                      new TypeToken<List<String>>() {
                      }.getType());

                    if(img4s != null && img4s.size() >0){
                      loanBean.loanCommonBorrowers.get(i).loanUserAssetImgs = new ArrayList<>();
                      for (int j = 0; j < img4s.size(); j++){
                        ImageUploadBean bean = new ImageUploadBean();
                        bean.imgUrl = loanBean.urlHead + img4s.get(j);
                        bean.img = img4s.get(j);
                        loanBean.loanCommonBorrowers.get(i).loanUserAssetImgs.add(bean);
                      }
                    }
                  }
                }
              }

              // 无贷款类型时，类型为0（显示默认名称），保存的类型为"1"
              int typeId;
              // For example, a loanType of "3" gives typeId 3 and the title 车位贷; a non-numeric
              // value throws and ends in the parse-failure toast.
              if(!TextUtils.isEmpty(loanBean.loanType)){
                typeId =  Integer.valueOf(loanBean.loanType);
              } else {
                typeId = 0;
                loanBean.loanType = "1";
              }
              // The full bean goes through SpUtils rather than the Intent; only type and title
              // travel as extras.
              String json2 = new Gson().toJson(loanBean);
              SpUtils.putString(AppConstants.LOAN_KEY, json2);
              Intent intent = new Intent(activity, LoanActivity.class);
              intent.putExtra("type", typeId);
              intent.putExtra("title", getFinanceName(typeId));
              activity.startActivity(intent);

            } catch (Exception e) {
              e.printStackTrace();
              // Every exception thrown while building the bean, including a Gson or number-format
              // failure, ends here as one generic toast.
              onError("数据解析失败");
            }
          } else {
            onError(response.getMsg());
          }
        }

        @Override
        public void onError(String message) {
          activity.hideDialog();
          ToastUtils.showToast(activity, message);
        }
      });
  }

  /**
   * Types 1 to 6 map to the six product names. Any other value, such as the 0 used above for a
   * missing loanType, or 7, returns "消费贷（默认）".
   */
  public static String getFinanceName(int type){
    String finName = "消费贷（默认）";
    if(type==1){
      finName = "消费贷";
    }else if(type==2){
      finName = "普惠贷";
    }else if(type==3){
      finName = "车位贷";
    }else if(type==4){
      finName = "接力贷";
    }else if(type==5){
      finName = "助业贷";
    }else if(type==6){
      finName = "二手贷";
    }
    return finName;
  }

}
