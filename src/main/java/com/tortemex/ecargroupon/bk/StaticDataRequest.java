package com.tortemex.ecargroupon.bk;

import java.io.Serializable;

/**
 * 静态数据上报请求参数
 */
public class StaticDataRequest implements Serializable {
}
