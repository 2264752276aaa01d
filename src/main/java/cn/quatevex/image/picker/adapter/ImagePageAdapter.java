/*
 * Backs the preview's pager: instantiateItem builds a new ImageView per page and destroyItem
 * removes it. Each page loads its item's path through the host's ImageLoader when the picker has
 * one, otherwise through Glide, both limited to the screen size read once in the constructor. A
 * click on a page reaches PhotoViewClickListener with where the finger went down.
 */
package cn.quatevex.image.picker.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.quatevex.image.picker.R;
import cn.quatevex.image.picker.bean.ImageItem;
import cn.quatevex.image.picker.util.ImagePicker;
import cn.quatevex.image.picker.util.ImagePickerHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Pages of the image preview: one full-screen image per item, fitted to the screen.
 */
public class ImagePageAdapter extends PagerAdapter {

    private final Activity mActivity;
    /**
     * Kept as given; getCount and instantiateItem read it, so a change to it needs
     * notifyDataSetChanged.
     */
    private final ArrayList<ImageItem> images;
    /**
     * Screen size at construction, used as the upper load size for each page.
     */
    private final int screenWidth;
    private final int screenHeight;
    private PhotoViewClickListener listener;

    public ImagePageAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.mActivity = activity;
        this.images = images;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageItem item = images.get(position);
        ImagePicker imagePicker = ImagePickerHelper.getImagePicker();
        if (imagePicker.getImageLoader() != null) {
            imagePicker.getImageLoader().displayImagePath(mActivity, item.path, imageView, R.drawable.def_image, screenWidth, screenHeight);
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.def_image)
                    .error(R.drawable.def_image)
                    .override(screenWidth, screenHeight)
                    .fitCenter();
            Glide.with(mActivity).load(item.path).apply(options).into(imageView);
        }
        // The tap position goes to the listener as a fraction (0..1) of the page's width and height.
        final float[] tap = new float[2];
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event is recorded; the size check keeps the division away from
                // zero.
                if (event.getAction() == MotionEvent.ACTION_DOWN && v.getWidth() > 0 && v.getHeight() > 0) {
                    tap[0] = event.getX() / v.getWidth();
                    tap[1] = event.getY() / v.getHeight();
                }
                // Not consuming the touch lets the click listener below still fire.
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the values from the last down event, e.g. a tap at x 270 on a 1080
                    // wide page gives 0.25.
                    listener.OnPhotoTapListener(v, tap[0], tap[1]);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's object is its ImageView, so a page matches only itself.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float v, float v1);
    }
}
