/*
 * Lists the user's coupons for status "-1", the value MyCouponActivity places under the 全部 tab.
 * onCreateView inflates the shared layout, and initView finds the grid and the empty-state image,
 * then starts queryMyCoupon. That method sends an asynchronous POST and decrypts the reply. The
 * coupons are then bound to the grid through MyCouponAdapter, replaced by the tip image when there
 * are none, or reported through the server's retshow text.
 */
package com.mirolio.sxsdk.mycoupon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirolio.sxsdk.R;
import com.mirolio.sxsdk.custom.MyGridView;
import com.mirolio.sxsdk.dncry.UXUNMSGEncrypt;
import com.mirolio.sxsdk.http.GetRspMsgData;
import com.mirolio.sxsdk.http.JsonData;
import com.mirolio.sxsdk.http.ServiceCodeEnum;
import com.mirolio.sxsdk.utils.Logs;
import com.mirolio.sxsdk.utils.SXAppClient;
import com.mirolio.sxsdk.utils.SxUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class CouponAllFragment extends Fragment {

	private View mView;
	private Activity mActivity;
	private MyGridView couponList;
	private ImageView tipsimg;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the view is not attached here; the fragment manager adds
		// the returned view to its container.
		mView = inflater.inflate(R.layout.fragment_my_coupon, null);
		mActivity = getActivity();
		initView();
		return mView;
	}

	private void initView() {
		couponList = (MyGridView) mView.findViewById(R.id.coupon_my_gridv);
		tipsimg = (ImageView) mView.findViewById(R.id.coupon_my_tip_img);
		queryMyCoupon();
	}
	
	public void queryMyCoupon(){
		SxUtils.showMyProgressDialog(mActivity, "正在加载", true);
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("phone", SXAppClient.PHONENO);
			// Only this status value differs among the four coupon fragments; the others send "0",
			// "1" and "2" to the same QUERYMYCOUPON service.
			jsonobj.put("status", "-1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Builds the request text from the body and the QUERYMYCOUPON service code; when it comes
		// back empty, no request is sent.
		String reqjson = JsonData.SetJsonHeadReqMsg(mActivity, jsonobj, ServiceCodeEnum.QUERYMYCOUPON, 1);
			if (TextUtils.isEmpty(reqjson)) {
				return;
			}
			OkHttpUtils.postString().url(SXAppClient.HTTPURL).tag(mActivity).content(reqjson)
					.addHeader("Accept", "application/json")
					.mediaType(MediaType.parse("application/json; charset=utf-8")).build()
					.connTimeOut(30000L).readTimeOut(30000L).writeTimeOut(30000L)
					.execute(new com.zhy.http.okhttp.callback.StringCallback() {

						@Override
						public void onResponse(String response, int id) {
							parseResponse(response, id);
						}

						@Override
						public void onError(Call call, Exception e, int id) {
							SxUtils.DialogDismiss(mActivity);
							Logs.i("my", "查询我的卡券:" + e.toString());
						}
						public void parseResponse(String response, int id) {
							SxUtils.DialogDismiss(mActivity);
							try {
								String responseJsonStr = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
								Logs.i("my", "查询我的卡券请求成功:" +responseJsonStr);
								if ("888888".equals(responseJsonStr)) {
									SxUtils.ToastshowDialogView(mActivity, "温馨提示", "操作已超时", "loginOvertime");
									return;
								}
								// The status object sits two levels down, at cardsRspMsg.msgrsp; a
								// missing key throws JSONException and ends up in the catch below.
								JSONObject jsonObject = new JSONObject(responseJsonStr).getJSONObject("cardsRspMsg").getJSONObject("msgrsp");
								if (jsonObject.get("retcode").equals("0000")) {
									List<MyCouponEntity> lists = GetRspMsgData.myCouponDataParse(responseJsonStr);
									// A null or empty list shows the tip image instead of binding
									// an adapter; for example, three parsed coupons give a
									// three-item adapter and leave the tip image as it is.
									if(lists!=null && lists.size()>0){
										couponList.setAdapter(new MyCouponAdapter(mActivity, lists));
									}else{
										tipsimg.setVisibility(View.VISIBLE);
									}
								}else{
									SxUtils.ToastshowDialogView(mActivity, "温馨提示", ""+jsonObject.get("retshow"), "111");
								}
							} catch (Exception e) {
								Logs.i("my", "注查询我的卡券成功但报文解密失败");
							}
						}
					});
	}

}
