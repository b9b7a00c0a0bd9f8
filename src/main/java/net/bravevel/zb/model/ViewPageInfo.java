/*
 * Holds a page's title, tag, class and argument Bundle in final fields that the constructor sets
 * once.
 */
package net.bravevel.zb.model;

import android.os.Bundle;

/**
 * ViewPager 中一页的信息
 */
public class ViewPageInfo {
    public final String title;
    public final String tag;
    public final Class<?> clss;
    public final Bundle args;

    public ViewPageInfo(String title, String tag, Class<?> clss, Bundle args) {
        this.title = title;
        this.tag = tag;
        this.clss = clss;
        this.args = args;
    }
}
