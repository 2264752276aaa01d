/*
 * Callback contract for the outcome of a share, with a base class that ignores cancel and error
 * and a dispatcher that forwards each outcome to a listener on the main thread. The dispatcher
 * drops every call when no listener was given.
 */
package com.quatevex.sharesdk;

public interface OnShareListener {
    void onCancel(SharePlatform platform, ShareData shareData);
    void onComplete(SharePlatform platform, ShareData shareData);
    void onError(SharePlatform platform, ShareData shareData, ShareError error);

    /**
     * Leaves onComplete abstract, so a subclass has to implement only that one.
     */
    abstract class ShareListenerAdapter implements OnShareListener {

        @Override
        public void onCancel(SharePlatform platform, ShareData shareData) {
        }

        @Override
        public void onError(SharePlatform platform, ShareData shareData, ShareError error) {
        }
    }

    /**
     * Each dispatch wraps the callback in a Runnable for BitmapUtils.runOnMainThread, so it runs
     * inline on the main thread and is posted from any other thread; the null check happens at
     * dispatch time, not when the task runs.
     */
    class ListenerDispatcher {
        OnShareListener listener;

        public ListenerDispatcher(OnShareListener listener) {
            this.listener = listener;
        }

        public void dispatchCancel(final SharePlatform platform, final ShareData data) {
            if (listener != null) {
                BitmapUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(platform, data);
                    }
                });
            }
        }

        public void dispatchComplete(final SharePlatform platform, final ShareData data) {
            if (listener != null) {
                BitmapUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(platform, data);
                    }
                });
            }
        }

        public void dispatchError(final SharePlatform platform, final ShareData data, final ShareError errMsg) {
            if (listener != null) {
                BitmapUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(platform, data, errMsg);
                    }
                });
            }
        }
    }
}
