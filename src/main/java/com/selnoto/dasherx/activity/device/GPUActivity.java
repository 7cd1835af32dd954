/*
 * Shows the OpenGL renderer, vendor, version and extension names, which can only be read on a GL
 * thread with a current context. Init adds a temporary GLSurfaceView whose renderer copies those
 * strings into static volatile fields when its surface is created. Init also posts a task that
 * runs 500 ms later on the UI thread. That task reads the fields into rows, removes the surface
 * view and attaches the adapter. The fixed delay is the only coordination between the two threads.
 */
package com.selnoto.dasherx.activity.device;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.selnoto.dasherx.R;
import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.adapter.DetailInfoAdapter;
import com.selnoto.dasherx.model.Infos;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GPUActivity extends BaseActivity {

    private DetailInfoAdapter mDetailInfoAdapter;
    private RecyclerView mRecyclerView;
    private ArrayList<Infos> lsInfo = new ArrayList<>();
    /**
     * These fields are written on the GL thread and read on the UI thread, and volatile makes each
     * write visible to a later read. Because they are static, they keep their last values across
     * activity instances.
     */
    private static volatile String gpuRenderer = "";
    private static volatile String gpuVendor = "";
    private static volatile String gpuVersion = "";
    private static volatile String gpuExtension = "";
    private GLSurfaceView mGlSurfaceView;
    private GLSurfaceView.Renderer mGlRenderer = new GLSurfaceView.Renderer() {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // This runs on the renderer's thread once the surface and its GL context exist.
            gpuRenderer = gl.glGetString(GL10.GL_RENDERER);
            gpuVendor = gl.glGetString(GL10.GL_VENDOR);
            gpuVersion = gl.glGetString(GL10.GL_VERSION);
            gpuExtension = gl.glGetString(GL10.GL_EXTENSIONS);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        @Override
        public void onDrawFrame(GL10 gl) {
        }
    };
    private RelativeLayout rlRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpu);

        Init();
    }

    public void Init() {
        pressBack();
        if (lsInfo.size() == 0) {
            // The runnable reads the fields the renderer fills. If the surface is not created
            // within 500 ms, the rows show whatever the fields held before, which is empty strings
            // on the first run in the process.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lsInfo.add(new Infos(getString(R.string.gpu_GPU_informations), "", 0, 0));
                    lsInfo.add(new Infos(getString(R.string.gpu_Renderer), gpuRenderer, 1, 0));
                    lsInfo.add(new Infos(getString(R.string.gpu_Vendor), gpuVendor, 1, 0));
                    lsInfo.add(new Infos(getString(R.string.gpu_Version), gpuVersion, 1, 0));
                    // GL_EXTENSIONS separates its names by spaces. An empty string gives no row.
                    String[] arr = TextUtils.split(gpuExtension.trim(), " ");
                    for (int i = 0; i < arr.length; i++) {
                        lsInfo.add(new Infos(arr[i], "", 1, 0));
                    }

                    // rlRoot and mGlSurfaceView are assigned after this runnable is posted but
                    // before it runs, because the rest of Init finishes synchronously first.
                    rlRoot.removeView(mGlSurfaceView);

                    mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                    // use a linear layout manager
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(GPUActivity.this));
                    // specify an adapter
                    mDetailInfoAdapter = new DetailInfoAdapter(GPUActivity.this, lsInfo);
                    mRecyclerView.setAdapter(mDetailInfoAdapter);
                }
            }, 500);
        }

        // These lines run on every Init call. The surface view must be attached to the window for
        // the renderer callback to fire.
        rlRoot = (RelativeLayout) findViewById(R.id.layoutRoot);
        mGlSurfaceView = new GLSurfaceView(this);
        mGlSurfaceView.setRenderer(mGlRenderer);
        rlRoot.addView(mGlSurfaceView);
    }


}
