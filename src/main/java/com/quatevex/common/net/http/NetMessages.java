/*
 * Holds one user-facing message for when the network is disconnected.
 */
package com.quatevex.common.net.http;

public class NetMessages {

    public static final String NETWORK_DISCONNECTED_MESSAGE = "网络已断开，请稍后重试";
}
