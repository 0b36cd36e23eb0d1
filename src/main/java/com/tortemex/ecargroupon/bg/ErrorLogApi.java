/*
 * Remote call that submits one error log content string and returns a string result.
 */
package com.tortemex.ecargroupon.bg;

import com.tortemex.ecargroupon.aq.ApiMethod;

/**
 * errlog
 * 
 */
public interface ErrorLogApi {
	@ApiMethod("alipay.security.errorLog.collect")
	String reportErrorLog(String content);
}
