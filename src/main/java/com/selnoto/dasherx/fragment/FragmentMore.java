/*
 * Shows a screen with a list of three rows (rate, feedback, share) and two switches whose states
 * persist through SharedPre. onCreateView inflates the layout once and reuses it later, so the
 * list is built and the switches are wired only on first inflation. Each switch writes its new
 * state straight to preferences. shareFacebook sends the app's store link through the system share
 * chooser. onResume calls the activity's sendGA with this class name.
 */
package com.selnoto.dasherx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.adapter.MoreAdapter;
import com.selnoto.dasherx.model.Infos;
import com.selnoto.dasherx.util.SharedPre;

import java.util.ArrayList;

public class FragmentMore extends BaseFragment {

    private RecyclerView mRecyclerView;
    private MoreAdapter mInfoAdapter;
    private ArrayList<Infos> lsInfo = new ArrayList<>();
    private Switch mOpCharing;
    private Switch mFastCharing;
    private SharedPre sharedPre;
    public static FragmentMore newInstance() {
        FragmentMore fragment = new FragmentMore();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in an inherited field, so returning to this fragment reuses it
        // instead of rebuilding rows and listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_more, container, false);
            activity = ((BaseActivity) getActivity());
            setupLayout();
            setupSwitch();
        } else {
            // A reused view may still be attached to its former parent, and a view that has a
            // parent cannot be added again; this detaches it, and a null parent simply lands in
            // the empty catch.
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception e) {

            }
        }

        return view;
    }

    public void setupSwitch(){
        mOpCharing=(Switch)view.findViewById(R.id.opcharing);
        mFastCharing=(Switch)view.findViewById(R.id.fastcharing);
        sharedPre=new SharedPre(getContext());
        // Initial states are applied before the listeners are attached, so these setChecked calls
        // do not write the same values back to preferences.
        mOpCharing.setChecked(sharedPre.getOpcharing());
        mFastCharing.setChecked(sharedPre.getFastCharing());

        mOpCharing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPre.setOpcharing(isChecked);
                Log.d("appdebug",sharedPre.getOpcharing()+"");
            }
        });
        mFastCharing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPre.setFastCharing(isChecked);
                Log.d("appdebug",sharedPre.getFastCharing()+"");
            }
        });
    }
    public void setupLayout() {
        // Rows are added only while the list is empty, so a second call does not duplicate the
        // three entries.
        if (lsInfo.size() == 0) {
            lsInfo.add(new Infos(getString(R.string.more_Rate_Review), "",
                    0, R.drawable.ic_rate));
            lsInfo.add(new Infos(getString(R.string.more_Feedback), "",
                    0, R.drawable.ic_feedback));
            lsInfo.add(new Infos(getString(R.string.more_Share_Friend), "",
                    0, R.drawable.ic_share));
        }


        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mInfoAdapter = new MoreAdapter(this, lsInfo);
        mRecyclerView.setAdapter(mInfoAdapter);
    }

    public void shareFacebook(){
        // The shared text is only the store details link built from the running package name, and
        // the chooser asks the user for the target app each time.
        final String appPackageName = activity.getApplication().getPackageName();
        String link="https://play.google.com/store/apps/details?id="+ appPackageName;
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, link);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share"));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics failures are printed and swallowed so they cannot break resuming the fragment.
        try {
            activity.sendGA(getClass().getSimpleName(), "Morefragment", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
