package com.quatevex.ui.uibase.inter;

import android.view.View;

import com.quatevex.ui.uibase.widget.ToolBarView;

/**
 * Click on a part of the {@link ToolBarView}.
 */
public interface OnToolBarClickListener {

    void onClickToolBarView(View v, ToolBarView.ViewType viewType);
}
