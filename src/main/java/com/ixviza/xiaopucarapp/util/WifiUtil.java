/*
 * Turns Wi-Fi on if needed, scans, and returns the BSSIDs of visible access points ordered from
 * strongest to weakest signal. openWifi runs first and throws with message WIFI_CLOSED when Wi-Fi
 * cannot be brought up. The ordering is an insertion sort on the RSSI level, and only the BSSIDs
 * are kept.
 */
package com.ixviza.xiaopucarapp.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

@EBean
public class WifiUtil {
    @SystemService
    protected WifiManager wifiManager;

    /**
     * Used as the exception message, so callers can tell a Wi-Fi failure apart by comparing
     * getMessage() against it.
     */
    public static final String WIFI_CLOSED = "-1";

    public List<String> getAllWifiMac() throws Exception {
        openWifi();

        // 扫描 WIFI
        wifiManager.startScan();
        // 获取强度 RSSI 列表
        List<ScanResult> wifiList = wifiManager.getScanResults();
        // 排序后以强度从大到小的顺序存储
        List<ScanResult> orderWifiList = new ArrayList<ScanResult>(wifiList.size());
        // 仅存储 WIFI MAC 地址
        List<String> wifiMacList = new ArrayList<String>(wifiList.size());
        // Insertion sort: each result goes before the first entry it is at least as strong as.
        // With levels -50, -70, -60 the list becomes [-50], then [-50, -70], then [-50, -60, -70].
        // When two levels are equal, the later result lands ahead of the earlier one.
        for (int m = 0; m < wifiList.size(); m++) {
            ScanResult scanResult = wifiList.get(m);
            boolean add = false;

            for (int n = 0; n < orderWifiList.size(); n++) {
                if (scanResult.level >= orderWifiList.get(n).level) {
                    orderWifiList.add(n, scanResult);
                    add = true;
                    break;
                }
            }

            // 比数组中所有的都小，只能塞到最后了
            if (!add) {
                orderWifiList.add(scanResult);
            }
        }

        // 仅存储BSSID
        for (ScanResult scanResult : orderWifiList) {
            wifiMacList.add(scanResult.BSSID);
        }
        return wifiMacList;
    }

    public void openWifi() throws Exception {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        // Checked again right after the request; Wi-Fi that is still turning on counts as on.
        // Failure throws with message WIFI_CLOSED.
        if (!wifiManager.isWifiEnabled() && wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
            throw new Exception(WIFI_CLOSED);
        }
    }
}
