/*
 * Holds the server base address and the request paths used by the app. Each path that starts with
 * "/" is a relative path: MWNetworking.networking appends it to ApiUrl, so login becomes ApiUrl
 * followed by "/user/login". The upload entries and the agreement pages are complete addresses,
 * and MWNetworking's upload methods post to their address exactly as given. WxPayAppId is a
 * setting, not a path. Every field is public, static and not final, so assigning a new ApiUrl at
 * runtime changes where every later networking call is sent.
 */
package com.belvalia.liudongbutai.networking;

///------   接口地址
public class ApiConstants {
    ///接口地址
    public static String ApiUrl = "https://app-server.example/tran";

    //首页
    public static String homeIndex = "/index";
    //版本
    public static String versions = "/versions";
    //获取验证码
    public static String sendtele = "/user/sendteleLogin";
    //登录
    public static String login = "/user/login";
    //注册
    public static String userReg = "/user/userReg";
    //修改密码
    public static String updatePwd = "/user/updatePwd";
    //忘记密码
    public static String forgetPwd = "/user/forgetPwd";
    //修改手机号
    public static String updatePhone = "/user/updatePhone";
    //会员信息
    public static String myUser = "/user/myUser";
    //编辑个人信息
    public static String userEdit="/user/userEdit";
    //会员积分等级
    public static String userScore="/user/userScore";
    //会员积分等级规则
    public static String scoreList="/user/scoreList";
    //会员积分明细
    public static String myScoreList="/user/myScoreList";

    //文件上传
    public static String uploadImg = "https://app-server.example/system/uploadImg";
    /**
     * Complete address meant for uploadMultipleImage, which uses its argument unchanged; it sits
     * under "/system" and not under ApiUrl's "/tran" prefix, so it cannot be written as a path
     * relative to ApiUrl.
     */
    public static String uploadMore = "https://app-server.example/system/uploadMore";

    //指南列表
    public static String guidanceList = "/guidanceList";
    //联系电话
    public static String cusPhone = "/cusPhone";

    //商品列表
    public static String commodityList="/commodity/commodityList";
    //商品详情
    public static String commodityDetail="/commodity/commodityDetail";
    //提交兑换信息
    public static String scoreOrder="/commodity/scoreOrder";
    //提交积分商品
    public static String scoreOrderGoods="/commodity/scoreOrderGoods";
    //兑换商品列表
    public static String scoreOrderList="/commodity/scoreOrderList";

    //添加门店
    public static String addStore="/merchant/addStore";
    //修改店铺
    public static String addMerchant="/merchant/addMerchant";
    //店铺审核统计
    public static String storeChecks="/merchant/storeChecks";
    //商家审核统计
    public static String merChecks="/merchant/merChecks";
    //商家详情
    public static String merDetail="/merchant/merDetail";

    //删除商品
    public static String productRemove="/myPro/productRemove";
    //添加商品
    public static String productAdd="/myPro/productAdd";
    //编辑商品
    public static String productEdit="/myPro/productEdit";
    //商品详情
    public static String productDetail="/myPro/productDetail";
    //商品列表
    public static String myProproductList="/myPro/productList";

    //添加地址
    public static String addAddress="/address/addAddress";
    //修改地址
    public static String editAddress="/address/editAddress";
    //设置默认地址
    public static String changeDef="/address/changeDef";
    //删除地址信息
    public static String removeAddress="/address/removeAddress";
    //收货地址
    public static String myAddress="/address/myAddress";

    //工单查询
    public static String orderList="/indent/list";
    //选择师傅
    public static String workOrder="/indent/workOrder";
    //修改工单
    public static String changeOrder="/indent/changeOrder";
    //确认/取消/关闭订单
    public static String doOrder="/indent/doOrder";
    //订单详情
    public static String orderDetail="/indent/orderDetail";

    //附近园区
    public static String nearbyList = "/map/nearbyList";
    //附近商户
    public static String storeByList = "/map/storeByList";

    //商品分类查询
    public static String classifyAllList = "/classify/classifyAllList";

    //优惠券查询
    public static String couponUserList = "/coupon/couponUserList";

    //领取购物券
    public static String pullCou="/coupon/pullCou";
    //店家购物券查询
    public static String couponMerchantList="/coupon/couponMerchantList";
    //创建优惠券
    public static String couponMerchantAdd="/coupon/couponMerchantAdd";
    //上下架
    public static String couponMerchantUpDown="/coupon/couponMerchantUpDown";

    //商品列表
    public static String productList = "/product/productList";
    //商品详情
    public static String productDetils = "/product/productDetils";

    //加入购物车
    public static String addShopCar="/product/addShopCar";
    //购物车列表
    public static String shopCarList="/product/shopCarList";
    //购物车数量
    public static String cartCount="/product/cartCount";
    //清空购物车
    public static String removeAllShopCar="/product/removeAllShopCar";
    //提交购物车订单
    public static String carOrder="/product/carOrder";

    //获取购物车数量
    public static String getShopCarNum="/product/getShopCarNum";

    //支付宝支付
    public static String aliPay="/pay/AliPay";
    //订单支付宝支付
    public static String AliPayByOrderId="/pay/AliPayByOrderId";
    //订单微信支付
    public static String WxPayByOrderId="/pay/WxPayByOrderId";

    //微信appid
    public static String WxPayAppId="YOUR_WX_APP_ID";

    //新闻
    public static String journalismList="/journalism/journalismList";
    //帮助中心分类
    public static String helpList="/help/helpList";
    //消息详情
    public static String msgDetail="/usermsg/msgDetail";
    //消息列表
    public static String msgList="/usermsg/msgList";
    //修改消息
    public static String editMsg="/usermsg/editMsg";
    //添加消息
    public static String addMsg="/usermsg/addMsg";

    //用户协议、服务协议
    public static String introUrl = "https://app-server.example/assets/appH5/userAgreement.html?id=1";
    /**
     * The four agreement pages share one address and differ only in the id query value, 1 to 4; as
     * complete addresses they must not go through networking, which would put ApiUrl in front of
     * them.
     */
    public static String registeredUrl = "https://app-server.example/assets/appH5/userAgreement.html?id=2";
    //隐私政策
    public static String policyUrl = "https://app-server.example/assets/appH5/userAgreement.html?id=3";
    //优惠券使用规则/积分规则
    public static String rulesUrl = "https://app-server.example/assets/appH5/userAgreement.html?id=4";

    //资金流水查询
    public static String capitalFlowList = "/capitalFlow/capitalFlowList";
    //提现记录查询
    public static String withdrawList = "/capitalFlow/withdrawList";
    //申请提现
    public static String capitalFlowWithdrawal = "/capitalFlow/capitalFlowWithdrawal";

    //获取原因列表
    public static String reasonList = "/refund/reasonList";
    //添加退款申请
    public static String addRefund = "/refund/addRefund";
    //退款详情
    public static String refundDetail = "/refund/refundDetail";

    //提交评价
    public static String addCom = "/evaluate/addCom";
    //商品评论列表
    public static String proComList = "/evaluate/proComList";

    //积分排行
    public static String scoreRank = "/score/scoreRank";
}
