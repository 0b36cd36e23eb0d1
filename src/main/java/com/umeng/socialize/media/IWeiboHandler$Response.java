/*
 * Declares one callback method that passes a WeiboResponse to whichever class implements it.
 */
package com.umeng.socialize.media;

import com.tortemex.ecargroupon.weibo.WeiboResponse;

public interface IWeiboHandler$Response
{
    /**
     * 接收微博客户端传递过来的应答数据。
     *
     * @param response 应答对象
     */
    public abstract void handleResponse(WeiboResponse response);
}
