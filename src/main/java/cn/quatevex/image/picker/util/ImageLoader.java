package cn.quatevex.image.picker.util;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Lets the host app load picker images its own way; without one the picker uses Glide.
 */
public interface ImageLoader {

    void displayImagePath(Activity activity, String path, ImageView imageView, int placeholderResId, int width, int height);
}
