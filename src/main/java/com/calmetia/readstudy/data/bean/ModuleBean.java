/*
 * Holds one module id from the server config; a module not listed has no bean at all.
 */
package com.calmetia.readstudy.data.bean;

import java.io.Serializable;

/**
 * A module switched on by the server config.
 */
public class ModuleBean implements Serializable {
    private String moduleId;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public String toString() {
        return "ModuleBean{" +
                "moduleId='" + moduleId + '\'' +
                '}';
    }
}
