/*
 * Edits the emergency contacts of a loan application. The first two contacts sit in a fixed header
 * with their own name and phone fields, and any further ones are rows in a RecyclerView backed by
 * mDatas. onViewCreated loads the contacts from the hosting LoanActivity's LoanBean before
 * building the views, because the adapter and header are filled from those fields. Row edits are
 * copied into their beans when a field loses focus, while header fields are read straight from
 * their views. utilData checks all contacts in display order and rebuilds the bean's contact list,
 * returning false with a toast on the first bad entry.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.RegexUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanStep4Fragment extends BaseFragment implements View.OnClickListener {
	@BindView(R.id.recyclerView)
	protected RecyclerView mRecyclerView;

	private List<LoanBean.ContractUserBean> mDatas;//联系人 除去头部两个的
	private HFCommonAdapter mAdapter;
	private View mHeader;

	private LoanBean.ContractUserBean mHeaderData;//联系人 头部两个人当中的一个
	private LoanBean.ContractUserBean mHeaderData2;//联系人 头部两个人当中的一个

	private Map<Integer ,TextWatcher> mMapNameTextWatcher;
	private Map<Integer ,TextWatcher> mMapMobileTextWatcher;

	@Override
	public View initLayoutView() {
		return LinearLayout.inflate( getContext(), R.layout.fragment_recycler_view, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated( view, savedInstanceState);
		initViewData();
		initView();
	}

	private void initViewData() {
		mDatas = new ArrayList<>();
		// Only a LoanActivity host supplies data; with any other host mDatas stays empty and both
		// header contacts stay null.
		if ( getActivity() instanceof LoanActivity) {
			LoanBean bean = ( (LoanActivity) getActivity() ).getLoanData();
			List<LoanBean.ContractUserBean> arrData = bean.contractUsers;
			if ( arrData != null && arrData.size() > 0) {
				mHeaderData = arrData.get( 0 );
				if ( arrData.size() > 1) {
					mHeaderData2 = arrData.get( 1 );
				}

				// Example: five stored contacts put indices 0 and 1 in the header and indices 2 to
				// 4 into mDatas.
				if ( arrData.size() > 2) {
					for ( int i = 2; i < arrData.size(); i++) {
						mDatas.add( arrData.get( i ));
					}
				}
			}
		}


	}

	private void initView() {
		mMapNameTextWatcher = new HashMap<>();
		mMapMobileTextWatcher = new HashMap<>();
		mRecyclerView.setLayoutManager( new LinearLayoutManager( getContext() ) );
		mAdapter = new HFCommonAdapter<LoanBean.ContractUserBean>( getContext(), mDatas, R.layout.item_loan_step4_info) {
			@Override
			public void convert(final ViewHolder viewHolder, final LoanBean.ContractUserBean item, final int position) {
				final EditText etName = (EditText) viewHolder.getView( R.id.name );
				final EditText etMobile = (EditText) viewHolder.getView( R.id.phone_num );
				etName.setText( item.name );
				etMobile.setText( item.phone );
				// The name field's tag records the position its listeners were built for. When a
				// recycled holder is reused for another position, the old listeners are detached
				// and the tag is updated before listeners bound to this item are attached.
				if ( etName.getTag() == null ) {
					etName.setTag( position );
				}

				if ((Integer)etName.getTag() != position) {
					etName.setOnFocusChangeListener( null );
					etMobile.setOnFocusChangeListener( null );
					viewHolder.getView( R.id.item_delete ).setOnClickListener( null );

					etName.setTag( position );
				}

				etName.setOnFocusChangeListener( new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Edits are written back to the bean only when focus leaves the field, so
						// utilData clears focus before reading mDatas.
						if ( !hasFocus ) {
							item.name = etName.getText().toString().trim();
						}
					}
				} );
				etMobile.setOnFocusChangeListener( new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if ( !hasFocus ) {
							item.phone = etMobile.getText().toString().trim();
						}
					}
				} );
				viewHolder.getView( R.id.item_delete ).setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes using the position captured when this row was bound.
						removeData( position );
					}
				} );
			}
		};
		mRecyclerView.setAdapter( mAdapter );

		// The header is inflated without a parent, so it is given explicit match-parent width
		// layout params before it is added to the adapter.
		mHeader = LayoutInflater.from( getContext() ).inflate( R.layout.layout_loan_step4_header, null);
		//头部的两个联系人
		if ( mHeaderData != null) {
			( (EditText) mHeader.findViewById( R.id.name ) ).setText( mHeaderData.name );
			( (EditText) mHeader.findViewById( R.id.phone_num)).setText( mHeaderData.phone );

			// The second header contact is filled only when the first exists, which matches
			// initViewData setting them in order.
			if ( mHeaderData2 != null) {
				( (EditText) mHeader.findViewById( R.id.name2 ) ).setText( mHeaderData2.name );
				( (EditText) mHeader.findViewById( R.id.phone_num2 ) ).setText( mHeaderData2.phone );
			}
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		mHeader.setLayoutParams( params );
		mHeader.findViewById( R.id.add_loan_info_item ).setOnClickListener( this );
		mAdapter.addHeader( mHeader );
	}

	/**
	 * Rebuilds dataBean.contractUsers from the header fields and mDatas. Each contact needs a
	 * non-empty name and a phone of 11 digits that starts with 1 and has a second digit from 3 to
	 * 9, e.g. 13812345678. The method returns false for a null bean or a missing header, and for a
	 * bad contact it also shows a toast naming that contact's number.
	 */
	public boolean utilData(LoanBean dataBean) {
		if ( dataBean == null) {
			return false;
		}
		// The list is replaced here, so an earlier result is lost even when a check below fails,
		// and a failure leaves the list partly filled.
		dataBean.contractUsers = new ArrayList<>();
		{//联系人1
			if ( mHeader != null) {
				LoanBean.ContractUserBean data = new LoanBean.ContractUserBean();
				data.name = ((EditText) mHeader.findViewById( R.id.name )).getText().toString().trim();
				data.phone = ( (EditText) mHeader.findViewById( R.id.phone_num ) ).getText().toString().trim();
				if ( !TextUtils.isEmpty( data.name ) && RegexUtils.matches( "^1[3|4|5|6|7|8|9][0-9]\\d{8}$", data.phone ) ) {
					dataBean.contractUsers.add( data );
				} else {
					ToastUtils.showToast( getContext(), "请检查第1位紧急联系人信息" );
					return false;
				}
			} else {
				return false;
			}
		}

		{//联系人2
			// mHeader is non-null here because the block above returns when it is null.
			LoanBean.ContractUserBean data = new LoanBean.ContractUserBean();
			data.name = ( (EditText) mHeader.findViewById( R.id.name2 ) ).getText().toString().trim();
			data.phone = ( (EditText) mHeader.findViewById( R.id.phone_num2 ) ).getText().toString().trim();
			if ( !TextUtils.isEmpty( data.name ) && RegexUtils.matches( "^1[3|4|5|6|7|8|9][0-9]\\d{8}$", data.phone ) ) {
				dataBean.contractUsers.add( data );
			} else {
				ToastUtils.showToast( getContext(), "请检查第2位紧急联系人信息" );
				return false;
			}

		}

		{//联系人3
			// Clearing focus fires the focused row's focus listener, so its latest text is saved
			// into its bean before mDatas is checked.
			View focused = mRecyclerView != null ? mRecyclerView.findFocus() : null;
			if ( focused != null) {
				focused.clearFocus();
			}
			for ( int i = 0; i < mDatas.size(); i++) {
				if ( TextUtils.isEmpty( mDatas.get( i ).name ) || !RegexUtils.matches( "^1[3|4|5|6|7|8|9][0-9]\\d{8}$", mDatas.get( i ).phone ) ) {
					// List index i is reported as contact i + 3 because the two header contacts
					// come first; e.g. the first row is reported as contact 3.
					ToastUtils.showToast( getContext(), "请检查第" + ( i + 3 ) + "位紧急联系人信息" );
					return false;
				}
			}

			// The row beans themselves are added, so dataBean shares them with mDatas.
			dataBean.contractUsers.addAll( mDatas );
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch ( view.getId() ) {
			case R.id.add_loan_info_item:
				// An empty contact row is added only while the adapter reports fewer than 4 items;
				// otherwise a toast gives the limit.
				if ( mAdapter.getItemCount() < 4 ) {
					mAdapter.addData( new LoanBean.ContractUserBean());
				} else {
					ToastUtils.showToast( getContext(), "只能最多添加5个紧急联系人" );
				}

				break;
		}
	}
}
