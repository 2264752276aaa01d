package com.quatevex.ui.uibase.widget.refreshlayout.listener;

import android.support.annotation.NonNull;

import com.quatevex.ui.uibase.widget.refreshlayout.api.RefreshLayout;

/**
 * The header was pulled past its height and released (or autoRefresh ran).
 */
public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
