package com.quatevex.ui.uibase.widget.statusLayout;

import android.view.View;

/**
 * Click on the setting button of the net-error status layout.
 */
public interface OnStatusNetDisconnectListener {

    void onClickSetting(View view);
}
