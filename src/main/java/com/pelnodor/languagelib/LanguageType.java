package com.pelnodor.languagelib;

/**
 * 支持语言类型
 */
public class LanguageType {
    /**
     简体中文
     */
    public  final static  int LANGUAGE_CHINESE_SIMPLIFIED=0;
    /**
     * 英语
     * */
    public  final static  int LANGUAGE_EN=1;
    /**
     * 老挝语
     * */
    public  final static  int LANGUAGE_LO=2;

    /**
     * 尼泊尔语
     * */
    public  final static  int LANGUAGE_NE=3;

    /**
     * 印尼语
     * */
    public  final static  int LANGUAGE_ID=4;
}
