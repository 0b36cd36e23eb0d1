/*
 * Remote app-list commands: getAppList and reGetAppList both take an AppListRequest and return
 * AppListCmdResponse.
 */
package com.tortemex.ecargroupon.bj;

import com.tortemex.ecargroupon.aq.ApiMethod;
import com.tortemex.ecargroupon.bk.AppListRequest;
import com.tortemex.ecargroupon.bl.AppListCmdResponse;

public interface AppListCmdApi {
	@ApiMethod("alipay.security.vkeyDFP.appListCmd.get")
	AppListCmdResponse getAppList(AppListRequest request);

	@ApiMethod("alipay.security.vkeyDFP.appListCmd.reGet")
	AppListCmdResponse reGetAppList(AppListRequest request);

}
