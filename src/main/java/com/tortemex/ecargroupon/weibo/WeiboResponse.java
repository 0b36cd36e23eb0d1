package com.tortemex.ecargroupon.weibo;

/**
 * 微博返回的结果
 */
public class WeiboResponse {
}
