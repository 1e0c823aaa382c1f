/*
 * Serializable record of one recognized bank card, holding the bank name, card name and type,
 * number and image path with getters and setters, plus a name code, raw character data and number
 * rectangle, which are only set.
 */
package com.lantafen.scan.ocr.sdk.model;

import java.io.Serializable;

public class CardInfo implements Serializable
{
	/**
	 * Fixed so serialized objects stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 409085379395233356L;

	private String nameCode;

	private String bankName; 
	private String cardName; 
	private String cardType; 

	private String num; 

	private String imgPath; 

	private int[] charInfo = null; 
	private int[] numRect = null; 
	
	public void setNameCode( String name )
	{
		nameCode = name;
	}

	public String getBankName()
	{
		return bankName;
	}

	public void setBankName(String bankName)
	{
		this.bankName = bankName;
	}

	public String getCardName()
	{
		return cardName;
	}

	public void setCardName(String cardName)
	{
		this.cardName = cardName;
	}

	public String getCardType()
	{
		return cardType;
	}

	public void setCardType(String cardType)
	{
		this.cardType = cardType;
	}

	public String getNum()
	{
		return num;
	}

	public void setNum(String num)
	{
		this.num = num;
	}

	public String getImgPath()
	{
		return imgPath;
	}

	public void setImgPath(String imgPath)
	{
		this.imgPath = imgPath;
	}

	public void setCharInfo( int[] info )
	{
		// Keeps the caller's array itself, so later changes to it show here.
		charInfo = info;
	}

	public void setNumRect( int[] rect )
	{
		numRect = rect;
	}
}
