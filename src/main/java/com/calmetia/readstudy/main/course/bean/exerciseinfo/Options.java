/*
 * Holds one answer option: a type code plus a Text and an Image; the type says which of the two
 * applies.
 */
package com.calmetia.readstudy.main.course.bean.exerciseinfo;

import java.io.Serializable;

/**
 * One answer option of a question.
 */
public class Options implements Serializable {

    //4 文字选项, 5 图片选项
    private int type;
    /**
     * Both text and image can be set at once; nothing here clears the one the type does not use.
     */
    private Text text;
    private Image image;

    public Image getImage() {
        return image;
    }

    public Text getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setText(Text text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }
}
