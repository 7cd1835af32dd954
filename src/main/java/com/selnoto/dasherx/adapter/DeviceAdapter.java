/*
 * Lists device info categories, each with a name and icon from Infos, and opens a detail activity
 * when a row is tapped. The target is chosen by row position, not by the Infos content, so the
 * list order must match the switch: rows 0 to 5 open the general, CPU, GPU, RAM, storage and
 * network screens, and later positions do nothing. Navigation runs only inside the callback given
 * to MyAdmobController.showAdsFullBeforeDoAction.
 */
package com.selnoto.dasherx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.activity.device.CPUActivity;
import com.selnoto.dasherx.activity.device.GPUActivity;
import com.selnoto.dasherx.activity.device.GeneralActivity;
import com.selnoto.dasherx.activity.device.NetworkActivity;
import com.selnoto.dasherx.activity.device.RAMActivity;
import com.selnoto.dasherx.activity.device.StorageActivity;
import com.selnoto.dasherx.ads.Idelegate;
import com.selnoto.dasherx.ads.MyAdmobController;
import com.selnoto.dasherx.model.Infos;
import com.selnoto.dasherx.util.Utils;

import java.util.ArrayList;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.MyViewHolder> {
    private ArrayList<Infos> lsInfo = new ArrayList<>();
    private BaseActivity activity;

    public DeviceAdapter(BaseActivity activity, ArrayList<Infos> lsInfo) {
        this.lsInfo = lsInfo;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_info, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Infos mInfo = lsInfo.get(position);
        // getIcon is used as a drawable resource id; a null entry leaves the recycled holder's
        // title and icon unchanged but still gets a click listener.
        if (mInfo != null) {
            holder.title.setText(mInfo.getName());
            holder.img.setImageResource(mInfo.getIcon());
        }
        // A new listener is set on each bind, replacing the one a recycled holder had, and it
        // captures this bind's position.
        holder.btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAdmobController.showAdsFullBeforeDoAction(activity, new Idelegate() {
                    @Override
                    public void callBack(Object value, int where) {
                        switch (position) {
                            case 0:
                                activity.changeActivity(GeneralActivity.class);
                                break;
                            case 1:
                                activity.changeActivity(CPUActivity.class);
                                break;
                            case 2:
                                activity.changeActivity(GPUActivity.class);
                                break;
                            case 3:
                                activity.changeActivity(RAMActivity.class);
                                break;
                            case 4:
                                activity.changeActivity(StorageActivity.class);
                                break;
                            case 5:
                                // The network screen opens only when Utils reports a connection;
                                // otherwise a long toast with the network_error string is shown
                                // and no activity starts.
                                if (Utils.getConnectivityStatus(activity) == Utils.TYPE_NOT_CONNECTED) {
                                    Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                                } else {
                                    activity.changeActivity(NetworkActivity.class);
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }, false);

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
