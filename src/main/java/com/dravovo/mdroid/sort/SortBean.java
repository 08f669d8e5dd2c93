/*
 * Public holder for a content string, with pinyin, letter, object and flag fields left for callers
 * to fill.
 */
package com.dravovo.mdroid.sort;

public class SortBean {
    public String content;
    public String pinyin;
    public String letter;

    public Object obj;
    public boolean isLetter;

    public SortBean(String content) {
        this.content = content;
    }

}
