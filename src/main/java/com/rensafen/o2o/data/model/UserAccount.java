/*
 * Keeps the signed-in user in one static field, loaded from saved preferences when the class first
 * loads. Setting or clearing it posts an update event, and saving stores it under the same key.
 */
package com.rensafen.o2o.data.model;

import com.google.gson.Gson;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.PhoneUtils;
import com.rensafen.o2o.common.util.PushAndRingtoneUtil;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.data.db.ServeItemDataSupport;
import com.fenlanor.mclient.client.ZghlMClient;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * description: 用户信息
 */

public class UserAccount {

	/**
	 * 用户信息
	 */
	private static UserInfo mUserInfo;

	static {
		String userInfoJson = SpUtils.getString(AppConstants.USER_INFO_KEY, "");
		// No saved text means the user never logged in or was cleared, so mUserInfo stays null and
		// isLogin is false.
		if (!userInfoJson.isEmpty()) { /*如果登陆过,则有用户信息 */
			Gson gson = new Gson();
			mUserInfo = gson.fromJson(userInfoJson, UserInfo.class);
		}
	}

	public static boolean isLogin() { /*如果没有用户信息,则未登陆 */
		return mUserInfo != null;
	}

	public static String getToken() {
		return isLogin() ? mUserInfo.getUser().getToken() : "";
	}

	public static UserInfo getUserInfo() {
		return mUserInfo;
	}

	/**
	 * Only replaces the in-memory user; call saveUserInfo to also store it under the key the
	 * static block reads.
	 */
	public static void setUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
		/*发送相应的更新*/
		EventBus.getDefault().post(new MessageEventUserUpdate());
	}

	public static void saveUserInfo() {
		if (mUserInfo != null) {
			PhoneUtils.save(AppConstants.USER_INFO_KEY, mUserInfo);
		}
	}

	public static void clearUserInfo() {
		PhoneUtils.save(AppConstants.SMART_VOICE_MSGS_KEY + "true","");
		PhoneUtils.save(AppConstants.SMART_VOICE_MSGS_KEY + "false","");
		//解绑别名
		PushAndRingtoneUtil.unbindPushTags();
		// Nulled before the update event below, so listeners already see isLogin as false.
		mUserInfo = null;
		PhoneUtils.save(AppConstants.USER_INFO_KEY, "");
		PhoneUtils.save(AppConstants.MAIN_HOME_KEY, "");
		PhoneUtils.save(AppConstants.LOAN_KEY, "");
		DataSupport.deleteAll(ServeItemDataSupport.class,"");
		EventBus.getDefault().post(new MessageEventUserUpdate());
		/*清除中广核rom*/
		if (!AppConstants.functionState.CLOSE_XIAOWO) {
			SpUtils.putString(AppConstants.ROM_KEY, "");
			ZghlMClient.getInstance().logout();
		}
	}
}
