// Stand-in for multi_image_selector (me.nereo.multi_image_selector): lists the image files of the
// device's pictures folder (newest first) in a ListView. Single mode returns the tapped file at
// once; multi mode checks up to max_select_count files and returns them with the "完成" button.
// The result is RESULT_OK with the paths as ArrayList<String> "select_result". There is no camera
// here, so show_camera adds nothing.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Images come only from files directly in the public Pictures folder, matched by file-name
 * extension, rather than from the media store the library queries, so subfolders and other folders
 * are never shown.
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private final List<String> paths = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private int max;
    private Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        final boolean single = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE;
        max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<File> images = new ArrayList<>();
        for (File f : files == null ? new File[0] : files) {
            if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)$")) images.add(f);
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int c = Long.compare(b.lastModified(), a.lastModified());
                return c != 0 ? c : a.getName().compareTo(b.getName());
            }
        });
        List<String> names = new ArrayList<>();
        for (File f : images) {
            paths.add(f.getAbsolutePath());
            names.add(f.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        root.addView(empty);
        list.setEmptyView(empty);
        if (!single) {
            ok = new Button(this);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing checked this still finishes with RESULT_OK and an empty list,
                    // where the library gives RESULT_CANCELED.
                    finishWith(picked);
                }
            });
            root.addView(ok);
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        list.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, names));
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        for (String p : origin == null ? new ArrayList<String>() : origin) {
            int i = paths.indexOf(p);
            if (!single && i >= 0 && picked.size() < max) {
                picked.add(p);
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String p = paths.get(position);
                if (single) {
                    finishWith(new ArrayList<>(Arrays.asList(p)));
                } else if (picked.contains(p)) {
                    picked.remove(p);
                } else if (picked.size() >= max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                } else {
                    picked.add(p);
                }
                showCount();
            }
        });
        showCount();
        setContentView(root);
    }

    private void showCount() {
        if (ok != null) ok.setText("完成(" + picked.size() + "/" + max + ")");
    }

    private void finishWith(ArrayList<String> result) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        finish();
    }
}
