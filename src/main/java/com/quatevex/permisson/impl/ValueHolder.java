/*
 * Wraps one value, fixed at construction, for later reading.
 */
package com.quatevex.permisson.impl;

public class ValueHolder<T> {
    private T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
