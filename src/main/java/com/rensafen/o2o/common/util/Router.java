/*
 * Turns a numeric link type and a string parameter into navigation from a BaseActivity. route
 * builds one Intent, sets its target and extras per type in a switch, and starts it at the end.
 * Types that hand off to a payment helper, and unknown types, return early without starting the
 * Intent. Types 2 and 6 to 9 send logged-out users to LoginActivity. Types 6 to 9 also send users
 * whose cid is 0 to MyHouseActivity.
 */
package com.rensafen.o2o.common.util;

import android.content.Intent;
import android.text.TextUtils;

import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.ccbPay.CCBPayServiceUtil;
import com.rensafen.o2o.ui.module.common.WebViewActivity;
import com.rensafen.o2o.ui.module.home.GoodsDetailsActivity;
import com.rensafen.o2o.ui.module.home.GoodsList2Activity;
import com.rensafen.o2o.ui.module.home.NoticeDetailsActivity;
import com.rensafen.o2o.ui.module.home.ReadDetailsActivity;
import com.rensafen.o2o.ui.module.login.LoginActivity;
import com.rensafen.o2o.ui.module.my.MyHouseActivity;
import com.rensafen.o2o.ui.module.pay.SXPayServiceUtil;

public class Router {

    /**
     * @param activity
     * @param type     1- 公告 2 -url , 3- 商品详情 4 -商品列表 5 -阅读详情，其他未列出的类型不跳转
     * @param param    url 跳转时为地址，商品跳转时为 int 型 id
     * @param title
     */
    public static void route(final BaseActivity activity, final int type, String param, String title) {
        // Defaults routeForSub to false, so type 1 opens the notice screen.
        route(activity, type, param, title, false);
    }

    public static void route(final BaseActivity activity, final int type, String param, String title,
                             boolean routeForSub) {
        Intent intent = new Intent();
        switch (type) {
            case 1: {
                // With routeForSub the id stays a string for ReadDetailsActivity. Otherwise it is
                // parsed to an int for NoticeDetailsActivity, with 0 when param is empty.
                if (routeForSub) {
                    intent.putExtra("id", param);
                    intent.putExtra("title", "");
                    intent.setClass(activity, ReadDetailsActivity.class);
                } else {
                    int id = 0;
                    if (!TextUtils.isEmpty(param)) {
                        // Non-numeric text throws NumberFormatException here, and it is not
                        // caught.
                        id = Integer.parseInt(param);
                    }
                    intent.putExtra("id", id);
                    intent.putExtra("title", "");
                    intent.setClass(activity, NoticeDetailsActivity.class);
                }
            }
            break;
            case 2: {
                if (UserAccount.isLogin()) {
                    // A logged-in user with an empty URL gets no navigation at all.
                    if (TextUtils.isEmpty(param)) {
                        return;
                    }
                    intent.setClass(activity, WebViewActivity.class);
                    intent.putExtra("browser_title", title);
                    intent.putExtra("browser_url", param);
                } else {
                    intent.setClass(activity, LoginActivity.class);
                }
            }
            break;
            case 3: {
                // Types 3 and 4 parse param without an empty check, so null, empty or non-numeric
                // values throw.
                intent.putExtra("id", Integer.parseInt(param));
                intent.setClass(activity, GoodsDetailsActivity.class);
            }
            break;
            case 4: {
                // The list screen receives the number under the key cid, while the detail screen
                // uses id.
                intent.putExtra("cid", Integer.parseInt(param));
                intent.setClass(activity, GoodsList2Activity.class);
            }
            break;
            case 5: {
                // Same target and extras as type 1 with routeForSub set.
                intent.putExtra("id", param);
                intent.putExtra("title", "");
                intent.setClass(activity, ReadDetailsActivity.class);
            }
            break;
            case 6: {
                if (UserAccount.isLogin()) {
                    //充值
                    if (UserAccount.getUserInfo().getUser().getCid() == 0) {
                        intent.setClass(activity, MyHouseActivity.class);
                    } else {
                        //充值
                        SXPayServiceUtil.goSXPayWalletSave(activity);
                        // Returns so that the Intent, which has no target class in this branch, is
                        // never started.
                        return;
                    }
                } else {
                    intent.setClass(activity, LoginActivity.class);
                }
            }
            break;
            case 7: {
                if (UserAccount.isLogin()) {
                    if (UserAccount.getUserInfo().getUser().getCid() == 0) {
                        intent.setClass(activity, MyHouseActivity.class);
                    } else {
                        // The wallet is opened from the success callback, so route returns before
                        // the permission request completes.
                        SXPayServiceUtil.requestPermissions(activity, new SXPayServiceUtil.PermissionCallback() {
                            @Override
                            public void success() {
                                SXPayServiceUtil.goSXPayWallet(activity);
                            }
                        });
                        return;
                    }
                } else {
                    intent.setClass(activity, LoginActivity.class);
                }
            }
            break;
            case 8: {
                //扫一扫
                if (UserAccount.isLogin()) {
                    if (UserAccount.getUserInfo().getUser().getCid() == 0) {
                        intent.setClass(activity, MyHouseActivity.class);
                    } else {
                        // Same permission-gated hand-off as type 7, ending in goSXPayQRCode.
                        SXPayServiceUtil.requestPermissions(activity, new SXPayServiceUtil.PermissionCallback() {
                            @Override
                            public void success() {
                                //扫一扫
                                SXPayServiceUtil.goSXPayQRCode(activity);
                            }
                        });
                        return;
                    }
                } else {
                    intent.setClass(activity, LoginActivity.class);
                }
            }
            break;
            case 9: {
                //龙卡生活
                if (UserAccount.isLogin()) {
                    if (UserAccount.getUserInfo().getUser().getCid() == 0) {
                        intent.setClass(activity, MyHouseActivity.class);
                    } else {
                        // Unlike types 7 and 8, this hand-off is not wrapped in a permission
                        // request.
                        CCBPayServiceUtil.goCCBWallet(activity);
                        return;
                    }
                } else {
                    intent.setClass(activity, LoginActivity.class);
                }
            }
            break;
            // Type 10 and every type not listed return without navigating.
            case 10:
                return;
            default:

                return;
        }
        // Reached only by branches that set a target class on the intent.
        activity.startActivity(intent);
    }
}
