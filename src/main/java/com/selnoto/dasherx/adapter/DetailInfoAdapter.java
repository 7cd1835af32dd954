/*
 * Binds Infos rows: type 0 shows the root layout, and any other type shows the child layout with
 * name and content. A separator layout, layoutTemp, is shown under a row when the next row is type
 * 0 or when there is no next row.
 */
package com.selnoto.dasherx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.model.Infos;

import java.util.ArrayList;

public class DetailInfoAdapter extends RecyclerView.Adapter<DetailInfoAdapter.MyViewHolder> {
    private ArrayList<Infos> lsInfo = new ArrayList<>();
    private Context mContext;

    public DetailInfoAdapter(Context context, ArrayList<Infos> lsInfo) {
        this.lsInfo = lsInfo;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_detail_info, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Infos mInfo = lsInfo.get(position);
        // A null entry skips binding entirely, so a recycled holder keeps the texts and visibility
        // of the row it showed before.
        if (mInfo != null) {
            holder.tvRoot.setText(mInfo.getName());
            holder.tvName.setText(mInfo.getName());
            holder.tvContent.setText(mInfo.getInfo());
            // All three texts are set on every bind; the type only picks which layout is visible.
            if (mInfo.getType() == 0) {
                holder.layoutRoot.setVisibility(View.VISIBLE);
                holder.layoutChild.setVisibility(View.GONE);
            } else {
                holder.layoutRoot.setVisibility(View.GONE);
                holder.layoutChild.setVisibility(View.VISIBLE);
            }
            // For the last row, get(position + 1) throws and the catch shows the separator; a null
            // next entry also lands in the catch. E.g. types 0,1,1,0,1 show it under rows 2 and 4
            // only.
            try {
                Infos tempInfo = lsInfo.get(position + 1);
                if (tempInfo.getType() == 0) {
                    holder.layoutTemp.setVisibility(View.VISIBLE);
                } else {
                    holder.layoutTemp.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.layoutTemp.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public int getItemCount() {
        return lsInfo.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName, tvContent,tvRoot;
        public RelativeLayout layoutChild, layoutRoot, layoutTemp;


        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvRoot=(TextView)view.findViewById(R.id.tvRoot);
            layoutChild = (RelativeLayout) view.findViewById(R.id.layout_child);
            layoutRoot = (RelativeLayout) view.findViewById(R.id.layout_root);
            layoutTemp = (RelativeLayout) view.findViewById(R.id.viewTemp);
        }
    }
}
