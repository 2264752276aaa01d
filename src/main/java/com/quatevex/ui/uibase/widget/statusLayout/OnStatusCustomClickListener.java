package com.quatevex.ui.uibase.widget.statusLayout;

import android.view.View;

/**
 * Click on one of the given child views of a custom status layout.
 */
public interface OnStatusCustomClickListener {

    void onClickCustom(View view);
}
