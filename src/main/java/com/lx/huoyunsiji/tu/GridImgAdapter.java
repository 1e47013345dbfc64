/*
 * Shows the caller's mData images plus a trailing add cell, with a cap of maxSize cells. getCount,
 * getItemViewType, getItem and getView all split at mData.size(): positions below it are images,
 * and the position at it is the add cell. The adapter never changes mData. It only reports add and
 * delete clicks to the listeners and passes itself along.
 */
package com.lx.huoyunsiji.tu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lx.huoyunsiji.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Photo grid: one cell per picked image (thumbnail with a delete icon), then an add cell while
 * fewer than maxSize images are picked.
 */
public class GridImgAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ImageItem> mData;
    /**
     * Stored and given back by getNumber; nothing else in the adapter reads it.
     */
    private int number;
    private int maxSize = 9;
    private AddImageListencer addImageListencer;
    private DelImageListencer delImageListencer;

    public GridImgAdapter(Context mContext, ArrayList<ImageItem> mData, int number) {
        this.mContext = mContext;
        this.mData = mData;
        this.number = number;
    }

    /**
     * Notifies so getCount is worked out again against the new cap.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        notifyDataSetChanged();
    }

    public int getNumber() {
        return number;
    }

    public void setAddImageListencer(AddImageListencer addImageListencer) {
        this.addImageListencer = addImageListencer;
    }

    public void setDelImageListencer(DelImageListencer delImageListencer) {
        this.delImageListencer = delImageListencer;
    }

    @Override
    public int getCount() {
        // Example: 3 images with maxSize 9 gives 4 cells (the last is the add cell). 9 images give
        // 9 cells and no add cell. With more images than maxSize, only the first maxSize are
        // shown.
        return mData.size() < maxSize ? mData.size() + 1 : maxSize;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so it gives null.
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep an image cell from being recycled as the add cell, or the other way
        // round.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is an image and type 1 is the add cell, matching the branch in getView.
        return position < mData.size() ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position >= mData.size()) {
            // Thanks to the view types, a convertView here was inflated from the add layout.
            View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_grid_add_layout, parent, false);
            // Set again on every bind, since a recycled view may have held a listener from an
            // earlier position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addImageListencer != null) {
                        addImageListencer.addImageClicked(GridImgAdapter.this);
                    }
                }
            });
            return view;
        }
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_grid_img_layout, parent, false);
        ImageView gridImage = view.findViewById(R.id.gridImage);
        // Glide loads the thumbnail from the local file at the item's path.
        Glide.with(mContext).load(new File(mData.get(position).getThumbnailPath())).into(gridImage);
        // The listener is replaced on each bind, so a recycled cell reports its current position
        // rather than an old one.
        view.findViewById(R.id.gridDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delImageListencer != null) {
                    delImageListencer.delImageAtPostion(position, GridImgAdapter.this);
                }
            }
        });
        return view;
    }

    public interface AddImageListencer {
        void addImageClicked(GridImgAdapter adapter);
    }

    public interface DelImageListencer {
        void delImageAtPostion(int postion, GridImgAdapter adapter);
    }
}
