/*
 * Fetches and displays the user's coupons filtered by status "1", the filter MyCouponActivity
 * shows under the 已使用 tab. The view is built in onCreateView, and the query runs once per view
 * creation from initView. The anonymous StringCallback closes the progress dialog, then decrypts
 * the JSON reply and checks msgrsp.retcode. On success it fills couponList or reveals tipsimg.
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

public class CouponOverWorkFragment extends Fragment {

	private View mView;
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
		// Called after both findViewById lookups because the response handler writes to couponList
		// and tipsimg.
		queryMyCoupon();
	}

	public void queryMyCoupon(){
		SxUtils.showMyProgressDialog(mActivity, "正在加载", true);
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("phone", SXAppClient.PHONENO);
			jsonobj.put("status", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String reqjson = JsonData.SetJsonHeadReqMsg(mActivity, jsonobj, ServiceCodeEnum.QUERYMYCOUPON, 1);
			if (TextUtils.isEmpty(reqjson)) {
				return;
			}
			// Tagging with the host activity lets OkHttpUtils handle this call by that tag. The
			// connect, read and write limits are each 30000 ms, so a stalled phase reaches onError
			// after about 30 seconds.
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
								// The raw reply is itself a JSON object that UXUNMSGEncrypt turns
								// into the plain response string; parsing or decryption failures
								// fall to the catch at the end.
								String responseJsonStr = UXUNMSGEncrypt.getInstance().decrypt(new JSONObject(response));
								Logs.i("my", "查询我的卡券请求成功:" +responseJsonStr);
								// A decrypted body equal to "888888" takes the timeout branch: a
								// dialog with the loginOvertime tag is shown and no coupon parsing
								// happens.
								if ("888888".equals(responseJsonStr)) {
									SxUtils.ToastshowDialogView(mActivity, "温馨提示", "操作已超时", "loginOvertime");
									return;
								}
								JSONObject jsonObject = new JSONObject(responseJsonStr).getJSONObject("cardsRspMsg").getJSONObject("msgrsp");
								if (jsonObject.get("retcode").equals("0000")) {
									List<MyCouponEntity> lists = GetRspMsgData.myCouponDataParse(responseJsonStr);
									if(lists!=null && lists.size()>0){
										couponList.setAdapter(new MyCouponAdapter(mActivity, lists));
									}else{
										tipsimg.setVisibility(View.VISIBLE);
									}
								}else{
									// Any retcode other than "0000" shows the server's retshow
									// value; the empty-string concatenation turns a non-string
									// value into text.
									SxUtils.ToastshowDialogView(mActivity, "温馨提示", ""+jsonObject.get("retshow"), "111");
								}
							} catch (Exception e) {
								Logs.i("my", "注查询我的卡券成功但报文解密失败");
							}
						}
					});
	}

}
