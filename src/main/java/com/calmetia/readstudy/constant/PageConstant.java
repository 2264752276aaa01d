/*
 * Page name strings; MainPage.main has the same value as UmengContant.PvEvent.MAIN.
 */
package com.calmetia.readstudy.constant;

/**
 * 页面名称常量
 *
 */
public class PageConstant {


    public interface MainPage{
        String main = "main";
    }
}
