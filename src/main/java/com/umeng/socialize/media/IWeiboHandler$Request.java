/*
 * Declares one callback method that passes a WeiboRequest to whichever class implements it.
 */
package com.umeng.socialize.media;

import com.tortemex.ecargroupon.weibo.WeiboRequest;

public interface IWeiboHandler$Request
{
    /**
     * 处理微博发来的请求。
     *
     * @param request 请求对象
     */
    public abstract void handleRequest(WeiboRequest request);
}
