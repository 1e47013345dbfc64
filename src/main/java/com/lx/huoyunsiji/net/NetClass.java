/*
 * Holds fixed server addresses as constants: the API base URL, single-file and multi-file upload
 * endpoints, two logo images, a download page, one boolean flag, and thirteen web page addresses.
 */
package com.lx.huoyunsiji.net;

public class NetClass {

    public static final String BASE_URL = "http://app-host.example/api/";        //服务器
    //  上传文件单图;上传文件多图
    public static final String Base_FileCui = "http://app-host.example/api/uploadFile";
    public static final String Base_FileCuiDuoTuLu = "http://app-host.example/api/uploadFiles";


    public static final String appLogoHuoZhu ="http://app-host.example/huozhu.png";
    public static final String appLogoSiJi = "http://203.0.113.10/siji.png";
    public static final String AppUrl_HuoZhu = "http://app-host.example/download.html";
    /**
     * AppUrl_SiJi is assigned from AppUrl_HuoZhu, so both name the same download page.
     */
    public static final String AppUrl_SiJi = AppUrl_HuoZhu;


    public static final boolean isDeg = true;
    public static final String Web_XieYi1 = "http://app-host.example/display/agreement?id=5";
    public static final String Web_XieYi2 = "http://app-host.example/display/agreement?id=6";
    public static final String Web_XieYi3 = "http://app-host.example/display/agreement?id=8";
    public static final String Web_XieYi4 = "http://app-host.example/display/agreement?id=7";
    /**
     * Web_XieYi5 to Web_XieYi12 are built by appending a path to BASE_URL, for example BASE_URL +
     * "about", so changing BASE_URL moves all eight.
     */
    public static final String Web_XieYi5 = BASE_URL + "expand";
    public static final String Web_XieYi6 = BASE_URL + "about";
    public static final String Web_XieYi7 = BASE_URL + "item";
    public static final String Web_XieYi8 = BASE_URL + "question";
    public static final String Web_XieYi9 = BASE_URL + "settle";
    public static final String Web_XieYi10 = BASE_URL + "prepay";
    /**
     * Web_XieYi11 repeats Web_XieYi9's value, and Web_XieYi12 repeats Web_XieYi5's.
     */
    public static final String Web_XieYi11 = BASE_URL + "settle";
    public static final String Web_XieYi12 = BASE_URL + "expand";
    public static final String Web_XieYi13 = "http://app-host.example/display/agreement?id=9";


}
