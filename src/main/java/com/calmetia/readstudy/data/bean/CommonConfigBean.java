/*
 * Holds three lists from the server config: urls keyed by type, named config entries and enabled
 * modules. Each list stays null until its setter is called. The element types shown here also
 * implement Serializable, which the whole bean needs to be serialized.
 */
package com.calmetia.readstudy.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to /conf/common/getconfig.
 */
public class CommonConfigBean implements Serializable {
    private List<UrlListBean> urlList;
    private List<ConfigBean> confList;
    private List<ModuleBean> moduleList;

    public List<ConfigBean> getConfList() {
        return confList;
    }

    public List<ModuleBean> getModuleList() {
        return moduleList;
    }

    public List<UrlListBean> getUrlList() {
        return urlList;
    }

    public void setConfList(List<ConfigBean> confList) {
        this.confList = confList;
    }

    public void setModuleList(List<ModuleBean> moduleList) {
        this.moduleList = moduleList;
    }

    public void setUrlList(List<UrlListBean> urlList) {
        this.urlList = urlList;
    }

    @Override
    public String toString() {
        return "CommonConfigBean{" +
                "urlList=" + urlList +
                ", confList=" + confList +
                ", moduleList=" + moduleList +
                '}';
    }
}
