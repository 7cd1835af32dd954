/*
 * Shows a three-row list built once in onCreate: a section head, then the total and free external
 * storage. The two values are the text from Utils, shown as given through a DetailInfoAdapter.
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
 * Lists the total and free storage.
 */
public class StorageActivity extends BaseActivity {

    private ArrayList<Infos> lsInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);
        pressBack();
        // Type 0 marks the head row and type 1 the value rows; the icon is 0 for all three.
        lsInfo.add(new Infos(getString(R.string.storage_Storage_Informations), "", 0, 0));
        lsInfo.add(new Infos(getString(R.string.storage_Total_Avaiable), Utils.getTotalExternalMemorySize(), 1, 0));
        lsInfo.add(new Infos(getString(R.string.storage_Free), Utils.getAvailableExternalMemorySize(), 1, 0));
        // The adapter is attached after the list is filled, so it shows all rows on first layout.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DetailInfoAdapter(this, lsInfo));
    }
}
