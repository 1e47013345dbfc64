package com.lx.huoyunsiji.common;

import androidx.fragment.app.Fragment;

/** A page of a tab pager: its title and its fragment. */
public class PageInfoJun {

    String title;
    Fragment fragment;

    public PageInfoJun(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
