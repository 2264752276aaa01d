/*
 * Callbacks for checkbox taps in the image and video grid. Each gives the implementer the tapped
 * item, its adapter position, its view holder and the item passed as lastItem, and the video
 * variant also carries the new checked state.
 */
package cn.quatevex.image.picker.inter;

import cn.quatevex.image.picker.adapter.ImageVideoGridAdapter;
import cn.quatevex.image.picker.bean.ImageItem;

public interface ImageVideoCheckBoxListener {

    void onVideoClickCheckBox(ImageItem lastItem, boolean isChecked, ImageVideoGridAdapter.VideoViewHolder holder, int position, ImageItem item);

    void onImageClickCheckBox(ImageItem lastItem, ImageItem item, int position, ImageVideoGridAdapter.ImageViewHolder holder);
}
