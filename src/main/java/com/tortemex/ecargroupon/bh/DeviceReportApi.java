/*
 * Remote endpoint, tagged with an ApiMethod name, that sends a DeviceRequest and returns a
 * DeviceResponse.
 */
package com.tortemex.ecargroupon.bh;

import com.tortemex.ecargroupon.aq.ApiMethod;
import com.tortemex.ecargroupon.bi.DeviceRequest;
import com.tortemex.ecargroupon.bi.DeviceResponse;

/**
 * 设备数据服务endpoint
 * 
 */
public interface DeviceReportApi {
	@ApiMethod("alipay.security.device.data.report")
	DeviceResponse reportDeviceData(DeviceRequest request);
}
