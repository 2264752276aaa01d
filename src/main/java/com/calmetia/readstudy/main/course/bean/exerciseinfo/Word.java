/*
 * Holds one word with its pinyin and lists of audios and images. WordUtils keys its per-game count
 * map by getWord(), so two Word objects with the same text share one count. When pinyin is
 * present, showHighlightedSentence puts it before the word.
 */
package com.calmetia.readstudy.main.course.bean.exerciseinfo;

import java.io.Serializable;
import java.util.List;

/**
 * One word to learn, with its audios and images.
 */
public class Word implements Serializable {

    private String word;
    private String pinyin;
    /**
     * WordUtils.getAudioByType and getImageByType search these lists by type; a null list gives
     * null from those methods.
     */
    private List<Audio> audios;
    private List<Image> images;

    public List<Audio> getAudios() {
        return audios;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getWord() {
        return word;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
