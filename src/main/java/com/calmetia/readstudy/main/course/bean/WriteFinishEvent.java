/*
 * Extends BaseEvent with a single int error count that is supplied at construction and can still
 * be changed through the setter. toString prints just that count.
 */
package com.calmetia.readstudy.main.course.bean;

import com.quatevex.common.bean.BaseEvent;

public class WriteFinishEvent extends BaseEvent {

    private int writeErrorCount;

    /**
     * No no-argument constructor is declared, so every instance must be created with an explicit
     * count.
     */
    public WriteFinishEvent(int writeErrorCount) {
        this.writeErrorCount = writeErrorCount;
    }

    public int getWriteErrorCount() {
        return writeErrorCount;
    }

    public void setWriteErrorCount(int writeErrorCount) {
        this.writeErrorCount = writeErrorCount;
    }

    @Override
    public String toString() {
        return "WriteFinishEvent{" +
                "writeErrorCount=" + writeErrorCount +
                '}';
    }
}
