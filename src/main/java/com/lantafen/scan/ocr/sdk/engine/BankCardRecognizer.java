/*
 * Wraps the native bank-card OCR object: the constructor builds it around a Handler, recognizeYuv
 * hands it a camera frame, and the getters read back the card number, its rectangle, per-character
 * data, a training image handle and BIN info. At this boundary rectangles become four ints and
 * strings become zero-terminated byte buffers.
 */
package com.lantafen.scan.ocr.sdk.engine;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import ym.bankcard.ocr.NativeBcOcr;

public class BankCardRecognizer
{
	protected long[] ocrHandle=null;
	protected long[] resultHandle=null;
	protected long[] imageHandle=null;
	protected long cardHandle=0;
	protected long cropHandle=0;
	protected long trackHandle=0;
	protected long scratchHandle=0;
	protected NativeBcOcr nativeOcr = null;

	public BankCardRecognizer(Handler Display)
	{
		// One-element arrays; close passes ocrHandle to closeOCR and then zeroes its slot.
		ocrHandle = new long[1];
		resultHandle = new long[1];
		nativeOcr = new NativeBcOcr(Display);
	}

	@Override
	public void finalize()
	{
		ocrHandle   = null;
		resultHandle= null;
		imageHandle = null;
		nativeOcr   = null;

		cardHandle  = 0;
		cropHandle  = 0;
		trackHandle = 0;
	}

	public void close()
	{
		// Once finalize has nulled these fields, close does nothing.
		if (ocrHandle != null && nativeOcr != null)
		{
			nativeOcr.closeOCR(ocrHandle);
			ocrHandle[0] = 0;
			cardHandle = 0;
		}
	}
	public void saveJpg(long imageHandle,String imgFileName)
	{
		if (nativeOcr != null)
		{
			// The appended '0' is one byte in GBK, so it reserves the last byte for the zero
			// terminator: "a.jpg" gives six bytes ending in 0.
			StringBuffer stringBuffer = new StringBuffer(imgFileName).append('0');
			byte[] filename = null;
			try
			{
				filename = stringBuffer.toString().getBytes("gbk");
			}
			catch (UnsupportedEncodingException e)
			{
				
				e.printStackTrace();
			}
			filename[filename.length-1] = 0;	// 赋值最后一个字节为 0，以保证字符串的正确性
			nativeOcr.SaveImageJpg(imageHandle, filename);
		}
	}
	
	public int recognizeYuv(byte[] yuvdata, int imgWid, int imgHei, Rect crop, Rect track, byte[] MaskInfo)
	{
		// Corners go in left, top, right, bottom order: Rect(10,20,310,220) becomes
		// {10,20,310,220}.
		int[] cropInfo  = {crop.left, crop.top, crop.right, crop.bottom};
		int[] trackInfo = {track.left, track.top, track.right, track.bottom};
		return nativeOcr.RecYuvImg(yuvdata, imgWid, imgHei, cropInfo, trackInfo, MaskInfo);
	}
	
	public String getCardNum()
	{
		// All 32 bytes are decoded with the platform charset, so unused bytes stay in the string.
		byte[] cardNum = new byte[32];
		nativeOcr.GetCardNum(cardNum, cardNum.length);
		return new String(cardNum);
	}
	
	public long getTrnImage()
	{
		return  nativeOcr.GetTrnImageThread();
	}
	
	public int getCardNumRect(int[] dstRect)
	{
		return nativeOcr.GetCardNumRectThread(dstRect);
	}
	
	public int getCharInfo(int[] results)
	{
		// The array length is passed as the capacity the native call may fill.
		return nativeOcr.GetCharInfoThread(results, results.length);
	}
	public int getCardBinInfo(byte[] binInfo)
	{
		int binStatus = nativeOcr.GetCardBinInfo(cardHandle,binInfo,binInfo.length);
		Log.d("tag", "--x-bin-------->>"+binStatus);
		return binStatus;
	}

}
