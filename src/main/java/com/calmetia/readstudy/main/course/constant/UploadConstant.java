/*
 * Names the two upload type codes, 0 and 1, as constants of a source-retained annotation.
 */
package com.calmetia.readstudy.main.course.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UploadConstant {
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadType {
        int UPLOAD_TYPE_0 = 0;
        int UPLOAD_TYPE_1 = 1;
    }
}
