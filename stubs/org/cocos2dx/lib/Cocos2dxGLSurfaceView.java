// Stand-in for the cocos2d-x engine's GL surface view. The engine is not here, so no GL thread is
// started: the view keeps its renderer and stays empty.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private Cocos2dxRenderer renderer;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Does nothing, unlike GLSurfaceView, which resumes its rendering thread here.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
