// Stand-in for the cocos2d-x engine's renderer. The engine (its scene and drawing) is not here: the
// stand-in draws nothing; it only says which GL surface the engine asks for.
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {

    /** Red, green, blue, alpha, depth and stencil sizes: an 8-8-8-8 surface with 16-bit depth. */
    public static int[] getGLContextAttrs() {
        return new int[] {8, 8, 8, 8, 16, 0};
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
