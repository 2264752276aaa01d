/*
 * Bundles up to three hook callbacks, one per listener type, into one object that is filled
 * through the nested builder. A field stays null when its setter is never called.
 */
package com.calmetia.readstudy.utils.hook.click;

public class HookListeners{

    public HookListenerContract.OnClickListener clickListener;
    public HookListenerContract.OnFocusChangeListener focusChangeListener;
    public HookListenerContract.OnLongClickListener longClickListener;

    public static HookListeners build(ListenersBuilder builder) {
        // A null builder gives null rather than an empty holder.
        if (builder == null) {
            return null;
        }
        return builder.build();
    }

    private HookListeners() {
    }

    public static class ListenersBuilder {

        /**
         * Each builder creates one holder up front, and build returns that same object every time.
         * Setter calls made after build therefore still change the holder already handed out.
         */
        private HookListeners listeners  = new HookListeners();

        public HookListeners build() {
            return listeners;
        }

        public ListenersBuilder setClickListener(HookListenerContract.OnClickListener listener) {
            listeners.clickListener = listener;
            return this;
        }

        public ListenersBuilder setFocusChangeListener(HookListenerContract.OnFocusChangeListener listener) {
            listeners.focusChangeListener = listener;
            return this;
        }

        public ListenersBuilder setLongClickListener(HookListenerContract.OnLongClickListener listener ) {
            listeners.longClickListener = listener;
            return this;
        }

    }
}
