// Stand-in for FlowLayout (com.zhy.view.flowlayout): the tags' data, views and selected positions.
// setSelectedList() only shows the new selection; it never fires onSelected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public TagAdapter(T[] datas) {
        this(new ArrayList<T>(Arrays.asList(datas)));
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(int... poses) {
        selected.clear();
        for (int p : poses) selected.add(p);
        if (layout != null) layout.showSelection();
    }

    /** Rebuilds the tag views after the data changed. */
    public void notifyDataChanged() {
        if (layout != null) layout.setAdapter(this);
    }
}
