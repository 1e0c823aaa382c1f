/*
 * Declares the app's HTTP API as a Retrofit interface, so Retrofit builds the implementation at
 * runtime from the annotations and no method here has a body. Every method is a POST to a path
 * relative to the Retrofit base URL. Most send a Map<String, String> as the request body, a few
 * send multipart parts, and three send nothing. Each returns an RxJava 1 Observable, usually of an
 * HttpResult envelope whose payload is a bean, a Gson JsonObject, a String, an array or a list
 * type. The Observables are cold: no request goes out until something subscribes, and each new
 * subscription sends the request again.
 */
package com.rensafen.o2o.data.net;

import com.google.gson.JsonObject;
import com.rensafen.o2o.data.model.ArrearageBalanceBean;
import com.rensafen.o2o.data.model.AuthHouseBean;
import com.rensafen.o2o.data.model.BorrowBean;
import com.rensafen.o2o.data.model.BorrowDetailsBean;
import com.rensafen.o2o.data.model.CommonBannerBean;
import com.rensafen.o2o.data.model.CommonPayResultBean;
import com.rensafen.o2o.data.model.FamilyBean;
import com.rensafen.o2o.data.model.FundRecordBean;
import com.rensafen.o2o.data.model.FundRecordDetails;
import com.rensafen.o2o.data.model.GoodsCommentBean;
import com.rensafen.o2o.data.model.GoodsDetailsBean;
import com.rensafen.o2o.data.model.GoodsItem;
import com.rensafen.o2o.data.model.GoodsNoCommentBean;
import com.rensafen.o2o.data.model.HouseRentBean;
import com.rensafen.o2o.data.model.IndexBean;
import com.rensafen.o2o.data.model.MessageDetailsBean;
import com.rensafen.o2o.data.model.NoticeBean;
import com.rensafen.o2o.data.model.NoticeReadItem;
import com.rensafen.o2o.data.model.OilCardBean;
import com.rensafen.o2o.data.model.OilCardBindDetailsBean;
import com.rensafen.o2o.data.model.OrderBean;
import com.rensafen.o2o.data.model.PayProgressBean;
import com.rensafen.o2o.data.model.PrestoreBalanceBean;
import com.rensafen.o2o.data.model.PrestoreHistoryBean;
import com.rensafen.o2o.data.model.PrestoreHomeBean;
import com.rensafen.o2o.data.model.PropertyNoPayItemBean;
import com.rensafen.o2o.data.model.RepairBean;
import com.rensafen.o2o.data.model.RepairDetailsBean;
import com.rensafen.o2o.data.model.ServeItemBean;
import com.rensafen.o2o.data.model.ServeTagsBean;
import com.rensafen.o2o.data.model.UpdateTempBean;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.model.WXpayOrder;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.module.door.beans.MatchingProjectBean;
import com.rensafen.o2o.ui.module.finance.consumption.BankBean;
import com.rensafen.o2o.ui.module.finance.consumption.CustomerBean;
import com.rensafen.o2o.ui.module.finance.consumption.ImageUploadBean;
import com.rensafen.o2o.ui.module.finance.loan.LoanParam;
import com.rensafen.o2o.ui.module.home.report.ReportDetailBean;
import com.rensafen.o2o.ui.module.home.report.ReportHistoryBean;
import com.rensafen.o2o.ui.module.houserent.model.HouseBean;
import com.rensafen.o2o.ui.module.houserent.model.HouseDetailBean;
import com.rensafen.o2o.ui.module.houserent.model.SearchFilterBean;
import com.rensafen.o2o.ui.module.smartvoice.AITempTagsBean;
import com.rensafen.o2o.ui.module.smartvoice.TagDetailBean;
import com.rensafen.o2o.ui.module.smartvoice.TagNoteBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit validates each method the first time it is called, or when the interface is created if
 * the Retrofit instance was built with eager validation. A method needs a registered RxJava 1 call
 * adapter for Observable and a converter for every body and result type; without them it throws
 * IllegalArgumentException instead of sending.
 */
public interface ApiService {

    //更新app
    @POST("appupdate")
    Observable<HttpResult<UpdateTempBean>> checkUpdate();

