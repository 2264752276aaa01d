/*
 * Data-free BaseEvent subclass that also implements the ReadStudyClass marker interface.
 */
package com.calmetia.readstudy.login.bean;

import com.quatevex.common.bean.BaseEvent;
import com.calmetia.readstudy.ReadStudyClass;

public class ClosePageEvent extends BaseEvent implements ReadStudyClass {

    public ClosePageEvent() {
    }
}
