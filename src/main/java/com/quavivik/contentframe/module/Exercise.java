/*
 * Serializable quiz question filled in steps. setOptionNum must come before setOption, because it
 * allocates the array that setOption writes into.
 */
package com.quavivik.contentframe.module;

import java.io.Serializable;

/**
 * 一道选择题：题目、选项、正确选项的位置（从 0 起）与解析
 */
public class Exercise implements Serializable {
    private final String question;
    /**
     * Empty until setOptionNum, so an exercise with no options reports zero.
     */
    private String[] options = new String[0];
    private int answer;
    private String explain;

    public Exercise(String question) {
        this.question = question;
    }

    public void setOptionNum(int optionNum) {
        // Replaces the array, discarding any options set earlier.
        options = new String[optionNum];
    }

    public void setOption(String option, int index) {
        // index must be below the option count, or an ArrayIndexOutOfBoundsException is thrown.
        options[index] = option;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getQuestion() {
        return question;
    }

    public String[] getOptions() {
        return options;
    }

    public int getAnswer() {
        return answer;
    }

    public String getExplain() {
        return explain;
    }
}
