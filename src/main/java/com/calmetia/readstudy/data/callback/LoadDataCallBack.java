/*
 * Empty interface with no methods, so implementers take on no obligations.
 */
package com.calmetia.readstudy.data.callback;

public interface LoadDataCallBack {
}
