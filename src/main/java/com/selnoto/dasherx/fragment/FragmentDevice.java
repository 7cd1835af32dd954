/*
 * Lists six device-information categories (general, CPU, GPU, memory, storage, network) in a
 * vertical RecyclerView through DeviceAdapter, each entry a title and an icon. The view is
 * inflated once and reused when the fragment's view is recreated. The list is filled only while
 * empty, so running setup again never duplicates entries.
 */
package com.selnoto.dasherx.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.activity.HomeActivity;
import com.selnoto.dasherx.adapter.DeviceAdapter;
import com.selnoto.dasherx.model.Infos;

import java.util.ArrayList;

public class FragmentDevice extends BaseFragment{

    /**
     * Kept for the fragment instance's lifetime and handed to DeviceAdapter as its data.
     */
    private ArrayList<Infos> lsInfo = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private DeviceAdapter mInfoAdapter;

    public FragmentDevice() {
    }

    public static FragmentDevice newInstance() {
        FragmentDevice fragment = new FragmentDevice();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup run only once; later calls detach the kept view from its old parent,
        // ignoring the failure when there is none.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_device, container, false);
            activity = (BaseActivity) getActivity();
            setupLayout();
        } else {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception ex) {

            }
        }
        return view;
    }

    public void setupLayout() {

        // Fills the entries only on the first setup; titles come from string resources except CPU
        // and GPU, and each entry starts with an empty detail and 0.
        if (lsInfo.size() == 0) {
            lsInfo.add(new Infos(getString(R.string.device_General), "", 0, R.drawable.ic_general));
            lsInfo.add(new Infos("CPU", "", 0, R.drawable.ic_cpu));
            lsInfo.add(new Infos("GPU", "", 0, R.drawable.ic_gpu));
            lsInfo.add(new Infos(getString(R.string.device_Memory), "", 0, R.drawable.ic_memory));
            lsInfo.add(new Infos(getString(R.string.device_Storage), "", 0, R.drawable.ic_storeage));
            lsInfo.add(new Infos(getString(R.string.device_Network), "", 0, R.drawable.ic_network));
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mInfoAdapter = new DeviceAdapter(activity, lsInfo);
        mRecyclerView.setAdapter(mInfoAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a HomeActivity here or this cast throws.
        activity = (HomeActivity) getActivity();
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
