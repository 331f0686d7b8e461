/*
 * Process-wide map from app name to its MpayConfig. getInstance creates the single instance under
 * a class lock. putConfig replaces any earlier config for the same name, and getConfig returns
 * null for a name that was never stored.
 */
package com.netease.mpay;

import java.util.HashMap;

public class MpayConfigStore
{

    private MpayConfigStore()
    {
        configs = new HashMap<String, MpayConfig>();
    }

    public static MpayConfigStore getInstance()
    {
        synchronized (MpayConfigStore.class)
        {
            if (instance == null)
                instance = new MpayConfigStore();
            return instance;
        }
    }

    public MpayConfig getConfig(String appName)
    {
        return configs.get(appName);
    }

    public void putConfig(String appName, MpayConfig config)
    {
        synchronized (configs)
        {
            configs.put(appName, config);
        }
    }

    private static MpayConfigStore instance;
    private HashMap<String, MpayConfig> configs;
}
