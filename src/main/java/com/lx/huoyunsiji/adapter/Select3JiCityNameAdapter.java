/*
 * RecyclerView adapter for a single-choice list of place names. The row at selectPoi shows its
 * check image and mainColor text, and every other row hides the image and uses mainColor666. A tap
 * on a row moves the selection there, redraws the list and then tells the listener the position.
 * The caller can also move the selection through setSelectPoi.
 */
package com.lx.huoyunsiji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunsiji.R;

import java.util.List;

public class Select3JiCityNameAdapter extends RecyclerView.Adapter<Select3JiCityNameAdapter.ViewHolder> {
    private final Context mContext;
    private OnItemClickListener onItemClickListener;
    private final List<String> mData;
    /**
     * Starts at 0, so the first name shows as selected before any tap or setSelectPoi call.
     */
    private int selectPoi=0;
    public Select3JiCityNameAdapter(Context context, List<String> select3JiList) {
        mContext = context;
        mData = select3JiList;
    }

    public void setSelectPoi(int position){
        this.selectPoi=position;
        // The whole list is redrawn, so both the old and the new selected row update.
        notifyDataSetChanged();
    }
    @Override
    public Select3JiCityNameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectname3ji_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Select3JiCityNameAdapter.ViewHolder holder, final int position) {
        holder.nameTitle.setText(mData.get(position));
        if (selectPoi==position){
            holder.imageState.setVisibility(View.VISIBLE);
            holder.nameTitle.setTextColor(mContext.getResources().getColor(R.color.mainColor));
        }else {
            // INVISIBLE rather than GONE keeps the image's space, so names stay aligned whether or
            // not they are selected.
            holder.imageState.setVisibility(View.INVISIBLE);
            holder.nameTitle.setTextColor(mContext.getResources().getColor(R.color.mainColor666));
        }

        if (onItemClickListener != null) {
            holder.llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is updated and redrawn before the listener runs. Example: with
                    // row 0 selected, tapping row 3 hides row 0's check and shows row 3's, then
                    // reports 3.
                    selectPoi=position;
                    notifyDataSetChanged();
                    onItemClickListener.nameTitleOnItemClickListener(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void nameTitleOnItemClickListener(int position);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nameTitle)
        TextView nameTitle;
        @BindView(R.id.llView)
        LinearLayout llView;
        @BindView(R.id.imageState)
        ImageView imageState;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
