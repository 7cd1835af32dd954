/*
 * Fills a detail list from two sources: a GET to ip-api.com, parsed with the application's Gson,
 * and the current Wi-Fi connection. GetNetworkInfo fetches off the main thread. Its onPostExecute
 * appends the Network Status rows through addNetworkRows when parsing gave an object, then the
 * Wi-Fi speed row, then redraws the list once.
 */
package com.selnoto.dasherx.activity.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.adapter.DetailInfoAdapter;
import com.selnoto.dasherx.model.Infos;

import java.util.ArrayList;

/**
 * Lists the network status from ip-api and the Wi-Fi speed. When the fetch fails only the Wi-Fi
 * speed shows.
 */
public class NetworkActivity extends BaseActivity {

    /**
     * Shared with the adapter; rows are only appended in onPostExecute, which is why the adapter
     * is notified there.
     */
    private ArrayList<Infos> lsInfo = new ArrayList<>();
    private DetailInfoAdapter mDetailInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        pressBack();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDetailInfoAdapter = new DetailInfoAdapter(this, lsInfo);
        recyclerView.setAdapter(mDetailInfoAdapter);
        // Started after the adapter is set, since onPostExecute writes into lsInfo and notifies
        // mDetailInfoAdapter.
        new GetNetworkInfo().execute();
    }

    private class GetNetworkInfo extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                return getAppApplication().getRequest().requestGet("http://ip-api.com/json", null, null);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request gives an empty string, which onPostExecute hands to the parser
                // like any other answer.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String results) {
            NetworkInfo networkInfo = null;
            try {
                // A parse exception is caught and leaves networkInfo null, so only the Wi-Fi row
                // is added.
                networkInfo = getAppApplication().getGson().fromJson(results, NetworkInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (networkInfo != null) {
                addNetworkRows(NetworkActivity.this, lsInfo, networkInfo);
            }
            WifiInfo wifiInfo = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (wifiInfo != null) {
                // WifiInfo gives the link speed in Mbps. This row is added after the network rows,
                // so it ends the list.
                lsInfo.add(new Infos(getString(R.string.net_Wifi_Speed), wifiInfo.getLinkSpeed() + " Mbps", 1, 0));
            }
            mDetailInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the Network Status head, then the rows of the ip-api answer.
     */
    public static void addNetworkRows(Context context, ArrayList<Infos> lsInfo, NetworkInfo networkInfo) {
        // The head uses type 0 and each answer field a type 1 row; city and country share one row
        // joined by " - ".
        lsInfo.add(new Infos(context.getString(R.string.net_Network_Status), "", 0, 0));
        lsInfo.add(new Infos("AS", networkInfo.as, 1, 0));
        lsInfo.add(new Infos("Org", networkInfo.org, 1, 0));
        lsInfo.add(new Infos("ISP", networkInfo.isp, 1, 0));
        lsInfo.add(new Infos("IP", networkInfo.query, 1, 0));
        lsInfo.add(new Infos(context.getString(R.string.net_Address), networkInfo.city + " - " + networkInfo.country, 1, 0));
        lsInfo.add(new Infos(context.getString(R.string.net_Region), networkInfo.region, 1, 0));
        lsInfo.add(new Infos(context.getString(R.string.net_RegionName), networkInfo.regionName, 1, 0));
        lsInfo.add(new Infos(context.getString(R.string.net_Timezone), networkInfo.timezone, 1, 0));
    }

    /**
     * The ip-api answer, as Gson reads it.
     */
    public static class NetworkInfo {
        public String as;
        public String org;
        public String isp;
        public String query;
        public String city;
        public String country;
        public String region;
        public String regionName;
        public String timezone;
    }
}