    /**
     * Each Map body is serialized by the registered converter, so its keys become the field names
     * the server reads and every value must already be a String. Passing a null map makes Retrofit
     * throw IllegalArgumentException before anything is sent.
     */
    @POST("getFCode")
    Observable<HttpResult<JsonObject>> getRetrievePasswordCode(@Body Map<String, String> map);

    /**
     * No path here starts with a slash, so each resolves under the base URL's own path, which
     * Retrofit requires to end with a slash. With a base path ending in v1/, appLoader becomes
     * v1/appLoader, whereas /appLoader would replace v1/ and go to the host root.
     */
    @POST("appLoader")
    Observable<HttpResult<JsonObject>> getStartBanner(@Body Map<String, String> map);

    //登录注册
    @POST("getHouseCode")
    Observable<HttpResult<JsonObject>> getSmsVerifyCode(@Body Map<String, String> map);

    /**
     * register, login and getUserInfo all parse their payload into UserInfo, so a field added to
     * or renamed in UserInfo changes how all three responses are read.
     */
    @POST("register")
    Observable<HttpResult<UserInfo>> register(@Body Map<String, String> map);

    @POST("login")
    Observable<HttpResult<UserInfo>> login(@Body Map<String, String> map);

    /**
     * Method names and paths do not line up one to one: getRetrievePasswordCode posts to getFCode,
     * getSmsVerifyCode to getHouseCode and this one to sendPhoneCode. Find an endpoint by its path
     * string, not by its method name.
     */
    @POST("sendPhoneCode")
    Observable<HttpResult<JsonObject>> getRegisterCode(@Body Map<String, String> map);

    @POST("resetPwd")
    Observable<HttpResult<JsonObject>> setPassword(@Body Map<String, String> map);

    /**
     * checkRetrievePasswordCode posts to backPwd, setPassword to resetPwd and postPutpwd to
     * user/putpwd; these are three separate endpoints, and each returns an untyped JsonObject.
     */
    @POST("backPwd")
    Observable<HttpResult<JsonObject>> checkRetrievePasswordCode(@Body Map<String, String> map);

    //用户模块
    //用户名下的房屋
    @POST("user/house/myhouse")
    Observable<HttpResult<JsonObject>> checkUserAuth(@Body Map<String, String> map);

    //新增房屋
    @POST("user/house/getHouse")
    Observable<HttpResult<JsonObject>> getHouseAuthInfo(@Body Map<String, String> map);

    /**
     * This and getMyHouses map to AuthHouseBean, so changing that bean affects both house
     * lists.
     */
    @POST("user/house/getHouseListNew")
    Observable<HttpResult<AuthHouseBean>> getAuthHouseList(@Body Map<String, String> map);

    /**
     * Endpoints typed HttpResult<JsonObject> keep the payload as a Gson tree, so callers read
     * fields by name as strings, and a field the server renames is only noticed at run time, never
     * by the compiler.
     */
    @POST("user/house/selectsub")
    Observable<HttpResult<JsonObject>> confirmAuthorizedHouse(@Body Map<String, String> map);

    @POST("user/house/houseErr")
    Observable<HttpResult<JsonObject>> getOwnerInfo(@Body Map<String, String> map);

    @POST("user/house/houseErrSub")
    Observable<HttpResult<JsonObject>> submitHouseCorrection(@Body Map<String, String> map);

    //建行钱包协议文本
    @POST("user/agreement/ccbWallet")
    Observable<String> downLoadTextFile();

    //二维码详情
    @POST("user/house/qrcode")
    Observable<HttpResult<JsonObject>> getQrCodeInfo(@Body Map<String, String> map);

    //二维码绑定识别
    @POST("user/house/qrIdent")
    Observable<HttpResult<JsonObject>> verifyQrToken(@Body Map<String, String> map);

    /**
     * getCCBRedirectUrl, getCCBOpenId and bindCcbSvcId share the user/pay/ccbPay prefix but
     * nothing in this interface links them, so a value from one response reaches another request
     * only through the caller's map.
     */
    @POST("user/pay/ccbPay/getRedirectUrl")
    Observable<HttpResult<JsonObject>> getCCBRedirectUrl(@Body Map<String, String> map);

