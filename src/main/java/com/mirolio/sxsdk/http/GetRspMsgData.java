/*
 * Turns server JSON replies into SDK values: coupon lists, a password key id and modulus,
 * update-version details, and bank card lists. Four methods take raw text and step through a fixed
 * envelope, a reply name then "msgrsp", before reading fields by key. PayGetBankListData instead
 * takes an already parsed object with no envelope. Several payloads arrive either as an array or
 * as one object, so the methods test the type and build the same result shape either way. JSON
 * errors are caught and printed, and the method returns whatever it had built by then.
 */
package com.mirolio.sxsdk.http;

import com.mirolio.sxsdk.custom.MyBankCardEntity;
import com.mirolio.sxsdk.mycoupon.MyCouponEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRspMsgData {

	/**
	 * Reads cardsRspMsg.msgrsp.cards. An absent or JSON-null "cards" gives an empty list, an array
	 * gives one coupon per element in order, and a single object gives a one-element list.
	 */
	public static List<MyCouponEntity> myCouponDataParse(String strDetail) {
		List<MyCouponEntity> list = new ArrayList<MyCouponEntity>();
		try {
			// Only JSONException is caught, so a null argument fails here with
			// NullPointerException, which reaches the caller.
			JSONObject jsonObj = new JSONObject(strDetail.toString())
					.getJSONObject("cardsRspMsg").getJSONObject("msgrsp");
			if (!jsonObj.isNull("cards")) {
				if (jsonObj.get("cards") instanceof JSONArray) {
					JSONArray jsonObs = jsonObj.getJSONArray("cards");
					for (int i = 0; i < jsonObs.length(); i++) {
						MyCouponEntity pub = new MyCouponEntity();
						JSONObject json = jsonObs.getJSONObject(i);

						// All five keys are required, because getString throws when a key is
						// missing. If element 2 of 3 lacks "status", the returned list holds only
						// element 0's coupon.
						pub.setTitle(json.getString("activitycardsname"));
						pub.setCouponCode(json.getString("redeemcode"));
						pub.setDate(json.getString("endtime"));
						pub.setMoney(json.getString("cardsmoney"));
						pub.setStatus(json.getString("status"));

						list.add(pub);
					}
				} else {
					JSONObject json = jsonObj.getJSONObject("cards");
					MyCouponEntity pub = new MyCouponEntity();
					pub.setTitle(json.getString("activitycardsname"));
					pub.setCouponCode(json.getString("redeemcode"));
					pub.setDate(json.getString("endtime"));
					pub.setMoney(json.getString("cardsmoney"));
					pub.setStatus(json.getString("status"));

					list.add(pub);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 获取公钥ID和公钥模值
	public static List<String> GetPassYZ(Object result) {
		List<String> listGetPassYZ = new ArrayList<String>();
		try {
			JSONObject jsonObj = new JSONObject(result.toString())
					.getJSONObject("getPasswordKeyRspMsg").getJSONObject(
							"msgrsp");
			listGetPassYZ.add(0, jsonObj.getString("id"));
			listGetPassYZ.add(1, jsonObj.getString("keystr"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listGetPassYZ;
	}

	/**
	 * Returns null only when "visionRecord" is absent or JSON null. A broken envelope or a missing
	 * field is caught instead and yields an empty or partly filled map.
	 */
	public static Map<String, String> getUpdateVer(String info) {
		Map<String, String> map = new HashMap<String, String>();

		try {
			JSONObject jsonObj = new JSONObject(info.toString())
					.getJSONObject("versionRspMsg").getJSONObject("msgrsp");
			if (!jsonObj.isNull("visionRecord")) {
				JSONObject json = null;
				if (jsonObj.get("visionRecord") instanceof JSONArray) {
					JSONArray jsonObs = jsonObj.getJSONArray("visionRecord");
					// Only the first record is used. An empty array makes getJSONObject(0) throw,
					// so the caller gets an empty map rather than null.
					json = jsonObs.getJSONObject(0);
					// The map keys are fixed: verCode, verContent, verUrl and verMust, each copied
					// from its own reply field.
					map.put("verCode", json.getString("remarkapk"));
					map.put("verContent", json.getString("remark1"));
					map.put("verUrl", json.getString("updateurl"));
					map.put("verMust", json.getString("checktypeapk"));
				} else {
					json = jsonObj.getJSONObject("visionRecord");
					map.put("verCode", json.getString("remarkapk"));
					map.put("verContent", json.getString("remark1"));
					map.put("verUrl", json.getString("updateurl"));
					map.put("verMust", json.getString("checktypeapk"));
				}
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Handles "acclist" as an array of card objects or as one object. In the single case the card
	 * sits one level deeper, under "memberBankInfoList". An absent "acclist" makes get throw,
	 * which yields an empty list.
	 */
	public static List<MyBankCardEntity> GetBankListData(String strDetail) {
		List<MyBankCardEntity> list = new ArrayList<MyBankCardEntity>();

		try {
			JSONObject jsonObj = new JSONObject(strDetail.toString())
					.getJSONObject("memberacclistRspMsg").getJSONObject(
							"msgrsp");
			if (jsonObj.get("acclist") instanceof JSONArray) {
				JSONArray jsonObs = jsonObj.getJSONArray("acclist");
				for (int i = 0; i < jsonObs.length(); i++) {
					MyBankCardEntity bankCard = new MyBankCardEntity();
					JSONObject json = jsonObs.getJSONObject(i);
					// Outer fields are optional and are set only when present and not null. The
					// pennyMsg set here may be replaced below by the account's own value.
					if (!json.isNull("pennyMsg")) {
						bankCard.setPennyMsg(json.getString("pennyMsg"));
					}
					if (!json.isNull("bankName")) {
						bankCard.setCardName(json.getString("bankName"));
					}
					if (!json.isNull("mbImageUrl")) {
						bankCard.setImgUrl(json.getString("mbImageUrl"));
					}
					// "memberAccRes" is required. Without it getJSONObject throws, parsing stops,
					// and only the cards already added are returned.
					JSONObject json2 = json.getJSONObject("memberAccRes");
					if (!json2.isNull("accountno")) {
						bankCard.setCardNumber(json2.getString("accountno"));
					}
					// 添加默认的标记
					if (!json2.isNull("isdefault")) {
						bankCard.setIsdefault(json2.getString("isdefault"));
					}
					if (!json2.isNull("cardtype")) {
						bankCard.setCardType(json2.getString("cardtype"));
					}
					if (!json2.isNull("seqid")) {
						bankCard.setSeqid(json2.getString("seqid"));
					}
					// 账户信息中的 pennyMsg 覆盖外层的值
					if (!json2.isNull("pennyMsg")) {
						bankCard.setPennyMsg(json2.getString("pennyMsg"));
					}
					list.add(bankCard);
				}
			} else {
				MyBankCardEntity bankCard = new MyBankCardEntity();
				JSONObject json = jsonObj.getJSONObject("acclist")
						.getJSONObject("memberBankInfoList");
				if (!json.isNull("pennyMsg")) {
					bankCard.setPennyMsg(json.getString("pennyMsg"));
				}
				if (!json.isNull("bankName")) {
					bankCard.setCardName(json.getString("bankName"));
				}
				if (!json.isNull("mbImageUrl")) {
					bankCard.setImgUrl(json.getString("mbImageUrl"));
				}
				JSONObject json2 = json.getJSONObject("memberAccRes");
				if (!json2.isNull("accountno")) {
					bankCard.setCardNumber(json2.getString("accountno"));
				}
				// 添加默认的标记
				if (!json2.isNull("isdefault")) {
					bankCard.setIsdefault(json2.getString("isdefault"));
				}
				if (!json2.isNull("cardtype")) {
					bankCard.setCardType(json2.getString("cardtype"));
				}
				if (!json2.isNull("seqid")) {
					bankCard.setSeqid(json2.getString("seqid"));
				}
				// 账户信息中的 pennyMsg 覆盖外层的值
				if (!json2.isNull("pennyMsg")) {
					bankCard.setPennyMsg(json2.getString("pennyMsg"));
				}
				list.add(bankCard);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 支付解析银行卡集合
	 * 
	 * @param obj
	 */
	public static List<MyBankCardEntity> PayGetBankListData(Object obj) {
		List<MyBankCardEntity> list = new ArrayList<MyBankCardEntity>();

		try {
			// The cast throws ClassCastException for any other argument type, and that exception
			// is not caught.
			JSONObject jsonObj = (JSONObject) obj;
			// 支付列表有可能是多卡，也有可能是单卡，这里两种都兼容。

			if (jsonObj.get("memberBankInfoList") instanceof JSONArray) {
				JSONArray jsonObs = jsonObj.getJSONArray("memberBankInfoList");
				for (int i = 0; i < jsonObs.length(); i++) {
					MyBankCardEntity bankCard = new MyBankCardEntity();
					JSONObject json = jsonObs.getJSONObject(i);// 解析银行卡支持数组

					if (!json.isNull("bankName")) {
						bankCard.setCardName(json.getString("bankName"));
					}
					if (!json.isNull("mbImageUrl")) {
						bankCard.setImgUrl(json.getString("mbImageUrl"));
					}

					JSONObject json2 = json.getJSONObject("memberAccRes");
					if (!json2.isNull("accountno")) {
						bankCard.setCardNumber(json2.getString("accountno"));
					}
					// 添加默认的标记
					if (!json2.isNull("isdefault")) {
						bankCard.setIsdefault(json2.getString("isdefault"));
					}
					if (!json2.isNull("cardtype")) {
						bankCard.setCardType(json2.getString("cardtype"));
					}
					if (!json2.isNull("seqid")) {
						bankCard.setSeqid(json2.getString("seqid"));
					}
					if (!json2.isNull("retPhoneNo")) {
						bankCard.setRetPhoneNo(json2.getString("retPhoneNo"));
					}

					list.add(bankCard);
				}
			}
			else if (jsonObj.get("memberBankInfoList") instanceof JSONObject) {
				MyBankCardEntity bankCard = new MyBankCardEntity();
				// This reads the same object as jsonObj, because both refer to the argument.
				JSONObject json = ((JSONObject) obj)
						.getJSONObject("memberBankInfoList");

				if (!json.isNull("bankName")) {
					bankCard.setCardName(json.getString("bankName"));
				}
				if (!json.isNull("mbImageUrl")) {
					bankCard.setImgUrl(json.getString("mbImageUrl"));
				}

				JSONObject json2 = json.getJSONObject("memberAccRes");
				if (!json2.isNull("accountno")) {
					bankCard.setCardNumber(json2.getString("accountno"));
				}
				// 添加默认的标记
				if (!json2.isNull("isdefault")) {
					bankCard.setIsdefault(json2.getString("isdefault"));
				}
				if (!json2.isNull("cardtype")) {
					bankCard.setCardType(json2.getString("cardtype"));
				}
				if (!json2.isNull("seqid")) {
					bankCard.setSeqid(json2.getString("seqid"));
				}
				if (!json2.isNull("retPhoneNo")) {
					bankCard.setRetPhoneNo(json2.getString("retPhoneNo"));
				}

				list.add(bankCard);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

}
