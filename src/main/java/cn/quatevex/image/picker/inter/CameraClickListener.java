/*
 * A single-callback hook for a camera tap, separate from the nested camera listener in
 * ImagePicker.
 */
package cn.quatevex.image.picker.inter;

public interface CameraClickListener {
    void onClickCamera();
}
