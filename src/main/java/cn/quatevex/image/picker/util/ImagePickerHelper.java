/*
 * Returns the shared ImagePicker from its getInstance accessor.
 */
package cn.quatevex.image.picker.util;

public class ImagePickerHelper {

    public static ImagePicker getImagePicker(){
        return ImagePicker.getInstance();//获取图片选择器
    }

}
