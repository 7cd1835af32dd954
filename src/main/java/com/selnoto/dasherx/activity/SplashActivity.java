/*
 * Shows the launch screen as three chained fade-ins (icon, then name, then content), after which
 * it opens HomeActivity and finishes. Meanwhile onCreate caches the installed-app list in the
 * application object and starts ThreadGetControlApp. It also settles the UI language to vi, vn or
 * en, applies that to the resources, and launches TaskList. TaskList scans running processes off
 * the UI thread and records their PSS. When it finishes, it refills the shared Define lists with
 * the sorted tasks and up to two checked ones.
 */
package com.selnoto.dasherx.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.model.AppInfo;
import com.selnoto.dasherx.model.AppShort;
import com.selnoto.dasherx.model.PackagesInfo;
import com.selnoto.dasherx.model.TaskInfo;
import com.selnoto.dasherx.network.ThreadGetControlApp;
import com.selnoto.dasherx.util.Define;
import com.selnoto.dasherx.util.SharedPreferencesGlobalUtil;
import com.selnoto.dasherx.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends BaseActivity {
		
	private ImageView icon_app;
	private TextView app_name, tv_app_content;
	private Animation animIcon,  animAppName, animContent;
	private LinearLayout view_splish;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_splash);
        
        new Thread() {
			public void run() {
				// Runs on a plain thread; the result is stored only when it is non-null, so a null
				// result leaves any earlier list in place.
				ArrayList<AppInfo> listApp = Utils.getListAppInstalledInfo(activity);
				if (listApp != null) {
					activity.getAppApplication().setListAppInstall(listApp);
				}
			};
		}.start();
		
        // Started with an empty success callback, so nothing in the splash flow waits on it.
        new ThreadGetControlApp(this, new ThreadGetControlApp.CallbackGetControl() {
            @Override
            public void success()
            {

            }
        }).start();

        icon_app = (ImageView)findViewById(R.id.icon_app);
        app_name = (TextView)findViewById(R.id.app_name);
        tv_app_content = (TextView)findViewById(R.id.tv_app_content);
        view_splish = (LinearLayout)findViewById(R.id.view_splish);
        
        initAnimation();
        // The stored value is used first, or else the device language, and a device language
        // containing vn becomes vi. The result is then forced to vi, vn or en. For example, a
        // device language of fr gives en, while a stored vi stays vi.
        String strLang = SharedPreferencesGlobalUtil.getValue(this, "language");

        if (TextUtils.isEmpty(strLang))
        {
            strLang = Locale.getDefault().getLanguage().toLowerCase();
            
            if (strLang.contains("vn"))
            {
                strLang = "vi";
            }
        }

        if (TextUtils.isEmpty(strLang))
        {
            strLang = "en";
        }

        if (!strLang.toUpperCase().equals("VI") && !strLang.toUpperCase().equals("VN"))
        {
            strLang = "en";
        }

        // The normalized value is saved, so later launches skip the device-locale lookup.
        SharedPreferencesGlobalUtil.setValue(this, "language", strLang);

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Overrides the locale on this app's Resources, so later string lookups use the chosen
        // language.
        conf.locale = new Locale(strLang.toLowerCase());
        res.updateConfiguration(conf, dm);

        // This thread only posts back to the UI thread, where the country default is set and
        // TaskList is started; an AsyncTask must be executed from the UI thread.
        new Thread() {
            public void run() {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(SharedPreferencesGlobalUtil.getValue(activity, "country")))
                        {
                            SharedPreferencesGlobalUtil.setValue(activity, "country", "us");
                        }

						// THREAD_POOL_EXECUTOR lets the scan run alongside other AsyncTasks
						// instead of queuing behind them on the default serial executor.
						new TaskList(SplashActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
            }
        }.start();
    }

    private void initAnimation(){
    	
    	// Each view is set VISIBLE when its own animation ends, and the listeners below start the
    	// next animation only at that point.
    	animIcon = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        animIcon.setDuration(500);
        
        animAppName = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        animAppName.setDuration(500);
        
        animContent = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        animContent.setDuration(500);
        
        //start animation
        icon_app.startAnimation(animIcon);
        
        //animation listener
        animIcon.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) 
			{}
			
			@Override
			public void onAnimationRepeat(Animation animation) 
			{}
			
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				icon_app.setVisibility(View.VISIBLE);
				app_name.startAnimation(animAppName);
				
			}
		});
        
        //animation appname
        animAppName.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) 
			{}
			
			@Override
			public void onAnimationRepeat(Animation animation) 
			{}
			
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				app_name.setVisibility(View.VISIBLE);
				tv_app_content.startAnimation(animContent);				
			}
		});
        
        //animation tvcontent
        animContent.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) 
			{}
			
			@Override
			public void onAnimationRepeat(Animation animation) 
			{}
			
			@Override
			public void onAnimationEnd(Animation animation) 
			{			
				// The end of the last animation is the only exit from the splash. HomeActivity
				// opens with a fade transition and this activity finishes, whether or not TaskList
				// has completed.
				tv_app_content.setVisibility(View.VISIBLE);
				Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				activity.finish();
				
			}
		});
    }

	/**
	 * Static maximum PSS, in bytes, seen during the most recent TaskList scan; each scan resets it
	 * to 0 first.
	 */
	public static int mem=0;

	/**
	 * An inner class, so getPackageName below returns the enclosing activity's package.
	 */
	public class TaskList extends AsyncTask<Void, Void, ArrayList<TaskInfo>> {

		private Activity context;

		public TaskList(Activity context) 
		{
			this.context = context;
		}
		@Override
		protected void onPreExecute() 
		{
		}

		@Override
		protected ArrayList<TaskInfo> doInBackground(Void... arg0) 
		{
			

			ActivityManager am =((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
			List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
			 mem=0;
			ArrayList<TaskInfo> arrList = new ArrayList<TaskInfo>();
			PackagesInfo packagesInfo = new PackagesInfo(context);
			for (ActivityManager.RunningAppProcessInfo runproInfo : list)
			{
				String processName = runproInfo.processName;

				// Skips this app's own processes, including any process whose name merely contains
				// the package name.
				if (processName.contains(getPackageName())) continue;

				TaskInfo info = new TaskInfo(context,runproInfo);
				info.getAppInfo(packagesInfo);

				// Processes that Utils does not flag as important start out checked.
				if (!Utils.isImportant(processName))
				{
					info.setChceked(true);
				}
				if(info.isGoodProcess())
				{
					int pid = runproInfo.pid;
					// getTotalPss reports kilobytes, so multiplying by 1024 gives bytes; for
					// example, 51200 KB becomes 52428800. Only one pid is requested, and if
					// several entries came back, the last one's value would be the one kept by
					// setMem.
					Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[] { pid });
					for(int i =0;i< memInfo.length;i++){
						Debug.MemoryInfo m =memInfo[i];
						info.setMem(m.getTotalPss()*1024);
						if(m.getTotalPss()*1024>mem){
							mem=m.getTotalPss()*1024;
						}
					}

					// A good process is kept when it reports PSS above 0 itself.
					if(info.mem>0) {
						arrList.add(info);
					}
				}
			}

			return arrList;
		}

		@Override
		protected void onPostExecute(ArrayList<TaskInfo> result) 
		{
			try {
				// A sort failure is swallowed, which leaves the result in scan order.
				Collections.sort(result, new AppShort());
			} catch (Exception e) {
			}
			
			// Replaces the shared lists with this scan's tasks, so an earlier scan's stay out.
			Define.arrTaskInfo.clear();
			Define.arrMaxUsage.clear();
			Define.arrTaskInfo.addAll(result);

			// Copies the checked tasks, in sorted order, into arrMaxUsage until it holds two, and
			// the return then ends the loop. With fewer than two checked tasks, all of them are
			// copied.
			if (Define.arrTaskInfo != null && Define.arrTaskInfo.size() > 0)
			{
				for (int i = 0; i < Define.arrTaskInfo.size(); i++)
				{
					if (Define.arrTaskInfo.get(i).isChceked())
					{
						if (Define.arrMaxUsage.size() == 2) 
						{
							return;
						}
						else
						{
							try {
								Define.arrMaxUsage.add(Define.arrTaskInfo.get(i));
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
	}
}
