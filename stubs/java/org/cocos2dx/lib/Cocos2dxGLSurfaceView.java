/*
 * Stand-in for Cocos2d-x's org.cocos2dx.lib.Cocos2dxGLSurfaceView: the game's GL view, with no
 * renderer of its own (the engine is not rebuilt).
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
