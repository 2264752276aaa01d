/*
 * Holds only a private logging tag and has no behaviour; nothing in this class reads the tag.
 */
package com.calmetia.readstudy.preload.parser;

/**
 * 数据解析器
 */
public class LoadDataParser {

    private static String TAG = "LoadDataParse";

}
