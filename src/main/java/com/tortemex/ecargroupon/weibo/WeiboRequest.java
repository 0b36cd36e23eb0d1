package com.tortemex.ecargroupon.weibo;

/**
 * 微博发来的请求
 */
public class WeiboRequest {
}
