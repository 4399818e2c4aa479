package com.zenviro.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi MAC address from the Wi-Fi service's current connection info.
 */
public class MacUtil {

    /**
     * 获取本机Wi-Fi的MAC地址，作为请求参数mac/Mac
     */
    public static String getAdresseMAC(Context context) {
        // The service is looked up from the application context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}
