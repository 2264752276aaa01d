/*
 * Gives bridge code access to the host's X5WebView instance.
 */
package com.calmetia.readstudy.web.inter;

import com.calmetia.readstudy.web.view.X5WebView;

public interface OnGetPublicSubstanceListener {

    X5WebView getX5WebView();
}
