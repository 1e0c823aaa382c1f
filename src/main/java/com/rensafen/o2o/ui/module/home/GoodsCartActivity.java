/*
 * Shows the shopping cart kept in the local LitePal database. The user can change quantities,
 * switch into an edit mode to pick and delete items, and see the running total. onCreate binds the
 * list, and initEvent builds the adapter; its rows parse each stored item's JSON into a
 * GoodsDetailsBean. initData then loads every stored row into mData and switches between the list
 * and the empty view. mData is shared by the adapter, the total, the select-all box, the menu
 * handler and the delete dialog, and menu group 0 is removed whenever the cart turns out empty.
 */
package com.rensafen.o2o.ui.module.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.KeyboardUtils;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.data.db.CartGoodsDataSupport;
import com.rensafen.o2o.data.model.GoodsDetailsBean;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.widget.QuantityView;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class GoodsCartActivity extends BaseActivity {
	private CommonAdapter<CartGoodsDataSupport> mAdapter;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
	 * the same list reference.
	 */
	private List<CartGoodsDataSupport> mData = new ArrayList<>();
	/**
	 * Set in onCreateOptionsMenu and null until then, which is why initData and onStop check it
	 * before touching the menu.
	 */
	private Menu mMenu;

	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.ll_no_data)
	LinearLayout ll_no_data;
	@BindView(R.id.ll_operate)
	LinearLayout ll_operate;
	@BindView(R.id.tv_money)
	TextView tv_money;
	@BindView(R.id.cb_checkAll)
	CheckBox cb_checkAll;
	@BindView(R.id.btn_delete)
	Button btn_delete;
	@BindView(R.id.btn_shop)
	Button btn_shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_cart);
		setMidTitle("购物车");
		// initEvent creates mAdapter, so it must run before initData, which calls
		// notifyDataSetChanged on it.
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Draws a 0.5dp gray_light line between cart rows.
		mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(),
				LinearLayoutManager.HORIZONTAL, DisplayUtils.dpToPx(0.5f),
				ResourceUtils.getColor(R.color.gray_light)));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	private void initEvent() {
		mAdapter = new CommonAdapter<CartGoodsDataSupport>(getContext(), mData,
				R.layout.item_goods_cart) {
			@Override
			public void convert(ViewHolder holder,
					final CartGoodsDataSupport item, final int position) {
				// Title, standard, price and image all come from the JSON string stored on the
				// row, parsed again on every bind.
				GoodsDetailsBean bean = new Gson().fromJson(item.getData(),
						GoodsDetailsBean.class);
				holder.setText(R.id.tv_title, bean.getData().getTitle());
				holder.setText(R.id.tv_unit,
						String.format("规格:%s", bean.getData().getStandard()));
				holder.setText(
						R.id.tv_money,
						String.format("¥%s",
								PriceFormatter.formatPrice(bean.getData()
										.getPrice())));
				// The full image URL joins the bean's prefix with the relative image path;
				// ic_logo_2 serves as both placeholder and error image.
				holder.loadImageWithPlaceholderAndError(R.id.iv_logo, bean.getUrlPrefix() + bean.getData().getImgUrl(), R.drawable.ic_logo_2, R.drawable.ic_logo_2);
				final QuantityView quantityView = (QuantityView) holder
						.getView(R.id.quantityView);
				quantityView.setLabelDialogTitle("选择数量");
				quantityView.setLabelPositiveButton("确定");
				// The tag holds the position the view is currently bound to, so recycled views drop stale listeners
				if (quantityView.getTag() == null) {
					quantityView.setTag(position);
				} else if ((int) quantityView.getTag() != position) {
					quantityView.setOnQuantityChangeListener(null);
					quantityView.setTag(position);
				}
				quantityView
						.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
							@Override
							public void onQuantityChanged(int quantity,
									boolean programmatically) {
								// Only the row the view is still bound to may write: the new count
								// is saved to the database and the total is recomputed.
								if ((int) quantityView.getTag() == position) {
									item.setCount(quantity);
									item.save();
									displayMoney();
								}
							}

							@Override
							public void onLimitReached() {

							}
						});
				quantityView.setQuantity(item.getCount());

				final CheckBox checkbox = (CheckBox) holder
						.getView(R.id.checkbox);
				// Same position-tag scheme as the quantity view, so a recycled checkbox drops the
				// previous row's listener.
				if (checkbox.getTag() == null) {
					checkbox.setTag(position);
				} else if ((int) checkbox.getTag() != position) {
					checkbox.setOnCheckedChangeListener(null);
					checkbox.setTag(position);
				}
				// The checkbox shows only in edit mode; outside it the box is hidden and its
				// checked state is left as it was.
				if (item.isEdit()) {
					checkbox.setVisibility(View.VISIBLE);
					checkbox.setChecked(item.isChecked());
				} else {
					checkbox.setVisibility(View.GONE);
				}
				checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if ((int) checkbox.getTag() == position) {
							item.setChecked(isChecked);
							// The select-all box is checked only if every item is checked; three
							// items with one unchecked leave it unchecked. setChecked does not
							// fire its click listener, so this cannot loop back into the rows.
							boolean isAllChecked = true;
							for (CartGoodsDataSupport support : mData) {
								if (!support.isChecked()) {
									isAllChecked = false;
									break;
								}
							}
							cb_checkAll.setChecked(isAllChecked);
						}
					}
				});
			}
		};
		mRecyclerView.setAdapter(mAdapter);
		cb_checkAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box has already toggled when onClick runs, so its new state is copied to
				// every item and all rows are rebound to show it.
				boolean isAllChecked = cb_checkAll.isChecked();
				for (CartGoodsDataSupport support : mData) {
					support.setChecked(isAllChecked);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		// mData is still empty at this point, so this shows the total of an empty cart until
		// initData recomputes it.
		displayMoney();
	}

	/**
	 * Sums price times count over every row, checked or not, parsing each row's JSON. For example,
	 * 12.5 × 2 plus 3.0 × 1 gives 28.0, shown after "合计: ¥".
	 */
	private void displayMoney() {
		double money = 0.00;
		for (CartGoodsDataSupport support : mData) {
			GoodsDetailsBean bean = new Gson().fromJson(support.getData(),
					GoodsDetailsBean.class);
			money += bean.getData().getPrice() * support.getCount();
		}
		tv_money.setText(String.format("合计: ¥%s",
				PriceFormatter.formatPrice(money)));
	}

	private void initData() {
		mData.clear();
		// Reloads every stored cart row, so changes saved in other screens appear here.
		List<CartGoodsDataSupport> list = DataSupport
				.findAll(CartGoodsDataSupport.class);
		mData.addAll(list);
		mAdapter.notifyDataSetChanged();
		// Empty cart: the operate and submit bars and the list are hidden, the empty view is
		// shown, and menu group 0 is dropped.
		if (mData.size() == 0) {
			ll_operate.setVisibility(View.GONE);
			findViewById(R.id.ll_submit).setVisibility(View.GONE);
			ll_no_data.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
			if (mMenu != null) {
				mMenu.removeGroup(0);
			}
		} else {
			// A non-empty cart always starts out of edit mode, with the submit bar showing.
			ll_operate.setVisibility(View.GONE);
			findViewById(R.id.ll_submit).setVisibility(View.VISIBLE);
			ll_no_data.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
			displayMoney();
			if (mMenu != null) {
				// Runs only once the menu exists, as on a return through onRestart, and puts back
				// the cart menu that onStop removed.
				getMenuInflater().inflate(R.menu.action_menu_cart, mMenu);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * onStop took the edit menu away; coming back reloads the cart, which puts it back.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		initData();
	}

	@Override
	protected void onStop() {
		// Leaves edit mode on every row and saves it, so a reload never brings back checkboxes.
		// Removing group 0 also drops a "完成" title left on the edit item.
		super.onStop();
		for (CartGoodsDataSupport support : mData) {
			support.setEdit(false);
			support.save();
		}
		if (mMenu != null) {
			mMenu.removeGroup(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenu = menu;
		getMenuInflater().inflate(R.menu.action_menu_cart, menu);
		MenuItem item = menu.findItem(R.id.menu_edit);
		SpannableString spanString = new SpannableString("编辑");
		int color = ResourceUtils.getColor(R.color.text_black_3);
		spanString.setSpan(new ForegroundColorSpan(color), 0, spanString
				.length(), 0);
		item.setTitle(spanString);
		if (mData.size() == 0) {
			menu.removeGroup(0);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// There is no return after finish(), so control also reaches the edit check below, which
		// does not match the home id.
		if (item.getItemId() == android.R.id.home) {
			KeyboardUtils.hideKeyboard(mRootView, getContext());
			finish();
		}
		if (item.getItemId() == R.id.menu_edit) {
			// The current title decides the mode: "编辑" means entering edit mode. The span-styled
			// title still gives plain "编辑" from toString(), so the first tap matches.
			boolean isEdit = item.getTitle().toString().equals("编辑");
			for (CartGoodsDataSupport support : mData) {
				// Entering edit mode unchecks every item; leaving it marks every item checked
				// again.
				support.setChecked(!isEdit);
				support.setEdit(isEdit);
			}
			item.setTitle(isEdit ? "完成" : "编辑");
			mAdapter.notifyDataSetChanged();
			if (isEdit) {
				findViewById(R.id.ll_operate).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_submit).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_operate).setVisibility(View.GONE);
				findViewById(R.id.ll_submit).setVisibility(View.VISIBLE);
				displayMoney();
			}
		}
		return true;
	}

	@OnClick({ R.id.btn_submit, R.id.btn_delete, R.id.btn_shop, R.id.btn_shop1 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			startActivity(GoodsConfirmOrderActivity.class);
			break;
		case R.id.btn_delete:
			boolean isDelete = false;
			// Only looks for at least one checked item before asking the user to confirm.
			for (int i = mData.size() - 1; i >= 0; i--) {
				CartGoodsDataSupport support = mData.get(i);
				if (support.isChecked()) {
					isDelete = true;
					break;
				}
			}
			if (!isDelete) {
				ToastUtils.showToast(getContext(), "请先选择要删除的商品");
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage("确定从购物车中删除勾选商品");
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Walks from the end so a removal never shifts an index still to be
							// visited; removing index 1 of [a, b, c] moves c to index 1, which was
							// already passed.
							for (int i = mData.size() - 1; i >= 0; i--) {
								CartGoodsDataSupport support = mData.get(i);
								if (support.isChecked()) {
									mData.remove(i);
									// The row is removed from the database as well as from the
									// list.
									support.delete();
								}
							}
							mAdapter.notifyDataSetChanged();
							// Deleting the last item moves the screen into the same empty state
							// that initData sets up.
							if (mData.size() == 0) {
								findViewById(R.id.ll_operate).setVisibility(
										View.GONE);
								findViewById(R.id.ll_submit).setVisibility(
										View.GONE);
								ll_no_data.setVisibility(View.VISIBLE);
								mRecyclerView.setVisibility(View.GONE);
								mMenu.removeGroup(0);
							}
						}
					});
			builder.show();
			break;
		case R.id.btn_shop1:
		// Both shop buttons open GoodsList2Activity.
		case R.id.btn_shop:
			startActivity(GoodsList2Activity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Same reset as onStop, so no row is saved while still in edit mode.
		for (CartGoodsDataSupport support : mData) {
			support.setEdit(false);
			support.save();
		}
		super.onDestroy();
	}
}
