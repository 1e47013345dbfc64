/*
 * Renders shops in item_shop_layout rows: title in tv1, address in tv2, and the logo loaded by
 * Glide into a RoundedImageView. Glide is started with the Context given to the constructor rather
 * than the parent's, so that Context must still be alive when rows bind. Rows have no click
 * handling.
 */
package com.lx.huoyunsiji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.bean.ShopListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/** 商家 rows of the home tab's category pages (shopList). */
public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {

    private Context mContext;
    private List<ShopListBean.DataListBean> mData;

    public ShopListAdapter(Context mContext, List<ShopListBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ShopListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ShopListAdapter.ViewHolder holder, final int position) {
        holder.tv1.setText(mData.get(position).getTitle());
        holder.tv2.setText(mData.get(position).getAddress());
        // The same imageerror drawable serves as placeholder while loading and as the error image
        // on failure. applyDefaultRequestOptions updates the defaults of the RequestManager for
        // mContext, not only this load. Loading into the recycled ImageView cancels its earlier
        // request, so a slow logo from a previous item does not land in this row.
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)
                .error(R.mipmap.imageerror)).load(mData.get(position).getLogo()).into(holder.roundedImageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.roundedImageView)
        RoundedImageView roundedImageView;
        @BindView(R.id.tv1)
        TextView tv1;
        @BindView(R.id.tv2)
        TextView tv2;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