    @POST("user/pay/ccbPay/getOpenid")
    Observable<HttpResult<JsonObject>> getCCBOpenId(@Body Map<String, String> map);

    @POST("user/pay/ccbPay/setCcbSvcid")
    Observable<HttpResult<JsonObject>> bindCcbSvcId(@Body Map<String, String> map);

    //房屋授权失败埋点上传
    @POST("user/house/authFail")
    Observable<HttpResult<JsonObject>> getContactMobile(@Body Map<String, String> map);

    @POST("user/loginJd")
    Observable<HttpResult<JsonObject>> postLoginJd(@Body Map<String, String> map);

    /**
     * postTelId and postViewId post to the root-level paths hotlinelog and cmsCount, outside the
     * user/ prefix that many other paths here use.
     */
    @POST("hotlinelog")
    Observable<HttpResult<JsonObject>> postTelId(@Body Map<String, String> map);

    @POST("cmsCount")
    Observable<HttpResult<JsonObject>> postViewId(@Body Map<String, String> map);

    /**
     * getOilCardPayProgressList and getPayProgress both parse HttpResultList<PayProgressBean>,
     * from the oil and tenementpay order lists, so PayProgressBean has to fit both responses.
     */
    @POST("user/oil/orderList")
    Observable<HttpResult<HttpResultList<PayProgressBean>>> getOilCardPayProgressList(@Body Map<String, String> map);

    @POST("user/tenementpay/orderList")
    Observable<HttpResult<HttpResultList<PayProgressBean>>> getPayProgress(@Body Map<String, String> map);


    @POST("user/oil/dtl")
    Observable<HttpResult<OilCardBindDetailsBean>> getOilCardDetail(@Body Map<String, String> map);

    @POST("user/oil/index")
    Observable<HttpResult<OilCardBean>> getOilCardList(@Body Map<String, String> map);

    @POST("user/oil/submitOrder")
    Observable<HttpResult<JsonObject>> getOilCardRechargePayData(@Body Map<String, String> map);

    @Multipart
    @POST("user/oil/uploadImg")
    Observable<HttpResult<JsonObject>> uploadOilImg(@Part List<MultipartBody.Part> parts);

    //用户模块部分
    @POST("user/house/family")
    Observable<HttpResult<FamilyBean>> getFamilyData(@Body Map<String, String> map);

    /**
     * deleteHouseMember posts to user/house/del and deleteFamilyMember to user/morehouse/remove.
     * The user/house and user/morehouse groups declare similar operations at separate paths.
     */
    @POST("user/house/del")
    Observable<HttpResult<JsonObject>> deleteHouseMember(@Body Map<String, String> map);

    @POST("user/morehouse/remove")
    Observable<HttpResult<JsonObject>> deleteFamilyMember(@Body Map<String, String> map);

    /**
     * getFamilyData and getFamilyMembers both parse FamilyBean, from user/house/family and
     * user/morehouse/family, so that bean must fit both responses.
     */
    @POST("user/morehouse/family")
    Observable<HttpResult<FamilyBean>> getFamilyMembers(@Body Map<String, String> map);

    @POST("user/morehouse/unBind")
    Observable<HttpResult<JsonObject>> unbindHouse(@Body Map<String, String> map);

    @POST("user/morehouse/qrCode")
    Observable<HttpResult<JsonObject>> getMyHouseQrCode(@Body Map<String, String> map);

    @POST("user/morehouse/qrBind")
    Observable<HttpResult<JsonObject>> verifyQrCode(@Body Map<String, String> map);

    @POST("user/morehouse/houses")
    Observable<HttpResult<AuthHouseBean>> getMyHouses(@Body Map<String, String> map);

    @POST("user/morehouse/search")
    Observable<HttpResult<JsonObject>> matchHouses(@Body Map<String, String> map);

    @POST("user/morehouse/bind")
    Observable<HttpResult<JsonObject>> commitHouseAuth(@Body Map<String, String> map);

    @POST("user/morehouse/errorPage")
    Observable<HttpResult<JsonObject>> getHouseOwnerInfo(@Body Map<String, String> map);

