/*
 * Integer codes for the user sex field: 1 for male, 2 for female.
 */
package com.calmetia.readstudy.constant;

public class UserConstant {
    public interface Sex {
        int MALE = 1; // 男性
        int FEMALE = 2; // 女性
    }
}
