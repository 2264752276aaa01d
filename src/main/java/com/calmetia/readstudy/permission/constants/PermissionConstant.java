/*
 * Holds fixed Chinese log messages that name Activity lifecycle callbacks and an app restart,
 * nested in an interface so each field is implicitly public, static and final.
 */
package com.calmetia.readstudy.permission.constants;

/**
 *  权限常量类
 */

public class PermissionConstant {

    public interface PermissionLog {

        String EXECUTE_ONCREATE = "执行 onCreate";

        String EXECUTE_INITDATA = "执行 initData";

        String EXECUTE_ONRESUME = "执行 OnResume";

        String EXECUTE_ONSTART = "执行 onStart";

        String EXECUTE_ONSAVEINSTANCESTATE = "执行  onSaveInstanceState";

        String EXECUTE_ONPAUSE = "执行 OnPause";

        String EXECUTE_ONONDESTROY = "执行 onDestroy";


        String RESTART_APP = "重启App";
    }
}
