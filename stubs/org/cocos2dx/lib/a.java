// Stand-in for the cocos2d-x engine's EGL config chooser (Cocos2dxEGLConfigChooser, under the letter
// its caller uses): picks a config with at least the sizes the engine asks for.
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class a implements GLSurfaceView.EGLConfigChooser {

    private final int[] attrs;

    /** attrs: red, green, blue, alpha, depth and stencil sizes. */
    public a(int[] attrs) {
        this.attrs = attrs;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] spec = {
                EGL10.EGL_RED_SIZE, attrs[0], EGL10.EGL_GREEN_SIZE, attrs[1], EGL10.EGL_BLUE_SIZE, attrs[2],
                EGL10.EGL_ALPHA_SIZE, attrs[3], EGL10.EGL_DEPTH_SIZE, attrs[4], EGL10.EGL_STENCIL_SIZE, attrs[5],
                EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!egl.eglChooseConfig(display, spec, configs, 1, count) || count[0] == 0) {
            throw new IllegalArgumentException("no EGL config for the engine's attributes");
        }
        return configs[0];
    }
}