    @POST("user/morehouse/errorSubmit")
    Observable<HttpResult<JsonObject>> submitHouseReport(@Body Map<String, String> map);

    @POST("user/finance/dtl")
    Observable<HttpResult<BorrowDetailsBean>> getBorrowDetails(@Body Map<String, String> map);

    /**
     * uploadOilCardImage posts to user/oil/putImg and uploadOilImg to user/oil/uploadImg; their
     * signatures match, so only the path tells them apart.
     */
    @Multipart
    @POST("user/oil/putImg")
    Observable<HttpResult<JsonObject>> uploadOilCardImage(@Part List<MultipartBody.Part> parts);

    /**
     * uploadImage, uploadImg and postImgs have the same signature and differ only in path (repair,
     * twreport and tag), so a mixed-up call still compiles and sends the images to the wrong
     * endpoint.
     */
    @Multipart
    @POST("user/repair/uploadImg")
    Observable<HttpResult<JsonObject>> uploadImage(@Part List<MultipartBody.Part> parts);

    @POST("user/getUser")
    Observable<HttpResult<UserInfo>> getUserInfo(@Body Map<String, String> map);

    @POST("user/putNick")
    Observable<HttpResult<JsonObject>> postNick(@Body Map<String, String> map);

    //通知公告
    @POST("noticeCount")
    Observable<HttpResult<JsonObject>> postNoticeCount(@Body Map<String, String> map);

    @POST("api/Product/ProductInfoForApp")
    Observable<HttpResult<HttpResultList<GoodsItem>>> postProductInfoForApp(@Body Map<String, String> map);

    /**
     * getNoticeDetail (view) and getNoticeDetails (notice) differ by one letter in name and post
     * to different paths, yet both parse MessageDetailsBean.
     */
    @POST("view")
    Observable<HttpResult<MessageDetailsBean>> getNoticeDetail(@Body Map<String, String> map);

    @POST("notice")
    Observable<HttpResult<MessageDetailsBean>> getNoticeDetails(@Body Map<String, String> map);

    /**
     * getInfos, getViews and getNotices all read HttpResultList<NoticeReadItem>. The notices path
     * is declared again further down as getNoticeBeanList and read as NoticeBean, so the same
     * response is parsed into two item types.
     */
    @POST("infos")
    Observable<HttpResult<HttpResultList<NoticeReadItem>>> getInfos(@Body Map<String, String> map);

    @POST("views")
    Observable<HttpResult<HttpResultList<NoticeReadItem>>> getViews(@Body Map<String, String> map);

    @POST("notices")
    Observable<HttpResult<HttpResultList<NoticeReadItem>>> getNotices(@Body Map<String, String> map);

    @POST("user/tenementpay/detail")
    Observable<HttpResult<JsonObject>> getBillDetails(@Body Map<String, String> map);

    @POST("user/repair/repairsub")
    Observable<HttpResult<JsonObject>> submitComplaint(@Body Map<String, String> map);

    @POST("user/repair/list")
    Observable<HttpResult<HttpResultList<RepairBean>>> getRepairList(@Body Map<String, String> map);

    /**
     * The user/twreport group spans getIndoorReportInfo, getPublicAreaReportInfo, commitReport,
     * postTwreportCancel, postTwreportEvaluate, getReportDetail, getReportHistoryList and
     * uploadImg; the last three are declared near the end.
     */
    @POST("user/twreport/houseindex")
    Observable<HttpResult<JsonObject>> getIndoorReportInfo(@Body Map<String, String> map);

    @POST("user/twreport/regionindex")
    Observable<HttpResult<JsonObject>> getPublicAreaReportInfo(@Body Map<String, String> map);

    @POST("user/twreport/post")
    Observable<HttpResult<JsonObject>> commitReport(@Body Map<String, String> map);

    @POST("user/twreport/cancel")
    Observable<HttpResult<JsonObject>> postTwreportCancel(@Body Map<String, String> map);

    @POST("user/twreport/evaluate")
    Observable<HttpResult<JsonObject>> postTwreportEvaluate(@Body Map<String, String> map);

    /**
     * BindCell posts to user/bindCell, and updateSmartInfo posts to user/tag/bindcell. These are
     * requests to two different paths.
     */
    @POST("user/bindCell")
    Observable<HttpResult<JsonObject>> BindCell(@Body Map<String, String> map);

