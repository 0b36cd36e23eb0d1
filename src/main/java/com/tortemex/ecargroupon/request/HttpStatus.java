package com.tortemex.ecargroupon.request;

/**
 * ICallback 收到的 Message.what：请求成功，或失败的原因。失败码 -101/-102 与各页面 Handler 的失败分支一致。
 */
public class HttpStatus {
	/** 成功，obj 为解析后的 data */
	public static final int STATUS_RESULT_SUCCESS = 200;
	/** 服务器返回失败，arg1 为 status，obj 为提示文字 */
	public static final int STATUS_RESULT_ERROR = -101;
	/** 网络不通或连接失败，obj 为提示文字 */
	public static final int STATUS_CLIENT_ERROR = -102;
	/** 返回内容无法解析，obj 为提示文字 */
	public static final int STATUS_PARSE_ERROR = -103;
	/** 服务器出错（HTTP 5xx、404），obj 为提示文字 */
	public static final int STATUS_INTERNAL_ERROR = -104;
}
