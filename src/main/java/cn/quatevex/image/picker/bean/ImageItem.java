/*
 * Data of one image or video as it moves through the picker: the grid builds it from media store
 * rows or files, the selection holds it, and the result intent carries a list of it, which is why
 * it is Serializable. Equality and hashing use only the path, so collections treat two items with
 * the same path as one.
 */
package cn.quatevex.image.picker.bean;

import java.io.Serializable;

/**
 * One image or video of the device. Two items are equal when their paths are equal.
 */
public class ImageItem implements Serializable {

    public String path;
    public String name;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    /** MediaStore date added, in seconds. */
    public long addTime;
    /** Date taken, in milliseconds. */
    public long createTime;
    /** Video length in milliseconds; 0 for images. */
    public long duration;
    public String videoThumb;
    public boolean isOrigin;
    public boolean isVideo;
    /**
     * True by default; only other code sets it false.
     */
    public boolean canVideoSelect = true;

    /**
     * Flags set by other code; hasCheckIsPixLower records whether pixLower has been worked out
     * yet.
     */
    private boolean existInEbook;
    private boolean pixLower;
    private boolean hasCheckIsPixLower;

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isExistInEbook() {
        return existInEbook;
    }

    public void setExistInEbook(boolean existInEbook) {
        this.existInEbook = existInEbook;
    }

    public boolean isPixLower() {
        return pixLower;
    }

    public void setPixLower(boolean pixLower) {
        this.pixLower = pixLower;
    }

    public boolean hasCheckIsPixLower() {
        return hasCheckIsPixLower;
    }

    public void setHasCheckIsPixLower(boolean hasCheckIsPixLower) {
        this.hasCheckIsPixLower = hasCheckIsPixLower;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageItem)) return false;
        ImageItem other = (ImageItem) o;
        // An item with a null path equals only itself, even against another item whose path is
        // null.
        return path != null && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null path hashes to 0.
        return path != null ? path.hashCode() : 0;
    }
}
