/*
 * A list screen that sets its title and requests page 1 on creation. loadData ignores the page
 * index and asks for the notice detail with id "1". A successful response changes nothing in this
 * class, and an error is handed to BaseListActivity through onFailure.
 */
package com.rensafen.o2o.ui.module.home;

import android.os.Bundle;

import com.rensafen.o2o.data.model.MessageDetailsBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseListActivity;

import java.util.Map;

public class ScoreTreasureActivity extends BaseListActivity<String> {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMidTitle("积分夺宝");
		initView();
		// The first page index is 1.
		loadData(1);
	}

	private void initView() {

	}


	@Override
	public void loadData(int pageIndex) {

		Map<String, String> params = CommonParams.buildCommonParams();
		// The id is fixed at "1", whatever page is asked for.
		params.put("id", "1");
		addSubscription(ApiFactory.getPrimaryApi().getNoticeDetail(params)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.unsubscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.map(new HttpResultFunc<MessageDetailsBean>())
				.subscribe(new HttpSubscriber<HttpResult<MessageDetailsBean>>() {
					@Override
					public void onResponse(HttpResult<MessageDetailsBean> response) {


					}

					@Override
					public void onError(String message) {
						// Lets BaseListActivity handle the failed page load.
						onFailure();
					}
				}));
	}
}
