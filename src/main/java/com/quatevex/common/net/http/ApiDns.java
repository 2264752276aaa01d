/*
 * Implements OkHttp's Dns by resolving the host through the system resolver. The results are
 * reordered so that IPv4 addresses come before IPv6 ones, and OkHttp tries them in list order.
 */
package com.quatevex.common.net.http;

import com.quatevex.common.utils.LogUtil2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * 系统DNS解析，IPv4 地址排在前面
 */
public class ApiDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        LogUtil2.debug(OkHttpLoader.TAG, "ApiDns->lookup()  hostname=" + hostname);
        try {
            List<InetAddress> list = new ArrayList<>();
            InetAddress[] addresses = InetAddress.getAllByName(hostname);
            for (InetAddress address : addresses) {
                if (address instanceof Inet4Address) {
                    // Inserting at index 0 moves IPv4 entries to the front but reverses their
                    // order among themselves. For example, resolver order A4, B6, C4 becomes C4,
                    // A4, B6.
                    list.add(0, address);
                } else {
                    list.add(address);
                }
            }
            return list;
        } catch (Throwable ex) {
            LogUtil2.errorWithThrowable(OkHttpLoader.TAG, "ApiDns->lookup()", ex);
            UnknownHostException uhe = new UnknownHostException("Broken system behaviour");
            uhe.initCause(ex);
            throw uhe;
        }
    }
}
