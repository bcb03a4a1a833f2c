/*
 * Server base addresses are held as static strings: a group of final constants plus the non-final
 * host field, which starts with the same value as BASE_HOST.
 */
package com.dralevo.hssn.ec.language.params;

/**
 * Because host is static and non-final, an assignment anywhere changes what code reading it
 * afterwards sees, while the final constants stay fixed.
 */
public class Host {
    //获取主机
    public static String host = "http://api.m.store.example";


    /**
     * 线上环境
     */
    public static final String BASE_HOST = "http://api.m.store.example";

    /**
     * 本地
     */
    public static final String IP_HOST = "http://192.168.158.138:8080";

    /**
     * 测试环境
     */
    public static final String TEST_HOST = "http://test.store.example";

    /**
     * 内测环境
     */
    public static final String INTER_TEST_HOST = "http://203.0.113.10:9081";

    /**
     * 本地接口测试地址
     */
    public static final String HOST_TEST = "http://192.168.173.68";
    /**
     * 隐私政策
     */
    public static final String PRIVACY_POLICY="http://docs.store.example/app/privacy-policy.html";
}
