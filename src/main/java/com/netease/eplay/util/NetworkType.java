/*
 * Lists the network states the code tells apart: none, 2G to 4G, five numbered Wi-Fi values,
 * Ethernet, unknown.
 */
package com.netease.eplay.util;

public enum NetworkType {
    NETWORK_TYPE_NONE,
    NETWORK_TYPE_2G,
    NETWORK_TYPE_3G,
    NETWORK_TYPE_4G,
    NETWORK_TYPE_WIFI0,
    NETWORK_TYPE_WIFI1,
    NETWORK_TYPE_WIFI2,
    NETWORK_TYPE_WIFI3,
    NETWORK_TYPE_WIFI4,
    NETWORK_ETHERNET,
    NETWORK_TYPE_UNKOWN
}
