/*
 * Holds the names of server API methods as string constants, one per operation. The section
 * comments group them: driver account and profile, membership and recharge, cards and banners,
 * ride routes and driver orders with insurance and bail, the member center's articles and orders,
 * truck listings, the wallet, and reservation shops. Every value except tiXian's is spelled
 * exactly like its constant's name.
 */
package com.lx.huoyunsiji.net;

public class NetCuiMethod {


    public static final String sendPhoneCode = "sendSms";       //验证码

    /**
     * Driver session and account calls: login, logout, third-party login, phone binding and
     * logoff.
     */
    public static final String driverLogin = "driverLogin";       //登录
    public static final String driverLogout = "driverLogout";       //登出
    public static final String driverThirdLogin = "driverThirdLogin";      //第三方登录
    public static final String driverBindPhone = "driverBindPhone";      //绑定手机号
    public static final String driverLogoff = "driverLogoff";
    /**
     * Driver profile reads and edits, with info, index data, an info update and a phone update.
     */
    public static final String driverInfo = "driverInfo";
    public static final String driverIndex = "driverIndex";
    public static final String updateDriverInfo = "updateDriverInfo";
    /**
     * Unlike the other constants, the value is Chinese text meaning cash withdrawal, not the
     * constant's own name.
     */
    public static final String tiXian = "提现";
    public static final String updateDriverPhone = "updateDriverPhone";
    public static final String editDriverIcon = "editDriverIcon";      //修改司机头像
    public static final String versionUpdate = "versionUpdate";      //版本更新
    public static final String vipOptionList = "vipOptionList";      //会员升级
    public static final String buyVip = "buyVip";      //购买会员
    /**
     * Lists the recharge options. addRecharge below creates a recharge.
     */
    public static final String rechargeOptionList = "rechargeOptionList";

    public static final String loadTypeList = "loadTypeList";      // "loadTypeList"


    public static final String addRecharge = "addRecharge";
    /**
     * Save, list and delete calls for the driver's cards.
     */
    public static final String saveDriverCard = "saveDriverCard";
    public static final String driverCardList = "driverCardList";
    public static final String deleteDriverCard = "deleteDriverCard";
    public static final String contactMember = "contactMember";
    public static final String customer = "customer";
    public static final String bannerList = "bannerList";       //  bannerList
    public static final String aboutusDetail = "aboutusDetail";


    // 顺风车
    public static final String addDriverRoute = "addDriverRoute";
    /**
     * Calls for routes and driver orders, through listing, coordinate updates, goods and load
     * times, creating, paying, and overDriverOrder and finishDriverOrder.
     */
    public static final String driverRouteList = "driverRouteList";
    public static final String updateCoords = "updateCoords";
    public static final String driverOrderList = "driverOrderList";
    public static final String goodsList = "goodsList";
    public static final String loadTimeList = "loadTimeList";
    public static final String addDriverOrder = "addDriverOrder";
    public static final String driverHistoryList = "driverHistoryList";
    public static final String driverOrderDetail = "driverOrderDetail";
    public static final String payDriverOrder = "payDriverOrder";
    public static final String overDriverOrder = "overDriverOrder";
    public static final String finishDriverOrder = "finishDriverOrder";
    /**
     * Calls for insurance and bail: the insurance list, creating a bail order, and listing and
     * reading insurance orders.
     */
    public static final String insuranceList = "insuranceList";
    public static final String addBailOrder = "addBailOrder";
    public static final String insuranceOrderList = "insuranceOrderList";
    /**
     * Lists and deletes the driver's messages.
     */
    public static final String driverMsgList = "driverMsgList";
    public static final String deleteDriverMsg = "deleteDriverMsg";
    public static final String insuranceOrderDetail = "insuranceOrderDetail";

    // 会员中心
    public static final String articleDetail = "articleDetail";
    public static final String faqList = "faqList";
    public static final String saveArticle = "saveArticle";      // saveArticle
    /**
     * The value keeps the constant's spelling letter for letter, as every constant except tiXian
     * does.
     */
    public static final String deletaArticle = "deletaArticle";      // deletaArticle
    public static final String memberOrderList = "memberOrderList";      // memberOrderList
    public static final String memberOrderDetail = "memberOrderDetail";      // memberOrderDetail
    /**
     * Member-center call for a compensation request, beside the member order list and detail.
     */
    public static final String applyCompensation = "applyCompensation";

    // 车源
    public static final String truckList = "truckList";
    // 钱包
    public static final String addDriverCash = "addDriverCash";
    /**
     * Wallet calls: cash withdrawal and bail refund requests, the balance, cash records and income
     * records.
     */
    public static final String addBailRefund = "addBailRefund";
    public static final String driverBalance = "driverBalance";
    public static final String driverPayPoint = "driverPayPoint";  //模拟充值
    public static final String driverCashList = "driverCashList";
    public static final String driverCashDetail = "driverCashDetail";
    public static final String driverIncomeList = "driverIncomeList";
    public static final String driverFeedback = "driverFeedback";  //问题反馈



    // 预约单
    public static final String shopList = "shopList";      //预约单列表
    public static final String shopDetail = "shopDetail";      //预约单详情
    public static final String shopCategoryList = "shopCategoryList";      //预约单分类
    public static final String shopArticleList = "shopArticleList";      //预约单优惠活动
    /**
     * The shop calls add, edit and read the shop's own info; the calls above list shops,
     * categories, offers and points.
     */
    public static final String addShop = "addShop";
    public static final String editShopInfo = "editShopInfo";
    public static final String shopInfo = "shopInfo";
    public static final String shopPointList = "shopPointList";    //预约单获得积分
}
