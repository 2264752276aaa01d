/*
 * Carries one piece of exercise text: the content string, two companion strings named marks and
 * pyContent, and a list of Audio entries, each exposed through a plain getter and setter.
 */
package com.calmetia.readstudy.main.course.bean.exerciseinfo;

import java.io.Serializable;
import java.util.List;

public class Text implements Serializable {
    private List<Audio>       audios;
    private String            content;
    private String            marks;
    private String            pyContent;

    public List<Audio> getAudios() {
        return audios;
    }

    public String getContent() {
        return content;
    }

    public String getMarks() {
        return marks;
    }

    public String getPyContent() {
        return pyContent;
    }

    /**
     * The list is kept by reference and stays null until set, so callers must handle a null list
     * from getAudios.
     */
    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public void setPyContent(String pyContent) {
        this.pyContent = pyContent;
    }
}
