/*
 * Binds the settings rows into row_info views and maps a tap, by its position, to an action in the
 * owning FragmentMore. The first row opens the app's Play Store page, the second an email chooser
 * and the third the fragment's shareFacebook. The list order must match those positions.
 */
package com.selnoto.dasherx.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.fragment.FragmentMore;
import com.selnoto.dasherx.model.Infos;

import java.util.ArrayList;

/**
 * The settings tab's rows, in the order Rate & Review, Feedback, Share.
 */
public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MyViewHolder> {
    private ArrayList<Infos> lsInfo;
    /**
     * Owning fragment, used to start activities and, through its activity, to get the package
     * name.
     */
    private FragmentMore fragment;

    public MoreAdapter(FragmentMore fragment, ArrayList<Infos> lsInfo) {
        this.fragment = fragment;
        this.lsInfo = lsInfo;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_info, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Shows the row's name and icon resource; this adapter does not use the info text or type
        // of Infos.
        Infos mInfo = lsInfo.get(position);
        holder.title.setText(mInfo.getName());
        holder.img.setImageResource(mInfo.getIcon());
        holder.btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = fragment.getActivity().getPackageName();
                // Uses the position captured at bind time. Rows past the third get no action,
                // because the switch has no default.
                switch (position) {
                    case 0:
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        break;
                    case 1:
                        // A mailto Uri with no address keeps the chooser to mail apps; the subject
                        // carries the package name.
                        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + packageName);
                        fragment.startActivity(Intent.createChooser(email, "Feedback"));
                        break;
                    case 2:
                        fragment.shareFacebook();
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lsInfo.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView img;
        public View btnClick;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvName);
            img = (ImageView) view.findViewById(R.id.image);
            btnClick = view.findViewById(R.id.btn_click);
        }
    }
}
