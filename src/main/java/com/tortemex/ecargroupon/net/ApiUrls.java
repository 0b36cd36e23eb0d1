/*
 * Holds the server's relative endpoint paths in two forms. Named string constants serve the old
 * request.HttpRequest pages, and a SparseArray filled once in the static block serves callers that
 * read by position. SparseArray keeps keys sorted and these keys run 0 to 51 without gaps, so
 * valueAt(n) returns the same entry as get(n). ALiPay reads position 26 and WXPay reads position
 * 46 this way.
 */
package com.tortemex.ecargroupon.net;

import android.util.SparseArray;

/**
 * 接口地址（相对于服务器根地址）。RequestHelper 用 urls.valueAt(n) 取第 n 个接口，
 * 所以 0 到 51 每个位置都要有一项，顺序不能变。
 */
public class ApiUrls {
    /**
     * The array is public and mutable. Removing any key shifts every later position that valueAt
     * sees; for example, removing key 3 would make valueAt(26) return the key-27 path device/guid.
     */
    public static final SparseArray<String> urls = new SparseArray<>();

    // 旧版页面按名字取的接口（request.HttpRequest）
    public static final String HOME = "old/home";                        // 首页团购与轮播图
    public static final String UNREAD_MESSAGE = "old/unread";            // 是否有未读消息
    public static final String CITY_LIST = "old/cities";                 // 已开通与即将开通的城市
    public static final String GROUPON_LIST = "old/groupons";            // 品牌筛选与团购列表
    /**
     * Ends in a slash so the uid can be concatenated straight on: USER_INFO + uid.
     */
    public static final String USER_INFO = "old/user/";                  // 个人信息，后接 uid
    public static final String GROUPON_DETAILS = "old/groupon";          // 团购详情
    public static final String signUpUrl = "old/signup";                 // 报名
    public static final String orderListUrl = "old/orders";              // 订单列表
    public static final String ORDER_DETAIL_URL = "old/order";           // 订单详情
    public static final String orderGradeUrl = "old/grade";              // 提交评价
    public static final String ORDER_GRADE_LIST_URL = "old/grades";      // 待评价订单
    public static final String PRICE_NOTICE_URL = "old/pricenotice";     // 价格公布
    public static final String PAY_SUCCESS_URL = "old/paysuccess";       // 支付结果
    public static final String updateSexUrl = "old/sex";                 // 修改性别
    public static final String MESSAGE_LIST = "old/messagebox";          // 消息盒子：每类最新一条
    public static final String messageListUrl = "old/messages";          // 一类消息的列表
    public static final String FEEDBACK = "old/feedback";                // 意见反馈
    public static final String SHARE_INFO = "old/share";                 // 团购的分享内容

    static {
        // Position 0 must stay filled; without it every later valueAt index would drop by one.
        urls.put(0, "");
        urls.put(1, "home/index");                 // 首页
        urls.put(2, "groupon/list");               // 团购列表
        urls.put(3, "groupon/promotions");         // 车系的优惠活动
        urls.put(4, "groupon/info");               // 团购详情
        urls.put(5, "groupon/signup");             // 报名
        urls.put(6, "groupon/signcount");          // 报名人数
        urls.put(7, "user/smscode");               // 短信验证码
        urls.put(8, "user/login");                 // 登录
        urls.put(9, "car/brands");                 // 品牌及热门
        urls.put(10, "car/serials");               // 品牌下的车系
        urls.put(11, "car/serialinfo");            // 车系详情
        urls.put(12, "car/pics");                  // 车型图片
        urls.put(13, "car/pics/interior");         // 内饰图片
        urls.put(14, "car/pics/official");         // 官图
        urls.put(15, "car/praise");                // 口碑列表
        urls.put(16, "car/praisedetail");          // 口碑详情
        urls.put(17, "car/config");                // 参数配置
        urls.put(18, "car/sales");                 // 经销商报价
        urls.put(19, "user/attention");            // 关注 / 取消关注
        urls.put(20, "car/carinfo");               // 车型详情
        urls.put(21, "car/cars");                  // 车系下的车型
        urls.put(22, "car/askprice");              // 询底价
        urls.put(23, "car/serialcars");            // 询价车型
        urls.put(24, "area/provinces");            // 省市
        urls.put(25, "area/cities");               // 城市列表
        // Read by position in ALiPay to fetch the Alipay order string.
        urls.put(26, "pay/alipay");                // 支付宝订单
        urls.put(27, "device/guid");               // 设备标识
        urls.put(28, "order/list");                // 订单列表
        urls.put(29, "order/detail");              // 订单详情
        urls.put(30, "order/shoptime");            // 到店时间
        urls.put(31, "order/giveup");              // 放弃订单
        urls.put(32, "order/paysuccess");          // 支付结果
        urls.put(33, "area/opencity");             // 城市是否开通
        urls.put(34, "user/feedback");             // 意见反馈
        urls.put(35, "order/evaluatelist");        // 评价列表
        urls.put(36, "order/evaluateinfo");        // 查看评价
        urls.put(37, "order/evaluate");            // 提交评价
        urls.put(38, "user/update");               // 修改资料 / 头像
        urls.put(39, "user/logout");               // 退出登录
        urls.put(40, "user/attentionlist");        // 关注列表
        urls.put(41, "message/list");              // 消息列表
        urls.put(42, "message/read");              // 消息已读
        urls.put(43, "car/hotbrands");             // 引导页品牌
        urls.put(44, "message/unread");            // 未读消息数
        urls.put(45, "activity/list");             // 优惠活动
        // Read by position in WXPay to fetch the prepay parameters.
        urls.put(46, "pay/wxpay");                 // 微信支付订单
        urls.put(47, "app/version");               // 版本更新
        urls.put(48, "live/list");                 // 直播
        urls.put(49, "widget/list");               // 桌面插件
        urls.put(50, "user/history");              // 浏览历史
        // A new endpoint is added by appending key 52 after this line. Renumbering in the middle
        // would shift the positions that valueAt callers rely on.
        urls.put(51, "app/ad");                    // 启动广告
    }
}
