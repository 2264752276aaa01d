/*
 * No-op implementation of Dialogible so subclasses override only what they need: every showDialog
 * does nothing, dismiss does nothing, isShowing reports false and getInstance returns null.
 */
package com.calmetia.readstudy.base.dialog;

import android.app.Dialog;

/**
 * @description :执行者接口空实现
 */

public abstract class DialogibleAdapter implements Dialogible {

    @Override
    public void showDialog() {

    }

    @Override
    public void showDialog(boolean isOutside) {

    }

    @Override
    public void showDialog(int promptId) {

    }

    @Override
    public void showDialog(int promptId, boolean isOutside) {

    }

    @Override
    public void showDialog(int promptId, int leftTextId, int rightTextId) {

    }

    @Override
    public void showDialog(int promptId, int leftTextId, int rightTextId, boolean isOutside) {

    }

    @Override
    public void showDialog(int promptId, int leftTextId, int rightTextId, int anymoreTextId, boolean isOutside) {

    }

    @Override
    public boolean isShowing() {
        // Reports false because no dialog exists at this level.
        return false;
    }

    @Override
    public void dismiss() {

    }

    @Override
    public Dialog getInstance() {
        // Callers get null unless a subclass overrides this.
        return null;
    }
}
