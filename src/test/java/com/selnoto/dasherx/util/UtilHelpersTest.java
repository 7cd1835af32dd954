/*
 * Tests small helpers. BaseManager runs its start and stop as messages on the looper it is given,
 * and messages still queued when it stops are dropped. TaskInfo pairs a running process with its
 * installed app through PackagesInfo, AppShort orders tasks by memory, and ProcessListAdapter
 * turns the tasks into rows. The two battery bars size their inner fill as a percentage of their
 * frame: the vertical one by height, the horizontal one by width.
 */
package com.selnoto.dasherx.util;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.adapter.ProcessListAdapter;
import com.selnoto.dasherx.model.AppShort;
import com.selnoto.dasherx.model.PackagesInfo;
import com.selnoto.dasherx.model.TaskInfo;
import com.selnoto.dasherx.view.ProgressBarBatteryDoc;
import com.selnoto.dasherx.view.ProgressBarBatteryNgang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilHelpersTest {

    /**
     * Records each message's what in arrival order, so the test can see which messages reached the
     * handler and which were dropped.
     */
    static class Manager extends BaseManager {
        final List<Integer> handled = new ArrayList<>();

        @Override
        protected void handleManagerMessage(Message msg) {
            handled.add(msg.what);
        }
    }

    @Test
    public void baseManagerStartsAndStopsOnItsLooperDroppingWhatWasQueued() {
        Manager manager = new Manager();
        manager.init(Looper.getMainLooper());
        // This message is queued before start with a 1000 ms delay, and the final list shows that
        // it never arrives.
        manager.sendManagerMessageDelayed(7, 1000);
        manager.start();
        // start() only posts the start message, so the status stays INITAL until the looper runs
        // it.
        assertEquals(BaseManager.Status.INITAL, manager.status);
        run(100);
        assertEquals(BaseManager.Status.RUNNING, manager.status);
        manager.stop();
        // Running 2000 ms passes the 1000 ms delay of message 7, so that message would have been
        // handled if stop had left it queued.
        run(2000);
        assertEquals(BaseManager.Status.STOP, manager.status);
        assertEquals(Arrays.asList(BaseManager.MANAGER_MESSAGE_START, BaseManager.MANAGER_MESSAGE_STOP), manager.handled);
    }

    private static TaskInfo task(String processName, long mem) {
        // The process gets this test's own pid. The app details are then looked up by name, and
        // the checks further down show that an installed name gives a good process and an unknown
        // name does not.
        RunningAppProcessInfo info = new RunningAppProcessInfo(processName, Process.myPid(), null);
        TaskInfo task = new TaskInfo(app(), info);
        task.getAppInfo(new PackagesInfo(app()));
        task.setMem(mem);
        return task;
    }

    @Test
    public void tasksSortLargestFirstAndFindTheirApps() {
        installApp("com.example.one", "One");
        TaskInfo small = task("com.example.one", 1), large = task("com.example.one", 3);
        List<TaskInfo> tasks = new ArrayList<>(Arrays.asList(small, null, large));
        tasks.sort(new AppShort());
        // Null sorts to the front, and then larger memory comes before smaller: 3 before 1.
        assertEquals(Arrays.asList(null, large, small), tasks);
        // equal memory is an even pair both ways, as a sort requires
        assertEquals(0, new AppShort().compare(small, task("com.example.one", 1)));

        PackagesInfo packagesInfo = new PackagesInfo(app());
        assertEquals("com.example.one", packagesInfo.getInfo("com.example.one").packageName);
        // An unknown or a null package name gives null instead of throwing.
        assertNull(packagesInfo.getInfo("com.example.none"));
        assertNull(packagesInfo.getInfo(null));
        assertTrue(small.isGoodProcess());
        assertFalse(task("com.example.none", 1).isGoodProcess());
    }

    @Test
    public void processListShowsTitleMemoryAndCpu() {
        installApp("com.example.one", "One");
        installApp("com.example.two", "Two");
        BaseActivity activity = start(BaseActivity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ProcessListAdapter adapter = new ProcessListAdapter(activity, new ArrayList<>(Arrays.asList(
                task("com.example.one", 2 * 1000 * 1000), task("com.example.two", 0))));
        list.setAdapter(adapter);
        List<String> rows = rows(list);
        assertTrue(rows.get(0), rows.get(0).matches("One=MEM: 2\\.00 MB=CPU: [0-9.]+%"));
        // A task with zero memory shows only its title, with no memory or CPU text.
        assertEquals("Two", rows.get(1));

        // A reused row shows the task without memory, and nothing of the one before.
        ProcessListAdapter.MyViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        // Binding row 1 over row 0 in the same holder must clear the CPU text, so each bind has to
        // set every field and not leave the previous task's values.
        adapter.bindViewHolder(holder, 1);
        assertEquals("Two", ((TextView) holder.itemView.findViewById(R.id.txtTaskTitle)).getText().toString());
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.txtTaskCPU)).getText().toString());
    }

    @Test
    public void batteryBarsFillTheirShareOfTheFrame() {
        BaseActivity activity = start(BaseActivity.class);
        ProgressBarBatteryDoc doc = new ProgressBarBatteryDoc(activity);
        ProgressBarBatteryNgang ngang = new ProgressBarBatteryNgang(activity);
        FrameLayout root = (FrameLayout) activity.findViewById(android.R.id.content);
        root.addView(doc);
        root.addView(ngang);
        doc.setProgress(40);
        ngang.setProgress(25);
        run(500);
        View docFrame = doc.findViewById(R.id.progressBar_root_layout);
        View ngangFrame = ngang.findViewById(R.id.progressBar_root_layout);
        // The fill is an integer share of the frame. A 250 px tall frame at 40 gives 100 px, and a
        // 101 px wide frame at 25 gives 25, with the fraction dropped.
        assertEquals(docFrame.getHeight() * 40 / 100, doc.findViewById(R.id.progressBar_progress_num).getHeight());
        assertEquals(ngangFrame.getWidth() * 25 / 100, ngang.findViewById(R.id.progressBar_progress_num).getWidth());
        // Without this check, frames of size 0 would make both equalities above pass as 0 = 0.
        assertTrue(docFrame.getHeight() > 0 && ngangFrame.getWidth() > 0);
    }
}
