/*
 * Remote endpoints tagged with ApiMethod names: one fetches an app list by app id, the other
 * reports static data and returns a StaticDataResponse.
 */
package com.tortemex.ecargroupon.bj;

import com.tortemex.ecargroupon.aq.ApiMethod;
import com.tortemex.ecargroupon.bk.StaticDataRequest;
import com.tortemex.ecargroupon.bl.AppListResponse;
import com.tortemex.ecargroupon.bl.StaticDataResponse;

public interface AppListApi {

	@ApiMethod("alipay.security.vkeyDFP.appList.get")
	AppListResponse fetchAppList(String appId);

	@ApiMethod("alipay.security.vkeyDFP.staticData.report")
	StaticDataResponse reportStaticData(StaticDataRequest data);
}
