/*
 * Holds the content of one exercise page, covering the parts that different page kinds use: text
 * with timed pieces, an image, a video, options with the answer indices, an analysis and words.
 * Any part may be null. WordUtils.getCurrentWord reads only words: it returns null when the list
 * is null or empty and otherwise uses the first entry.
 */
package com.calmetia.readstudy.main.course.bean.exerciseinfo;

import java.io.Serializable;
import java.util.List;

/**
 * Content of one exercise page.
 */
public class TaskContent implements Serializable {

    private Text text;
    /**
     * Pieces in list order, each carrying its own start value.
     */
    private List<TextPos> textPos;
    private Image image;
    private Video video;
    //正确选项的下标
    private List<Integer> answer;
    private List<Options> options;
    private Analysis analysis;
    /**
     * The WordUtils page lookups use only the first word.
     */
    private List<Word> words;

    public Analysis getAnalysis() {
        return analysis;
    }

    public List<Integer> getAnswer() {
        return answer;
    }

    public Image getImage() {
        return image;
    }

    public List<Options> getOptions() {
        return options;
    }

    public Text getText() {
        return text;
    }

    public List<TextPos> getTextPos() {
        return textPos;
    }

    public Video getVideo() {
        return video;
    }

    public List<Word> getWords() {
        return words;
    }

    public void setAnalysis(Analysis analysis) {
        this.analysis = analysis;
    }

    public void setAnswer(List<Integer> answer) {
        this.answer = answer;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public void setText(Text text) {
        this.text = text;
    }

    public void setTextPos(List<TextPos> textPos) {
        this.textPos = textPos;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setWords(List<Word> words) {
        this.words = words;
    }
}
