/*
 * Fills PBSDKNetBackup's static descriptor and accessor-table fields from the given N, then
 * returns null. For each index 0 to 3 it takes that entry of getDescriptor().d(), casts it to ai,
 * and builds an aM from it, a field-name array, and the matching PBSDKNetBackup class and builder
 * class. Each index must therefore line up with the class and names paired with it.
 */
package com.welvilio.sdk.proto;

import welvilio.l.N;
import welvilio.l.aM;
import welvilio.l.ai;
import welvilio.l.as;
import welvilio.l.ay;

final class NetBackupDescriptorAssigner
implements as {
    @Override
    public final ay assignDescriptors$30fb4f52(N n) {
        PBSDKNetBackup.descriptor = n;
        // Index 0 pairs with NetResultBackup, whose only listed name is Records.
        PBSDKNetBackup.netResultBackupDescriptor = (ai)PBSDKNetBackup.getDescriptor().d().get(0);
        PBSDKNetBackup.netResultBackupAccessorTable = new aM(PBSDKNetBackup.netResultBackupDescriptor, new String[]{"Records"}, PBSDKNetBackup$NetResultBackup.class, PBSDKNetBackup$NetResultBackup$Builder.class);
        PBSDKNetBackup.netRecordDescriptor = (ai)PBSDKNetBackup.getDescriptor().d().get(1);
        PBSDKNetBackup.netRecordAccessorTable = new aM(PBSDKNetBackup.netRecordDescriptor, new String[]{"Type", "DnsMsg", "SocketMsg"}, PBSDKNetBackup$NetRecord.class, PBSDKNetBackup$NetRecord$Builder.class);
        PBSDKNetBackup.dnsEventDataDescriptor = (ai)PBSDKNetBackup.getDescriptor().d().get(2);
        PBSDKNetBackup.dnsEventDataAccessorTable = new aM(PBSDKNetBackup.dnsEventDataDescriptor, new String[]{"StartSec", "StartUsec", "EndSec", "EndUsec", "Pid", "Tid", "ErrCode", "Type", "Hostname", "Ip", "ErrMsg", "Background"}, PBSDKNetBackup$PB_DnsEventData.class, PBSDKNetBackup$PB_DnsEventData$Builder.class);
        PBSDKNetBackup.socketEventDataDescriptor = (ai)PBSDKNetBackup.getDescriptor().d().get(3);
        // SocketEventData lists fifteen names, the longest array here.
        PBSDKNetBackup.socketEventDataAccessorTable = new aM(PBSDKNetBackup.socketEventDataDescriptor, new String[]{"StartSec", "StartUsec", "EndSec", "EndUsec", "Pid", "Tid", "S", "ErrCode", "Type", "RemoteIp", "RemotePort", "LocalIP", "LocalPort", "Content", "Background"}, PBSDKNetBackup$PB_SocketEventData.class, PBSDKNetBackup$PB_SocketEventData$Builder.class);
        return null;
    }
}
