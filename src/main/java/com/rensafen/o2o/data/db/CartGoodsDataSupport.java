/*
 * A LitePal row for one cart entry. Extending DataSupport gives it save, update and delete, and
 * LitePal maps each private field to a column.
 */
package com.rensafen.o2o.data.db;

import org.litepal.crud.DataSupport;

/**
 * 购物车里的一件商品：商品 id、数量、商品详情（JSON）与选中、编辑状态
 */
public class CartGoodsDataSupport extends DataSupport {
	private int goodsId;
	private int count;
	private String data;
	/**
	 * checked and edit are ordinary columns, so selection and edit state are kept with the row
	 * once it is saved.
	 */
	private boolean checked;
	private boolean edit;

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}
}
