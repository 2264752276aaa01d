/*
 * Source-only IntDef that lets lint restrict host-type ints to AUTO (-1) or FIXED (2).
 */
package com.calmetia.readstudy.readstudybase.http;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({HostType.AUTO, HostType.FIXED})
@Retention(RetentionPolicy.SOURCE)
public @interface HostType {
    /**
     * 自动选择域名
     */
    int AUTO = -1;
    /**
     * 根据指定选择域名
     */
    int FIXED = 2;
}
