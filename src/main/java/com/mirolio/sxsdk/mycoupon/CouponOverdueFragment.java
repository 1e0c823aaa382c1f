/*
 * Loads the coupons that the server returns for status "2" into a grid; MyCouponActivity shows
 * them under the 已过期 tab. The root view, host activity and the two child views are kept in fields,
 * which the network callback reads after queryMyCoupon has already returned. A successful reply
 * with entries binds MyCouponAdapter, and a successful reply without entries shows the tip image.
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

public class CouponOverdueFragment extends Fragment {

	private View mView;
	/**
	 * Captured in onCreateView and used both as the dialog context and as the request tag.
	 */
	private Activity mActivity;
	private MyGridView couponList;
	private ImageView tipsimg;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
			jsonobj.put("status", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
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
							// On a network error the dialog is closed and the exception is only
							// logged; the grid and tip image keep their current state.
							SxUtils.DialogDismiss(mActivity);
							Logs.i("my", "查询我的卡券:" + e.toString());
						}
						public void parseResponse(String response, int id) {
							// Dismissing first means the dialog closes whether the reply later
							// parses or throws.
							SxUtils.DialogDismiss(mActivity);
							try {
								String responseJsonStr = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
								Logs.i("my", "查询我的卡券请求成功:" +responseJsonStr);
								if ("888888".equals(responseJsonStr)) {
									SxUtils.ToastshowDialogView(mActivity, "温馨提示", "操作已超时", "loginOvertime");
									return;
								}
								JSONObject jsonObject = new JSONObject(responseJsonStr).getJSONObject("cardsRspMsg").getJSONObject("msgrsp");
								// retcode is compared with equals on the raw value, so only the
								// string "0000" counts as success; a numeric 0 would not match.
								if (jsonObject.get("retcode").equals("0000")) {
									List<MyCouponEntity> lists = GetRspMsgData.myCouponDataParse(responseJsonStr);
									if(lists!=null && lists.size()>0){
										couponList.setAdapter(new MyCouponAdapter(mActivity, lists));
									}else{
										tipsimg.setVisibility(View.VISIBLE);
									}
								}else{
									SxUtils.ToastshowDialogView(mActivity, "温馨提示", ""+jsonObject.get("retshow"), "111");
								}
							} catch (Exception e) {
								// Any exception in this block, whether from JSON parsing,
								// decryption, a missing key or the list parser, lands here and is
								// logged under the "my" tag without a dialog.
								Logs.i("my", "注查询我的卡券成功但报文解密失败");
							}
						}
					});
	}

}
