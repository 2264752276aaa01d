/*
 * Four integer step values, spaced ten apart from 10 to 40.
 */
package com.quatevex.common.constant;

public interface PayStepType {
    int STEP_10 = 10;
    int STEP_20 = 20;
    int STEP_30 = 30;
    int STEP_40 = 40;
}