    /**
     * updateTokenDate posts to user/upTokenDate, while updateToken posts to user/addLoginLog; go
     * by the path when choosing between them.
     */
    @POST("user/upTokenDate")
    Observable<HttpResult<JsonObject>> updateTokenDate(@Body Map<String, String> map);

    @POST("user/repair/socresub")
    Observable<HttpResult<JsonObject>> postActuAPPRepair_submitScore(@Body Map<String, String> map);

    @POST("user/oil/unbind")
    Observable<HttpResult<JsonObject>> unbindOilCard(@Body Map<String, String> map);

    @POST("user/oil/bindd")
    Observable<HttpResult<JsonObject>> addOilCard(@Body Map<String, String> map);

    @POST("user/repair/dtl")
    Observable<HttpResult<RepairDetailsBean>> getRepairDetails(@Body Map<String, String> map);

    @POST("user/putpwd")
    Observable<HttpResult<JsonObject>> postPutpwd(@Body Map<String, String> map);

    /**
     * getBillsList and getGoodsCategoryList read each list item as a JsonObject, so the items have
     * no bean type and callers pull fields out by key.
     */
    @POST("user/tenementpay/yearbill")
    Observable<HttpResult<HttpResultList<JsonObject>>> getBillsList(@Body Map<String, String> map);

    @POST("user/tag/introduce")
    Observable<HttpResult<JsonObject>> getTagIntroduce(@Body Map<String, String> map);

    @POST("user/finance/list")
    Observable<HttpResult<HttpResultList<BorrowBean>>> getMyBorrowList(@Body Map<String, String> map);

    @POST("user/finance/junziq")
    Observable<HttpResult<JsonObject>> getSignUrl(@Body Map<String, String> map);

    @POST("user/finance/junziqdtl")
    Observable<HttpResult<JsonObject>> getSignResult(@Body Map<String, String> map);

    @POST("user/finance/applyIndex")
    Observable<HttpResult<JsonObject>> getFinanceApplyInfo(@Body Map<String, String> map);

    @POST("user/pay/sanxiapay/getopenid")
    Observable<HttpResult<JsonObject>> getSXPayInfo(@Body Map<String, String> map);

    @POST("user/pay/sanxiapay/createopenid")
    Observable<HttpResult<JsonObject>> createSXOpenId(@Body Map<String, String> map);

    //获取支付宝支付数据
    @POST("user/pay/ali/paydata")
    Observable<HttpResult<JsonObject>> getAlipayOrder(@Body Map<String, String> map);

    //微信支付，生成支付订单
    @POST("user/pay/wx/unifiedorder")
    Observable<HttpResult<WXpayOrder>> getWxPayOrder(@Body Map<String, String> map);

    @POST("user/finance/affirm")
    Observable<HttpResult<JsonObject>> updateFinanceApplyStatus(@Body Map<String, String> map);

    //检测银行卡信息
    @POST("yrxd/bank/check")
    Observable<HttpResult<String>> checkBankCard(@Body Map<String, String> map);

    //上传认证信息
    @POST("yrxd/loan/saveimg")
    Observable<HttpResult<String>> commitLoanImages(@Body Map<String, String> map);

    /**
     * Endpoints typed HttpResult<String>, mostly under yrxd, hand the payload over as text. A
     * caller that needs structure from it has to parse that string itself.
     */
    @POST("yrxd/loan/getLoanInfos")
    Observable<HttpResult<String>> getLoanDetail(@Body Map<String, String> map);

    //商品购物
    //商城首页
    @POST("shop/shopIndex")
    Observable<HttpResult<HttpResultList<GoodsItem>>> getGoodsList(@Body Map<String, String> map);

    @POST("shop/shopCat")
    Observable<HttpResult<HttpResultList<JsonObject>>> getGoodsCategoryList(@Body Map<String, String> map);

    @POST("shop/shopDtl")
    Observable<HttpResult<GoodsDetailsBean>> getGoodsDetails(@Body Map<String, String> map);

