/*
 * RecyclerView adapter for the driver's saved routes. Each row shows origin province, city and
 * area joined to the destination parts by a hyphen. The row whose index equals itemPosition is
 * drawn in mainColor and all other rows in mainColor666. A tap passes the position and all six
 * place parts to the listener, and the caller picks which row is highlighted through MyPosition.
 */
package com.lx.huoyunsiji.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.bean.MyLuXianBean;

import java.util.List;

public class MyLuXianAdapter extends RecyclerView.Adapter<MyLuXianAdapter.ViewHolder> {

    private Context mContext;
    private List<MyLuXianBean.DataListBean> mData;
    /**
     * Highlighted row index; it starts at 0, so the first route is highlighted until MyPosition
     * sets another index.
     */
    private int itemPosition;
    private static final String TAG="MyLuXianAdapter";
    /**
     * Stores the index and returns it unchanged; it does not call notify, so the caller must
     * refresh the list for the new colour to show.
     */
    public int  MyPosition(int itemPosition){
        this.itemPosition=itemPosition;
        return itemPosition;
    }
    public MyLuXianAdapter() {
    }

    public MyLuXianAdapter(Context context, List<MyLuXianBean.DataListBean> luXianList) {
        mContext = context;
        mData = luXianList;
    }

    @Override
    public MyLuXianAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_luxian_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyLuXianAdapter.ViewHolder holder, final int position) {
        // Example: origin parts A, B, C and destination parts D, E, F give the text "ABC-DEF".
        holder.titleName.setText(mData.get(position).getOriginProvince()+mData.get(position).getOriginCity()+
                mData.get(position).getOriginArea()+"-"+
                mData.get(position).getDestinationProvince()+
                mData.get(position).getDestinationCity()+
                mData.get(position).getDestinationArea()
        );
        // The colour is set in both branches, so recycled rows never keep the highlight of another
        // row.
        if (position==itemPosition){
            holder.titleName.setTextColor(mContext.getResources().getColor(R.color.mainColor));
        }else {
            holder.titleName.setTextColor(mContext.getResources().getColor(R.color.mainColor666));
        }

        // The click handler exists only if the listener was set before binding.
        if (onItemClickListener != null) {
            holder.titleName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.OnItemClickListener(position,
                            mData.get(position).getOriginProvince(),
                            mData.get(position).getOriginCity(),
                            mData.get(position).getOriginArea(),
                            mData.get(position).getDestinationProvince(),
                            mData.get(position).getDestinationCity(),
                            mData.get(position).getDestinationArea()
                    );
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = mData == null ? 0 : mData.size();
        // Logs the count at error level on every call, and RecyclerView calls this often.
        Log.e(TAG, "getItemCount: 集合   http----------"+count );
        return count;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void OnItemClickListener(int position,String OriginProvince ,String OriginCity,
                                        String OriginArea ,String DestinationProvince ,String DestinationCity ,
                                        String DestinationArea);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.titleName)
        TextView titleName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
