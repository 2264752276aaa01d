/*
 * Contract for showable dialogs: the showDialog overloads take string resource ids for prompt,
 * buttons and anymore text plus an outside-cancel flag, with shorter forms omitting values, while
 * the rest query, close or expose the underlying Dialog.
 */
package com.calmetia.readstudy.base.dialog;

import android.app.Dialog;

/**
 * @description :模态窗接口,被执行者
 */

public interface Dialogible {

    /**
     * 窗口显示
     */
    void showDialog();

    /**
     * In BaseDialog2, isOutside controls both back-key cancel and cancel on touching outside the
     * window.
     */
    void showDialog(boolean isOutside);

    void showDialog(int promptId);

    void showDialog(int promptId, boolean isOutside);

    void showDialog(int promptId, int leftTextId, int rightTextId);

    void showDialog(int promptId, int leftTextId, int rightTextId, boolean isOutside);

    void showDialog(int promptId, int leftTextId, int rightTextId, int anymoreTextId, boolean isOutside);

    boolean isShowing();

    void dismiss();

    /**
     * 获取窗口
     */
    Dialog getInstance();
}
