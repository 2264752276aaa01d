package cn.quatevex.image.picker.bean;

import java.util.ArrayList;

/**
 * A named group of images shown together in the grid.
 */
public class ImageFolder {

    public String name;
    public ArrayList<ImageItem> images = new ArrayList<>();
}
