/*
 * Shows running tasks from a TaskInfo list. Each row gets the app icon loaded through the
 * PackageManager and the title. When a memory figure is present, it also gets the memory size and
 * a CPU percentage from Utils.getCPUTime for the task's pid.
 */
package com.selnoto.dasherx.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.model.TaskInfo;
import com.selnoto.dasherx.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProcessListAdapter extends
        RecyclerView.Adapter<ProcessListAdapter.MyViewHolder> implements
        View.OnClickListener {

    private Context context;
    private boolean check;
    private PackageManager pm;
    private ArrayList<TaskInfo> taskList;
    private ActivityManager am;

    /**
     * The PackageManager is fetched once here and reused for every icon load in onBindViewHolder.
     */
    public ProcessListAdapter(Context mContext, ArrayList<TaskInfo> ls) {
        this.context = mContext;
        this.taskList = ls;

        this.pm = context.getPackageManager();
        this.am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_task_list, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView taskIcon;
        private TextView tastTitle;
        private TextView taskMem;
        private TextView taskCPU;
        private LinearLayout lnRoot;

        public MyViewHolder(View view) {
            super(view);
            taskIcon = (ImageView) view.findViewById(R.id.imgTaskIcon);
            tastTitle = (TextView) view.findViewById(R.id.txtTaskTitle);
            taskMem = (TextView) view.findViewById(R.id.txtTaskMemory);
            taskCPU = (TextView) view.findViewById(R.id.txtTaskCPU);
            lnRoot = (LinearLayout) view.findViewById(R.id.ln_root);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        TaskInfo info = taskList.get(position);

        // The icon is loaded again on every bind, on the thread RecyclerView binds on.
        holder.taskIcon.setImageDrawable(info.getAppinfo().loadIcon(pm));
        holder.tastTitle.setText(info.getTitle());
        // When mem is 0, the memory and CPU texts are cleared, so a reused holder shows none of
        // the task it showed before.
        if (info.mem == 0L) {
            holder.taskMem.setText("");
            holder.taskCPU.setText("");
        } else {
            // formatFileSize turns the byte count into a readable size with a unit suited to the
            // context's locale.
            holder.taskMem.setText("MEM: "
                    + Formatter.formatFileSize(context, info.mem));
            // "#.##" keeps at most two decimals and drops trailing zeros, e.g. 3.14159 becomes
            // 3.14 and 5.0 becomes 5, before the percent sign is appended.
            DecimalFormat df = new DecimalFormat("#.##");
            holder.taskCPU.setText("CPU: "
                    + df.format(Utils.getCPUTime(info.getRuninfo().pid)) + "%");
        }
    }

    /**
     * Returns the element at pos from the same list the rows are bound from, so it matches what
     * that row shows.
     */
    public TaskInfo getItem(int pos) {
        return taskList.get(pos);
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    @Override
    public void onClick(View v) {

    }
}
