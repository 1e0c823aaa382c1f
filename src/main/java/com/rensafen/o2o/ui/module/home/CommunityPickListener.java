/*
 * Handles a tap on a community name in a list dialog for MainHomeFragment. The position which
 * indexes both arr and the fragment's community list, so the two must be in the same order.
 * Tapping the name already shown does nothing. With any cart rows stored it asks for confirmation
 * and defers to CommunityConfirmListener; otherwise it applies the switch at once.
 */
package com.rensafen.o2o.ui.module.home;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.data.db.CartGoodsDataSupport;

import org.litepal.crud.DataSupport;

class CommunityPickListener implements DialogInterface.OnClickListener {

    final String[] arr;
    final MainHomeFragment fragment;
    CommunityPickListener(MainHomeFragment fragment, String[] arr) {

        this.fragment = fragment;
        this.arr = arr;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Compares by label text, so the current community is recognised by what tv_community
        // shows, not by the id stored under CID_KEY.
        if (arr[which].equals(fragment.tv_community.getText().toString())) return;

        // Any stored cart row, even one, sends the switch through the confirmation dialog, because
        // applying it deletes the whole cart table.
        int cartData = DataSupport.count(CartGoodsDataSupport.class);
        if (cartData > 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            builder.setTitle("提示");
            builder.setNegativeButton("取消", null);
            builder.setMessage("切换小区将清空购物车数据");
            // The list position which is passed on here because the which received by the confirm
            // button is a button code, not a list position.
            builder.setPositiveButton("确定", new CommunityConfirmListener(this, which));
            builder.show();


        } else {

            // Stores the id, reloads, then empties the cart.
            SpUtils.putInt(AppConstants.CID_KEY, fragment.mData.getCommunitys().get(which).getId());
            fragment.tv_community.setText(arr[which]);

            if (fragment.tv_community.getBackground() != null) {
                fragment.tv_community.setBackgroundResource(R.drawable.shape_home_top_bg);
            }
            fragment.loadData();
            DataSupport.deleteAll(CartGoodsDataSupport.class);
            MainHomeFragment.mCommunity = arr[which];
        }

    }
}
