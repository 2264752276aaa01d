package com.calmetia.readstudy.main.course.bean.cocosinfo;

import java.io.Serializable;

/**
 * Entry of CocosInfoList.
 */
public class CocosInfo implements Serializable {
}