    @POST("shop/shopPosts")
    Observable<HttpResult<HttpResultList<GoodsCommentBean>>> fetchGoodsComments(@Body Map<String, String> map);

    /**
     * submitOrder, deleteOrder, cancelOrder, commentOrder and getOrderPayParams each post to their
     * own user/shop path and return an untyped JsonObject. getOrderList, near the end, reads the
     * orders as OrderBean.
     */
    @POST("user/shop/submitOrder")
    Observable<HttpResult<JsonObject>> submitOrder(@Body Map<String, String> map);

    @POST("user/shop/orderDel")
    Observable<HttpResult<JsonObject>> deleteOrder(@Body Map<String, String> map);

    @POST("user/shop/addComment")
    Observable<HttpResult<JsonObject>> commentOrder(@Body Map<String, String> map);

    @POST("user/shop/orderCel")
    Observable<HttpResult<JsonObject>> cancelOrder(@Body Map<String, String> map);

    @POST("user/shop/noComments")
    Observable<HttpResult<HttpResultList<GoodsNoCommentBean>>> getNoCommentGoods(@Body Map<String, String> map);

    /**
     * Confirming receipt is its own call, separate from cancelOrder and deleteOrder.
     */
    @POST("user/shop/confirmOrder")
    Observable<HttpResult<JsonObject>> getConfirmOrderInfo(@Body Map<String, String> map);

    @POST("user/shop/valid")
    Observable<HttpResult<JsonObject>> validateGoods(@Body Map<String, String> map);

    //服务首页。
    @POST("user/find/index")
    Observable<HttpResult<HttpResultList<ServeItemBean.DataListBean>>> getServeIndex(@Body Map<String, String> map);

    //服务列表
    @POST("user/find/list")
    Observable<HttpResult<HttpResultList<ServeItemBean.DataListBean>>> getServeShopList(@Body Map<String, String> map);

    /**
     * getServeIndex and getServeShopList parse their items into the nested
     * ServeItemBean.DataListBean, while getServeDetail returns its payload as a JsonObject.
     */
    @POST("user/find/detail")
    Observable<HttpResult<JsonObject>> getServeDetail(@Body Map<String, String> map);

    @POST("user/find/getMobile")
    Observable<HttpResult<JsonObject>> getMobile(@Body Map<String, String> map);

    //获取标签主页数据
    @POST("user/tag/tags")
    Observable<HttpResult<ServeTagsBean>> getServeTags(@Body Map<String, String> map);

    /**
     * Same path as getServeTags but parsed as AITempTagsBean. One response is read two ways, so
     * both beans must stay compatible with it.
     */
    @POST("user/tag/tags")
    Observable<HttpResult<AITempTagsBean>> getAITempTags(@Body Map<String, String> map);

    //平台资讯
    @POST("cms")
    Observable<HttpResult<TagDetailBean>> getIntroductionDetail(@Body Map<String, String> map);

    //提交建议，您的宝贵意见
    @POST("user/addfeedback")
    Observable<HttpResult<JsonObject>> submitFeedback(@Body Map<String, String> map);

    /**
     * The tag note and tag detail endpoints return different beans, even though getIntroductionDetail also maps
     * to TagDetailBean.
     */
    @POST("user/tag/getnote")
    Observable<HttpResult<TagNoteBean>> postTagGetnote(@Body Map<String, String> map);

    @POST("user/tag/getdetail")
    Observable<HttpResult<TagDetailBean>> getTagDetail(@Body Map<String, String> map);

    @POST("user/tag/push")
    Observable<HttpResult<JsonObject>> sendMsg(@Body Map<String, String> map);

    @POST("user/tag/validateuser")
    Observable<HttpResult<JsonObject>> smartVoiceStatus(@Body Map<String, String> map);

    @POST("user/tag/bindcell")
    Observable<HttpResult<JsonObject>> updateSmartInfo(@Body Map<String, String> map);

    @POST("user/shop/topay")
    Observable<HttpResult<JsonObject>> getOrderPayParams(@Body Map<String, String> map);

    /**
     * getSearchTags types its payload as String[], so the response there must hold an array of
     * strings rather than an object.
     */
    @POST("shop/searchHot")
    Observable<HttpResult<String[]>> getSearchTags(@Body Map<String, String> map);

