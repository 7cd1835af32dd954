/*
 * Builds a fixed four-row memory list once in onCreate from the total and free figures in Utils,
 * labels them in MB and hands the list to a DetailInfoAdapter; nothing refreshes it later.
 */
package com.selnoto.dasherx.activity.device;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.adapter.DetailInfoAdapter;
import com.selnoto.dasherx.model.Infos;
import com.selnoto.dasherx.util.Utils;

import java.util.ArrayList;

/**
 * Lists total, free and used memory in MB.
 */
public class RAMActivity extends BaseActivity {

    private ArrayList<Infos> lsInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ram);
        pressBack();
        // Each figure is read once, and used memory is their difference: a total of 3000 and a
        // free of 1200 show 1800 MB used.
        long total = Utils.getTotalMemory(this);
        long free = Utils.getFreeMemory(this);
        lsInfo.add(new Infos(getString(R.string.ram_Informations), "", 0, 0));
        lsInfo.add(new Infos(getString(R.string.ram_Total_Memory), total + " MB", 1, 0));
        lsInfo.add(new Infos(getString(R.string.ram_Free_Memory), free + " MB", 1, 0));
        lsInfo.add(new Infos(getString(R.string.ram_Usage_Memory), (total - free) + " MB", 1, 0));
        // The list is complete before the adapter is made, so no notify call is needed.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DetailInfoAdapter(this, lsInfo));
    }
}
