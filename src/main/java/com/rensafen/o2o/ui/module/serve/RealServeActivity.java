/*
 * Presents a page of service shortcuts that share one click handler, which opens a screen chosen
 * by the clicked view's id. Four shortcuts open the goods list with a fixed category id in the
 * "cid" extra. The scan shortcut first asks for camera permission through RxPermissions and starts
 * the scanner only when it is granted, otherwise showing a toast.
 */
package com.rensafen.o2o.ui.module.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.home.ComplaintMaintenanceActivity;
import com.rensafen.o2o.ui.module.home.GoodsList2Activity;
import com.rensafen.o2o.ui.module.home.PropertyPayActivity;
import com.rensafen.o2o.ui.module.my.FamilyMemberQRCodeActivity;
import com.rensafen.o2o.ui.module.my.FeedbackActivity;
import com.rensafen.o2o.ui.module.my.MyHouseActivity;
import com.rensafen.o2o.ui.module.my.ScanQrCodeActivity;

import rx.functions.Action1;

public class RealServeActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_serve);
		setMidTitle("服务");
	}

	/**
	 * Each id listed here must exist in the layout, because the generated binding looks up every
	 * one of them as a required view.
	 */
	@OnClick({R.id.server_family_code,R.id.server_item1_tab1,R.id.server_item1_tab2,R.id.server_item1_tab3,
			R.id.server_item2_tab1,R.id.server_item2_tab2,R.id.server_item2_tab3,R.id.server_item2_tab4,R.id.server_my_house,R.id.server_scan})
	protected void onClick(View v){
		// One Intent is built up front, but only the goods-list cases fill it and use it; the
		// other cases start their activities by class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.server_family_code:
			startActivity(FamilyMemberQRCodeActivity.class);
			break;
		case R.id.server_item1_tab1://房屋报修
			startActivity(ComplaintMaintenanceActivity.class);
			break;
		case R.id.server_item1_tab2://物业费缴纳
			startActivity(PropertyPayActivity.class);
			break;
		case R.id.server_item1_tab3://意见反馈
			startActivity(FeedbackActivity.class);
			break;
		// The goods-list cases differ only in the cid extra (9, 8, 5 and 8 again), so tab2 and
		// tab4 open the same category.
		case R.id.server_item2_tab1:
			intent.putExtra("cid", 9);
			intent.setClass(getContext(), GoodsList2Activity.class);
			startActivity(intent);
			break;
		case R.id.server_item2_tab2:
			intent.putExtra("cid", 8);
			intent.setClass(getContext(), GoodsList2Activity.class);
			startActivity(intent);
			break;
		case R.id.server_item2_tab3:
			intent.putExtra("cid", 5);
			intent.setClass(getContext(), GoodsList2Activity.class);
			startActivity(intent);
			break;
		case R.id.server_item2_tab4:
			intent.putExtra("cid", 8);
			intent.setClass(getContext(), GoodsList2Activity.class);
			startActivity(intent);
			break;
		case  R.id.server_my_house : //我的房产
			startActivity(MyHouseActivity.class);
			break;
		case R.id.server_scan:
			// 申请相机权限后再启动扫描
			RxPermissions.getInstance(getActivity()).request(new String[]{"android.permission.CAMERA"}).subscribe(new Action1<Boolean>() {
				@Override
				public void call(Boolean granted) {
					if (!granted) {
						ToastUtils.showToast(getContext(),"没有相机权限,无法启动扫描");
					} else {
						startActivity(ScanQrCodeActivity.class);
					}
				}
			});
			break;
		}
	}
}
