/*
 * Launches the app end to end under Robolectric and records what it shows. The main start method
 * finds this package's launcher activity and builds it through the private start helper. It then
 * steps the app with TestSupport.run until the splash queues its next activity, and builds that
 * activity as the home screen. show captures the screen twice: once as the home screen opens, and
 * again after the device button is clicked. Each time it draws the decor view to a PNG and prints
 * the visible texts gathered by collectTexts. The HttpServer is shared by the whole run and is
 * stopped at the end only if it started.
 */
package com.selnoto.dasherx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static com.selnoto.dasherx.TestSupport.run;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn -Pstart test), not a test: launches the app as the launcher does, with the
 * stand-in server answering, runs the splash until it opens the home screen, then prints the texts
 * that the home screen shows and writes PNGs of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // server stays null when StandInServer.start throws, and the null check before stop at the
        // end relies on that.
        HttpServer server = null;
        try {
            server = StandInServer.start(80);
        } catch (Exception e) {
            // The run carries on without the server.
            System.out.println("Stand-in server not started (" + e + "): the app falls back.");
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // setPackage narrows the match to this app, so resolveActivity gives this package's own
        // launcher activity.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // The private start helper loads the activity class from the intent's component, so the
        // intent needs an explicit class name.
        launch.setClassName(app, launcher.activityInfo.name);
        System.out.println("Launching " + launcher.activityInfo.name);
        start(launch);

        Intent next = null;
        // Polls up to 100 rounds of 100 ms, about 10 s of app time. getNextStartedActivity takes
        // the intent off the queue, so the first non-null one is what the splash opened. If
        // nothing comes, next stays null and the print below throws a NullPointerException.
        for (int i = 0; i < 100 && next == null; i++) {
            run(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("The splash opened " + next.getComponent().getClassName());
        Activity home = start(next);
        // Gives the home screen about 3 s of looper time and background work before the first
        // capture.
        run(3000);
        show(home, "home");

        home.findViewById(R.id.btnDevice).performClick();
        // The 5 s run lets the device page fill before the second capture.
        run(5000);
        show(home, "home-device");
        if (server != null) {
            server.stop(0);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the component is not an Activity. setup drives
        // the activity through create, start and resume, so its views are laid out.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the w360dp-h720dp-xhdpi
        // qualifiers of the Config.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws when target
        // does not exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
        // Drawing finishes the pager's scroll to the chosen tab, so the texts come after it.
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("The home screen shows: " + String.join(" | ", texts));
    }

    /**
     * The texts of the views shown, of a pager its current page; a list gives all its rows, also
     * those below the fold.
     */
    private static void collectTexts(View view, List<String> texts) {
        // A pager page counts only when its left edge equals the pager's scroll offset. For
        // example, with 720 px pages and scrollX 720, only the page whose left is 720 is walked.
        if (view.getVisibility() != View.VISIBLE
                || (view.getParent() instanceof ViewPager && view.getLeft() != ((View) view.getParent()).getScrollX())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        // Rows are built by the adapter itself rather than taken from the attached children, so
        // rows past the visible area are included too. Because of the else-if, the list's attached
        // children are not walked a second time.
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) view, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                collectTexts(holder.itemView, texts);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
