package com.tortemex.ecargroupon.bl;

import java.io.Serializable;

public class StaticDataResponse extends BaseResponse implements Serializable {
	public String name; //文件名称
	public String url;  //下载地址
	public String type; //文件类型
	public String description; //文件描述
	/**
	 * Size is text, so it must be parsed before any arithmetic.
	 */
	public String size;  //文件大小
	public String version; //文件版本
	public String md5;//文件md5
}
