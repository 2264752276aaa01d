/*
 * FrameLayout hosting one centered VideoTexture. It keeps the first SurfaceTexture it receives and
 * puts it back whenever the view gets a new one, so video output survives the TextureView being
 * detached and reattached. Texture callbacks are relayed to an optional SurfaceTextureAdapter,
 * which also gets onFirstSurfaceAvailable the first time a texture is captured. resetTextureView
 * discards the saved texture and replaces the child view, so the next available texture counts as
 * the first again.
 */
package com.quatevex.videoplayerlib.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

public class PlayTextureView extends FrameLayout {
    /**
     * Null until the first available callback or a setSurfaceTexture call. Cleared again by
     * resetTextureView.
     */
    private SurfaceTexture mSurfaceTexture;
    private SurfaceTextureAdapter mSurfaceTextureListener;
    private VideoTexture mTextureView;

    public PlayTextureView(@NonNull Context context) {
        super(context);
        init();
    }

    public PlayTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initTextureView();
    }

    private void initTextureView() {
        this.mTextureView = new VideoTexture(getContext());
        this.mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // On the first callback the texture is saved and the adapter is told. On later
                // callbacks the saved texture is put back on the view in place of the new one, so
                // rendering continues into the same texture.
                if (PlayTextureView.this.mSurfaceTexture == null) {
                    PlayTextureView.this.mSurfaceTexture = surfaceTexture;
                    if (mSurfaceTextureListener != null) {
                        mSurfaceTextureListener.onFirstSurfaceAvailable();
                    }
                } else {
                    PlayTextureView.this.mTextureView.setSurfaceTexture(PlayTextureView.this.mSurfaceTexture);
                }
                // This is forwarded on every callback with the texture just received, not the
                // saved one.
                if (mSurfaceTextureListener != null) {
                    mSurfaceTextureListener.onSurfaceTextureAvailable(surfaceTexture, i, i1);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                if (PlayTextureView.this.mSurfaceTextureListener != null) {
                    PlayTextureView.this.mSurfaceTextureListener.onSurfaceTextureSizeChanged(surfaceTexture, i, i1);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning false tells TextureView not to release the texture, which keeps the
                // saved texture usable. Without an adapter the result is always false, and the
                // adapter's default is false too.
                return PlayTextureView.this.mSurfaceTextureListener != null ? PlayTextureView.this.mSurfaceTextureListener.onSurfaceTextureDestroyed(surfaceTexture) : false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                if (PlayTextureView.this.mSurfaceTextureListener != null) {
                    PlayTextureView.this.mSurfaceTextureListener.onSurfaceTextureUpdated(surfaceTexture);
                }
            }
        });
        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER. Index 0 places the texture view beneath any
        // other children.
        LayoutParams params = new LayoutParams(-2, -2, 17);
        this.addView(this.mTextureView, 0, params);
    }

    public SurfaceTexture getSurfaceTexture() {
        return this.mSurfaceTexture;
    }

    public VideoTexture getTextureView() {
        return this.mTextureView;
    }

    public void resetTextureView() {
        // The saved texture must be cleared before the new view is created, or the new view's
        // first texture would be replaced by the old one.
        this.mSurfaceTexture = null;
        this.removeView(this.mTextureView);
        this.initTextureView();
    }

    /**
     * Rotates only the inner texture view. The frame itself is not rotated through this method.
     */
    public void setRotation(float rotation) {
        if (this.mTextureView != null) {
            this.mTextureView.setRotation(rotation);
        }
    }

    @RequiresApi(
            api = 16
    )
    public void setSurfaceTexture(SurfaceTexture texture) {
        // Becomes the saved texture and is attached to the view at once.
        // TextureView.setSurfaceTexture needs API 16.
        this.mSurfaceTexture = texture;
        this.mTextureView.setSurfaceTexture(texture);
    }

    public void setSurfaceTextureListener(SurfaceTextureAdapter listener) {
        this.mSurfaceTextureListener = listener;
    }
    /**
     * Empty defaults let subclasses override only the callbacks they need. onFirstSurfaceAvailable
     * is an extra hook that TextureView.SurfaceTextureListener does not define.
     */
    public abstract static class SurfaceTextureAdapter implements TextureView.SurfaceTextureListener {
        public SurfaceTextureAdapter() {
        }

        public void onFirstSurfaceAvailable() {
        }

        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        }

        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return false;
        }

        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

}
