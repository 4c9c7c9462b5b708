/*
 * Stand-in for Cocos2d-x's org.cocos2dx.lib.Cocos2dxActivity (the engine is not rebuilt): builds the
 * root frame layout, loads the game's native library, shows the GL view that onCreateView() gives,
 * and runs GL-thread work in order on a thread of its own.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Cocos2dxActivity extends Activity {
    private FrameLayout mFrameLayout;
    private final ExecutorService mGLThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("cocos2dcpp");
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.addView(onCreateView());
        setContentView(mFrameLayout);
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    public FrameLayout getRootFrameLayout() {
        return mFrameLayout;
    }

    /**
     * No GL context here, unlike Cocos2d-x, which uses the render thread.
     */
    public void runOnGLThread(Runnable runnable) {
        mGLThread.execute(runnable);
    }
}
