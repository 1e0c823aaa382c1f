/*
 * Handles the confirm button of the dialog that CommunityPickListener opens when cart rows exist.
 * It applies the community at index, which selects both the name in listener.arr and the entry in
 * the fragment's community list. It stores that id under CID_KEY, shows the name, starts loadData,
 * deletes all cart rows and updates the static mCommunity.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.DialogInterface;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.data.db.CartGoodsDataSupport;

import org.litepal.crud.DataSupport;

class CommunityConfirmListener implements DialogInterface.OnClickListener {

    final int index;
    final CommunityPickListener listener;
    CommunityConfirmListener(CommunityPickListener listener,int index) {
        this.listener=listener;
        this.index=index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        SpUtils.putInt(AppConstants.CID_KEY, listener.fragment.mData.getCommunitys().get(index).getId());
        listener.fragment.tv_community.setText(listener.arr[index]);
        if (listener.fragment.tv_community.getBackground() != null) {
            listener.fragment.tv_community.setBackgroundResource(R.drawable.shape_home_top_bg);
        }
        listener.fragment.loadData();
        DataSupport.deleteAll(CartGoodsDataSupport.class);
        MainHomeFragment.mCommunity = listener.arr[index];

    }
}
