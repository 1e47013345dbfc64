/*
 * RecyclerView adapter showing one image per list entry, where each entry is given to Glide as the
 * image source. Loading uses imageerror both as the placeholder and as the error image. A tap on
 * an item reports its position to the listener, if one was set before the row was bound.
 */
package com.lx.huoyunsiji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.huoyunsiji.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class TieZiDetailInImageAdapter extends RecyclerView.Adapter<TieZiDetailInImageAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mData;

    public TieZiDetailInImageAdapter() {
    }

    public TieZiDetailInImageAdapter(Context context, List<String> list) {
        mContext = context;
        mData = list;
    }


    @Override
    public TieZiDetailInImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_faxian_in_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // The default request options are applied before the load, so the placeholder appears
        // while loading and on failure.
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(mData.get(i)).into(viewHolder.roundedImageView);
        if (onItemClickListener != null) {
            // The whole item view is clickable, not only the image.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // i is the position captured when the row was bound.
                    onItemClickListener.OnItemClickListener(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return mData == null ? 0 : mData.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClickListener(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        private final RoundedImageView roundedImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up directly by id in the item layout.
            roundedImageView = itemView.findViewById(R.id.roundedImageView);
        }
    }
}