    /**
     * Search results share GoodsItem with getGoodsList and postProductInfoForApp.
     */
    @POST("shop/shopFind")
    Observable<HttpResult<HttpResultList<GoodsItem>>> searchGoods(@Body Map<String, String> map);

    /**
     * The four submitOrder paths (tenementpay, oil, tenemenprestore, shop) map to getPayData,
     * getOilCardRechargePayData, createPrestoreOrder and submitOrder, and all four return
     * JsonObject. commonPay and getWxPayOrder instead return the typed CommonPayResultBean and
     * WXpayOrder.
     */
    @POST("user/tenementpay/submitOrder")
    Observable<HttpResult<JsonObject>> getPayData(@Body Map<String, String> map);

    @POST("user/epaygate/unifiedorder")
    Observable<HttpResult<CommonPayResultBean>> commonPay(@Body Map<String, String> map);

    //增加登录统计
    @POST("user/addLoginLog")
    Observable<HttpResult<JsonObject>> updateToken(@Body Map<String, String> map);

    /**
     * getHouseRentInfo returns HouseRentBean from user/houseRent, a different bean from the
     * rentsale group's SearchFilterBean, HouseBean and HouseDetailBean.
     */
    @POST("user/houseRent/init")
    Observable<HttpResult<HouseRentBean>> getHouseRentInfo(@Body Map<String, String> map);

    @POST("user/houseRent/sub")
    Observable<HttpResult<JsonObject>> applyHouseRent(@Body Map<String, String> map);

    //租房平台
    @POST("rentsale/init")
    Observable<HttpResult<SearchFilterBean>> postInit(@Body Map<String, String> map);

    @POST("rentsale/access")
    Observable<HttpResult<JsonObject>> postRentSaleAccess(@Body Map<String, String> map);

    @POST("rentsale/list")
    Observable<HttpResult<HttpResultList<HouseBean>>> postList(@Body Map<String, String> map);

    @POST("rentsale/detail")
    Observable<HttpResult<HouseDetailBean>> getHouseDetail(@Body Map<String, String> map);

    @POST("user/tenementpay/nopaybill")
    Observable<HttpResult<HttpResultList<PropertyNoPayItemBean>>> getPropertyNoPayList(@Body Map<String, String> map);

    /**
     * getIndexBean reads IndexBean inside the HttpResult envelope, while
     * postAppHomeBannerInfoForApp reads IndexBean as the whole response body. One bean is parsed
     * at two nesting levels and must fit both.
     */
    @POST("index")
    Observable<HttpResult<IndexBean>> getIndexBean(@Body Map<String, String> map);

    @POST("cell/module/banner")
    Observable<HttpResult<CommonBannerBean>> getModuleBanner(@Body Map<String, String> map);

    @POST("cell/module")
    Observable<HttpResult<JsonObject>> getFunctionState(@Body Map<String, String> map);

    @POST("notices")
    Observable<HttpResult<HttpResultList<NoticeBean>>> getNoticeBeanList(@Body Map<String, String> map);

    @POST("messages")
    Observable<HttpResult<HttpResultList<NoticeBean>>> getMessageBeanList(@Body Map<String, String> map);

    /**
     * getUnReadMsgCountBean and postNoticeCount post to the same noticeCount path with a Map body
     * and both return JsonObject, so as declared here the two methods send identical requests.
     */
    @POST("noticeCount")
    Observable<HttpResult<JsonObject>> getUnReadMsgCountBean(@Body Map<String, String> map);

    @POST("addVersion")
    Observable<HttpResult<JsonObject>> reportIdfa(@Body Map<String, String> map);

    /**
     * Because this method takes no parameters, Retrofit sends the POST with an empty body, as it
     * does for checkUpdate and downLoadTextFile.
     */
    @POST("api/Home/BannerInfoForApp")
    Observable<IndexBean> postAppHomeBannerInfoForApp();

    @POST("user/moneyDtl/list")
    Observable<HttpResult<FundRecordBean>> getFundRecordList(@Body Map<String, String> map);

    @POST("user/moneyDtl/dtl")
    Observable<HttpResult<FundRecordDetails>> queryFundRecordDetails(@Body Map<String, String> map);

