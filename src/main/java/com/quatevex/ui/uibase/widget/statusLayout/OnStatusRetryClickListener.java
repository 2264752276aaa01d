package com.quatevex.ui.uibase.widget.statusLayout;

import android.view.View;

/**
 * Click on an empty, load-error or net-error status layout. Both methods are called, the typed one
 * first.
 */
public interface OnStatusRetryClickListener {

    void onClickRetry(View view, StatusLayoutType type);

    void onClickRetry(View view);
}
