/*
 * Wraps a list of Data items, each holding one word, as plain serializable storage.
 */
package com.calmetia.readstudy.main.course.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 随机干扰词
 */
public class RandWordBean implements Serializable {

    /**
     * Null until setData runs, and any item may also hold a null word.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private String word;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        @Override
        public String toString() {
            // A null word prints as word='null', since string concatenation turns null into that
            // text.
            return "Data{" +
                    "word='" + word + '\'' +
                    '}';
        }
    }
}
