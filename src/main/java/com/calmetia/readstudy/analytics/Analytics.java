/*
 * Declares an empty public class with no fields or methods.
 */
package com.calmetia.readstudy.analytics;

public class Analytics {
}
