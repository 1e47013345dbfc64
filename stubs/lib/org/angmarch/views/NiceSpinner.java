// Stand-in for NiceSpinner (org.angmarch.views): a TextView showing the chosen entry;
// a tap opens a ListPopupWindow of the entries and picking one shows it and calls
// onItemSelected(list, row, position, id) with position = index into the data source.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chosen entry as its text and, on tap, a modal ListPopupWindow listing every entry;
 * unlike the library's spinner, it draws no dropdown arrow beside the text.
 */
public class NiceSpinner extends TextView {
    private List<String> items = new ArrayList<>();
    private AdapterView.OnItemSelectedListener listener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    public void attachDataSource(List<String> list) {
        items = list;
        show(0);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        listener = l;
    }

    private void show(int position) {
        setText(position < items.size() ? items.get(position) : "");
    }

    private void showDropDown() {
        if (items.isEmpty()) return;
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show(position);
                popup.dismiss();
                if (listener != null) listener.onItemSelected(parent, view, position, id);
            }
        });
        popup.show();
    }
}
