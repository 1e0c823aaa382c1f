/*
 * Wraps a bank-card recognizer engine and feeds its results back through an Android Handler. The
 * constructor loads a license from assets, and recognizeFrame passes each camera YUV frame with
 * that license to the engine, then turns the return code into a handler message. recognizeImage
 * takes no frame; it reads whatever the engine currently holds into a CardInfo, including the
 * number, a saved JPEG, rectangles, character data and a GBK-encoded JSON block.
 */
package com.fenbelix.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import com.lantafen.scan.ocr.sdk.engine.BankCardRecognizer;
import com.lantafen.scan.ocr.sdk.model.CardInfo;

public class OcrManager {

	private String name = "ocr_manager";
	private Handler handler;
	private BankCardRecognizer engine;
	private byte[] license;

	public OcrManager(Handler handler, Context context) {
		this.handler = handler;

		engine = new BankCardRecognizer(this.handler);

		// The license is a fixed 256-byte buffer; bytes the asset does not fill stay zero, and the
		// buffer goes to every recognizeYuv call.
		license = new byte[256];
		// 读授权文件
		AssetManager assetManager = context.getAssets();
		try {
			InputStream inputStream = assetManager.open("license.info");
			inputStream.read(license);
			inputStream.close();
		} catch (IOException e) {
		}
	}

	public void release() {
		engine.close();
	}

	public void recognizeFrame(byte[] yuv, int width, int height,
			Rect framingRect, Rect previewFrameRect) {
		Log.d("tag", "------start----");
		int ret = engine.recognizeYuv(yuv, width, height, framingRect,
				previewFrameRect, license);
		// Code 100 sends 203, code 200 sends 204, any negative code sends 205, and any other
		// value, such as 3, sends 207 with the code as the message object.
		if (ret == 100) {
			handler.sendEmptyMessage(203);
		} else if (ret == 200) {
			handler.sendEmptyMessage(204);
		} else if (ret < 0) {
			handler.sendEmptyMessage(205);
		} else {
			handler.sendMessage(handler.obtainMessage(207, Integer.valueOf(ret)));
		}
		Log.d("tag", "------end---->" + ret);
	}

	private String getVersion() {
		return engine.getCardNum();
	}

	public CardInfo recognizeImage(String path) {
		CardInfo cardInfo = new CardInfo();
		Log.d("tag", "-------result-1----->>");
		// When the JSON parses, parseResult overwrites this number with its "Num" field.
		cardInfo.setNum(getVersion());
		Log.d("tag", "-------result-2----->>");
		long img = engine.getTrnImage();
		Log.d("tag", "-------result-3----->>");
		engine.saveJpg(img, path);
		Log.d("tag", "-------result-4----->>");
		cardInfo.setImgPath(path);
		int[] cardNumRect = new int[4];
		engine.getCardNumRect(cardNumRect);
		cardInfo.setNumRect(cardNumRect);
		int[] charInfo = new int[128];
		engine.getCharInfo(charInfo);
		cardInfo.setCharInfo(charInfo);
		byte[] result = new byte[512];
		engine.getCardBinInfo(result);
		try {
			String resStr = new String(result, "gbk");
			// trim also strips the trailing zero bytes left in the 512-byte buffer, since they
			// decode to characters at or below space.
			resStr = resStr.trim();
			parseResult(cardInfo, resStr);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("tag", "----->>" + e);
		}
		return cardInfo;
	}

	/**
	 * getString throws on the first missing key, so fields read before it stay set; for example, a
	 * missing "Cardname" still leaves Num and Cardtype set.
	 */
	private void parseResult(CardInfo cardInfo, String str) throws Exception {
		JSONObject jsonObject = new JSONObject(str);
		cardInfo.setNum(jsonObject.getString("Num"));
		cardInfo.setCardType(jsonObject.getString("Cardtype"));
		cardInfo.setCardName(jsonObject.getString("Cardname"));
		cardInfo.setBankName(jsonObject.getString("Bankname"));
		cardInfo.setNameCode(jsonObject.getString("name_code"));
	}

}
