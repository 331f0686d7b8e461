/*
 * Base for file transfer requests. Subclasses supply the JSON description, payload bytes and a
 * request type, and getTimeout turns that type into milliseconds. For types 0 and 1 the value
 * depends on the current network type, read through ConfigManager's context. Type 2 and any other
 * type get 15000.
 */
package com.netease.eplay;

import com.netease.eplay.util.NetworkType;
import com.netease.eplay.util.NetworkUtils;

public abstract class TransferRequest {
    public abstract byte[] getPayload();
    public abstract int getRequestType();
    public abstract String toJson();

    /**
     * Milliseconds per network type; for example, 3G gives 20000, and unlisted types fall back to
     * 15000.
     */
    private int getUploadTimeout(){
        NetworkType type = NetworkUtils.getNetworkType(ConfigManager.getInstance().getContext());
        switch (type){
            // No network yields 0.
            case NETWORK_TYPE_NONE:return 0;
            case NETWORK_TYPE_WIFI0:return 30*1000;
            case NETWORK_TYPE_2G:return 25*1000;
            case NETWORK_TYPE_WIFI1:return 25*1000;
            case NETWORK_TYPE_3G:return 20*1000;
            case NETWORK_TYPE_WIFI2:return 20*1000;
            case NETWORK_TYPE_4G:return 15*1000;
            case NETWORK_TYPE_WIFI3:return 15*1000;
            case NETWORK_TYPE_WIFI4:return 10*1000;
            default:return 15*1000;
        }
    }

    /**
     * Mostly longer than the upload table; for example, 2G gives 40000 here against 25000 there.
     */
    private int getDownloadTimeout(){
        NetworkType type = NetworkUtils.getNetworkType(ConfigManager.getInstance().getContext());
        switch (type){
            case NETWORK_TYPE_NONE:return 0;
            case NETWORK_TYPE_2G:return 40*1000;
            case NETWORK_TYPE_WIFI0:return 40*1000;
            case NETWORK_TYPE_3G:return 30*1000;
            case NETWORK_TYPE_WIFI1:return 35*1000;
            case NETWORK_TYPE_4G:return 20*1000;
            case NETWORK_TYPE_WIFI2:return 30*1000;
            case NETWORK_TYPE_WIFI3:return 25*1000;
            case NETWORK_TYPE_WIFI4:return 20*1000;
            default:return 20*1000;
        }
    }

    /**
     * Fixed 15000 regardless of network.
     */
    private int getDefaultTimeout(){
        return 15*1000;
    }

    // Timeout in milliseconds, chosen by request type and current network
    public final int getTimeout(){
        switch (getRequestType()){
            // Type 0, returned by UploadRequest, reads the getDownloadTimeout table; type 1,
            // returned by DownloadRequest, reads getUploadTimeout.
            case 0: return getDownloadTimeout();
            case 1: return getUploadTimeout();
            case 2: return getDefaultTimeout();
            default:return 15*1000;
        }
    }
}
