/*
 * Process-wide holder for the common config, created lazily through the holder-class idiom.
 * setCommonConfig replaces the in-memory config and saves its module list under module_config.
 * getModuleList returns the in-memory list and falls back to the saved list when memory has none,
 * so modules saved earlier are available before a new config is set. getModuleById searches that
 * list.
 */
package com.calmetia.readstudy.preload;

import android.text.TextUtils;

import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.readstudy.data.bean.CommonConfigBean;
import com.calmetia.readstudy.data.bean.ModuleBean;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

import java.util.List;

/**
 * 配置类
 */
public class CommonConfigManager {

    private CommonConfigBean config;

    private static class InstanceHolder {
        static final CommonConfigManager INSTANCE = new CommonConfigManager();
    }

    public static CommonConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ModuleBean getModuleById(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return null;
        }
        List<ModuleBean> moduleList = getModuleList();
        if (CollectionUtils.isListEmpty(moduleList)) {
            return null;
        }
        ModuleBean result = null;
        // Returns the first non-null module whose id equals moduleId; later duplicates are
        // ignored, and null is returned when none match.
        for (ModuleBean bean : moduleList) {
            if (bean == null) {
                continue;
            }
            if (moduleId.equals(bean.getModuleId())) {
                result = bean;
                break;
            }
        }
        return result;
    }

    /**
     * 内存中无模块配置时从缓存读取
     *
     * @return module list
     */
    public List<ModuleBean> getModuleList() {
        if (config == null) {
            config = new CommonConfigBean();
        }
        List<ModuleBean> tmpList;
        // Reloads from storage whenever the in-memory list is empty, so a config whose module list
        // is empty still yields the last saved modules.
        if (CollectionUtils.isListEmpty(config.getModuleList())) {
            tmpList = AppParamsCache.getInstance().getParamsCacheManager().readListFromSp("module_config", ModuleBean.class);
            config.setModuleList(tmpList);
        }
        return config.getModuleList();

    }

    public void setCommonConfig(CommonConfigBean commonConfig) {
        if (commonConfig == null) {
            return;
        }
        config = commonConfig;
        // An empty or missing module list is not saved, so the previously stored list stays on
        // disk.
        if (!CollectionUtils.isListEmpty(commonConfig.getModuleList())) {
            AppParamsCache.getInstance().getParamsCacheManager()
                    .saveToSp("module_config", commonConfig.getModuleList());
        }

    }

}
