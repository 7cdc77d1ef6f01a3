/*
 * Holds the string codes for the states an on-demand asset download can report: none, pending,
 * downloading, transferring, complete, canceled, failed, waiting for Wi-Fi, not installed and
 * unknown. Each code is a distinct lower-case word, so a state is matched by plain string
 * comparison.
 */
package com.belbeno.cookingcenter.free;

public class DownLoadAssetState {

    /**
     * None，未下载。
     */
    public static String State_None = "none";

    /**
     * Pending，等待下载中。
     */
    public static String State_Pending = "pending";

    /**
     * DownLoading，正在下载。
     */
    public static String State_DownLoading = "downloading";

    /**
     * TransFerring，正在转移。
     */
    public static String State_TransFerring = "transferring";

    /**
     * Complete，下载完成。
     */
    public static String State_Complete = "complete";

    /**
     * Canceled，下载中止。
     */
    public static String State_Canceled = "canceled";

    /**
     * Failed，下载失败。
     */
    public static String State_Failed = "failed";

    /**
     * Wait_Wifi，等待WiFi。
     */
    public static String State_Wait_Wifi = "wait_wifi";

    /**
     * 未安装
     */
    public static String State_Not_Installed = "not_installed";

    /**
     * 未知状态
     */
    public static String State_Unknown = "unknown";

}
