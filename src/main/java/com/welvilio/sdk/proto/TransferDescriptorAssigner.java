/*
 * Fills PBSDKTransfer's static descriptor fields from the given N, then builds eight ai/aM pairs
 * for the header, request, response, config and upload classes, and returns null. Each pair takes
 * the entry at a fixed index, 0 to 7, of getDescriptor().d() and casts it to ai. That entry goes
 * to aM together with a field-name array and the PBSDKTransfer class and builder class that belong
 * to it. The statements run in one fixed sequence, with descriptor assigned before any
 * getDescriptor() call.
 */
package com.welvilio.sdk.proto;

import welvilio.l.N;
import welvilio.l.aM;
import welvilio.l.ai;
import welvilio.l.as;
import welvilio.l.ay;

final class TransferDescriptorAssigner
implements as {
    @Override
    public final ay assignDescriptors$30fb4f52(N n) {
        PBSDKTransfer.descriptor = n;
        // Index 0 is SDKProtoHeader; if the entries of d() change order, each index here and its
        // paired class and names must change with them.
        PBSDKTransfer.sdkProtoHeaderDescriptor = (ai)PBSDKTransfer.getDescriptor().d().get(0);
        PBSDKTransfer.sdkProtoHeaderAccessorTable = new aM(PBSDKTransfer.sdkProtoHeaderDescriptor, new String[]{"Appid", "AppVersion", "DeviceId", "DeviceIp", "SdkVersion"}, PBSDKTransfer$SDKProtoHeader.class, PBSDKTransfer$SDKProtoHeader$Builder.class);
        PBSDKTransfer.sdkRequestDescriptor = (ai)PBSDKTransfer.getDescriptor().d().get(1);
        // SDKRequest's names Header, ConfigRequest and UploadDataRequest match the classes set up
        // at indices 0, 3 and 5.
        PBSDKTransfer.sdkRequestAccessorTable = new aM(PBSDKTransfer.sdkRequestDescriptor, new String[]{"Header", "ConfigRequest", "UploadDataRequest"}, PBSDKTransfer$SDKRequest.class, PBSDKTransfer$SDKRequest$Builder.class);
        PBSDKTransfer.sdkResponseDescriptor = (ai)PBSDKTransfer.getDescriptor().d().get(2);
        // SDKResponse pairs with the response classes at indices 4 and 7 in the same way.
        PBSDKTransfer.sdkResponseAccessorTable = new aM(PBSDKTransfer.sdkResponseDescriptor, new String[]{"DeviceId", "ConfigResponse", "UploadDataResponse"}, PBSDKTransfer$SDKResponse.class, PBSDKTransfer$SDKResponse$Builder.class);
        PBSDKTransfer.configRequestDescriptor = (ai)PBSDKTransfer.getDescriptor().d().get(3);
        PBSDKTransfer.configRequestAccessorTable = new aM(PBSDKTransfer.configRequestDescriptor, new String[]{"DevInfo", "DevState", "Retry", "SdkVersion", "CrashInfos", "ExMonitorTime", "Outofdate", "DefinedCrashInfos"}, PBSDKTransfer$ConfigRequest.class, PBSDKTransfer$ConfigRequest$Builder.class);
        PBSDKTransfer.configResponseDescriptor = (ai)PBSDKTransfer.getDescriptor().d().get(4);
        // ConfigResponse carries the longest list here, twenty names.
        PBSDKTransfer.configResponseAccessorTable = new aM(PBSDKTransfer.configResponseDescriptor, new String[]{"ResponseCode", "Statmainid", "MonitorTime", "ResultAddress", "RecoveryCycle", "NeedTrace", "DeviceIp", "PingAddress", "Devicekey", "ActionAddress", "NeedActionTrace", "ErrorStreamSize", "InteractThreshold", "IosLagThreshold", "NextConInterval", "NeedDataMix", "GetIpAddress", "NeedOtherThread", "DataSize", "CrashKeepTime"}, PBSDKTransfer$ConfigResponse.class, PBSDKTransfer$ConfigResponse$Builder.class);
        PBSDKTransfer.uploadDataRequestDescriptor = (ai)PBSDKTransfer.getDescriptor().d().get(5);
        PBSDKTransfer.uploadDataRequestAccessorTable = new aM(PBSDKTransfer.uploadDataRequestDescriptor, new String[]{"Datas", "IsActionTrace", "TrafficUsage"}, PBSDKTransfer$UploadDataRequest.class, PBSDKTransfer$UploadDataRequest$Builder.class);
        PBSDKTransfer.uploadDataDescriptor = (ai)PBSDKTransfer.getDescriptor().d().get(6);
        // UploadData lists sixteen names; it sits at index 6, between its request at index 5 and
        // its response at index 7.
        PBSDKTransfer.uploadDataAccessorTable = new aM(PBSDKTransfer.uploadDataDescriptor, new String[]{"Statmainid", "MonitorTime", "DevInfo", "ActivityResults", "ActionResults", "NetResults", "CrashInfos", "Sessions", "ActionActivityResult", "ConMonitorTime", "Interact", "WebviewResult", "WebviewCrash", "IosLag", "DefinedCrashInfos", "DefinedLogs"}, PBSDKTransfer$UploadData.class, PBSDKTransfer$UploadData$Builder.class);
        PBSDKTransfer.uploadDataResponseDescriptor = (ai)PBSDKTransfer.getDescriptor().d().get(7);
        PBSDKTransfer.uploadDataResponseAccessorTable = new aM(PBSDKTransfer.uploadDataResponseDescriptor, new String[]{"ResponseCode", "NeedTrace"}, PBSDKTransfer$UploadDataResponse.class, PBSDKTransfer$UploadDataResponse$Builder.class);
        return null;
    }
}
