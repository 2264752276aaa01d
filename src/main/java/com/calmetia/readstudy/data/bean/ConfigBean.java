/*
 * Name and value pair from the server config. The value is kept as the raw string it arrived as,
 * and parsing it is left to the code that reads it.
 */
package com.calmetia.readstudy.data.bean;

import java.io.Serializable;

/**
 * A named config entry; confValue is a JSON string.
 */
public class ConfigBean implements Serializable {
    private String confName;
    /**
     * Null when the entry has no value; nothing here checks that the string is valid JSON.
     */
    private String confValue;

    public String getConfName() {
        return confName;
    }

    public String getConfValue() {
        return confValue;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public void setConfValue(String confValue) {
        this.confValue = confValue;
    }

    @Override
    public String toString() {
        return "ConfigBean{" +
                "confName='" + confName + '\'' +
                ", confValue='" + confValue + '\'' +
                '}';
    }
}