    @POST("user/tenementpay/index")
    Observable<HttpResult<ArrearageBalanceBean>> getArrearageBalance(@Body Map<String, String> map);

    /**
     * The prestore calls use the path prefix user/tenemenprestore, distinct from the
     * user/tenementpay prefix used by the bill endpoints; getPrestoreHome targets index3 under it.
     */
    @POST("user/tenemenprestore/index3")
    Observable<HttpResult<PrestoreHomeBean>> getPrestoreHome(@Body Map<String, String> map);

    @POST("user/tenemenprestore/submitOrder")
    Observable<HttpResult<JsonObject>> createPrestoreOrder(@Body Map<String, String> map);

    @POST("user/tenemenprestore/orderitemslist")
    Observable<HttpResult<PrestoreHistoryBean>> getPrestoreHistory(@Body Map<String, String> map);

    @POST("user/tenemenprestore/accountdetail")
    Observable<HttpResult<PrestoreBalanceBean>> queryPrestoreBalance(@Body Map<String, String> map);

    @POST("user/shop/orderList")
    Observable<HttpResult<HttpResultList<OrderBean>>> getOrderList(@Body Map<String, String> map);

    /**
     * The yrxd list endpoints type their payload as java.util.List rather than HttpResultList, so
     * the converter reads it as a plain list of beans. Swapping the two wrappers changes the
     * response shape that is expected.
     */
    @POST("yrxd/bank/dklist")
    Observable<HttpResult<List<BankBean>>>  getLoanBanks(@Body Map<String, String> map);

    /**
     * loadImage is the only multipart call with a typed payload, a List<ImageUploadBean>; every
     * other upload here returns JsonObject.
     */
    @Multipart
    @POST("yrxd/loan/uploadImg")
    Observable<HttpResult<List<ImageUploadBean>>>  loadImage(@Part List<MultipartBody.Part> parts);

    @POST("yrxd/customer/list")
    Observable<HttpResult<List<CustomerBean>>>  getCustomerManagers(@Body Map<String, String> map);

    @POST("yrxd/bank/list")
    Observable<HttpResult<List<BankBean>>>  getBanks(@Body Map<String, String> map);

    @POST("yrxd/bank/listParam")
    Observable<HttpResult<List<LoanParam>>>  getLoanParam(@Body Map<String, String> map);

    /**
     * shopUploadImage posts its parts to user/putAvatar. The parameter is named files, but it
     * follows the same raw-part rules as the other uploads.
     */
    @Multipart
    @POST("user/putAvatar")
    Observable<HttpResult<JsonObject>> shopUploadImage(@Part List<MultipartBody.Part> files);

    @POST("user/finance/applyy")
    Observable<HttpResult<JsonObject>> submitFinanceApply(@Body Map<String, String> map);

    @POST("user/twreport/dtl")
    Observable<HttpResult<ReportDetailBean>> getReportDetail(@Body Map<String, String> map);

    @POST("user/twreport/list")
    Observable<HttpResult<HttpResultList<ReportHistoryBean>>> getReportHistoryList(@Body Map<String, String> map);

    @Multipart
    @POST("user/twreport/uploadImg")
    Observable<HttpResult<JsonObject>> uploadImg(@Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("user/tag/postImgs")
    Observable<HttpResult<JsonObject>> postImgs(@Part List<MultipartBody.Part> parts);

    @POST("yrxd/customer/sendsms")
    Observable<HttpResult<String>>  sendSmsCode(@Body Map<String, String> map);

    /**
     * Verifies the code sent by sendSmsCode.
     */
    @POST("yrxd/customer/verifysms")
    Observable<HttpResult<String>>  verifySmsCode(@Body Map<String, String> map);

    @POST("user/zghlkey/apply")
    Observable<HttpResult<String>> applyKey(@Body Map<String, String> map);

    /**
     * matchingProject posts to user/zghlkey/applycell and parses MatchingProjectBean, while
     * applyKey, on the sibling apply path, gets its payload back as a String.
     */
    @POST("user/zghlkey/applycell")
    Observable<HttpResult<MatchingProjectBean>> matchingProject(@Body Map<String, String> map);
}
