/*
 * Holds a list of CocosInfo entries behind one getter and setter. The list is null until it is
 * set.
 */
package com.calmetia.readstudy.main.course.bean.cocosinfo;

import java.io.Serializable;
import java.util.List;

public class CocosInfoList implements Serializable{

    private List<CocosInfo> cocosInfos;

    public List<CocosInfo> getCocosInfos() {
        return cocosInfos;
    }

    public void setCocosInfos(List<CocosInfo> cocosInfos) {
        this.cocosInfos = cocosInfos;
    }
}
