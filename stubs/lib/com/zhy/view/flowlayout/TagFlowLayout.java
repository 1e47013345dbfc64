// Stand-in for FlowLayout (com.zhy.view.flowlayout): a FlowLayout of tags from a TagAdapter.
// Tapping a tag toggles its selection (with max_select 1 the new tag replaces the old one; at the
// limit further tags are ignored), shows it through setSelected/setChecked on the tag view and
// fires onSelected. The attribute is read by name with no namespace, as layouts write
// max_select="1" (unset or -1 = no limit); no attr resource lives in the stand-ins.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private final int maxSelect;
    private TagAdapter<?> adapter;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int max = -1;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name.equals("max_select") || name.endsWith(":max_select")) {
                try {
                    max = Integer.parseInt(attrs.getAttributeValue(i).trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        maxSelect = max;
    }

    public <T> void setAdapter(TagAdapter<T> tagAdapter) {
        adapter = tagAdapter;
        adapter.layout = this;
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(tag);
        }
        showSelection();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    void showSelection() {
        if (adapter == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View tag = getChildAt(i);
            boolean on = adapter.selected.contains(i);
            tag.setSelected(on);
            if (tag instanceof Checkable) ((Checkable) tag).setChecked(on);
        }
    }

    private void toggle(int position) {
        Set<Integer> sel = adapter.selected;
        if (sel.contains(position)) {
            sel.remove(position);
        } else if (maxSelect == 1) {
            sel.clear();
            sel.add(position);
        } else if (maxSelect > 0 && sel.size() >= maxSelect) {
            return;
        } else {
            sel.add(position);
        }
        showSelection();
        if (onSelectListener != null) onSelectListener.onSelected(new HashSet<>(sel));
    }
}
