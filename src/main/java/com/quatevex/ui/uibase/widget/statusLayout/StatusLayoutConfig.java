package com.quatevex.ui.uibase.widget.statusLayout;

import android.support.annotation.StringRes;

/**
 * Configuration of the status layouts of a page.
 */
public class StatusLayoutConfig {

    /**
     * What a page may change on its status layouts.
     */
    public static class CustomLayout {
        /**
         * 0 keeps the default empty text.
         */
        @StringRes
        private int emptyText;
        private OnStatusRetryClickListener retryClickListener;

        public CustomLayout setEmptyText(@StringRes int emptyText) {
            this.emptyText = emptyText;
            return this;
        }

        @StringRes
        public int getEmptyText() {
            return emptyText;
        }

        /**
         * A listener set here replaces the page's default statusLayoutRetry routing.
         */
        public CustomLayout setRetryClickListener(OnStatusRetryClickListener retryClickListener) {
            this.retryClickListener = retryClickListener;
            return this;
        }

        public OnStatusRetryClickListener getRetryClickListener() {
            return retryClickListener;
        }
    }
}
