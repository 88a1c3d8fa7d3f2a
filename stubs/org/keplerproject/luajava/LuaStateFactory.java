/*
 * Stand-in for org.keplerproject.luajava.LuaStateFactory (LuaJava, not served): creates LuaState objects
 * backed by the served pure-Java Lua engine org.luaj (luaj-jse). newLuaState(Context, String) also loads
 * a script from the app's assets, which is how the Application classes get their loaded state.
 */
package org.keplerproject.luajava;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LuaStateFactory {

    private LuaStateFactory() {
    }

    /** A state with no libraries opened; call openLibs() before running scripts. */
    public static LuaState newLuaState() {
        // Returns a fresh state and keeps no record of it; LuaJava's factory also stores each
        // state under an index so it can be looked up later.
        return new LuaState();
    }

    /**
     * A state with the standard libraries opened and the script at assetPath (under src/main/assets) run,
     * so its global functions can be fetched with getLuaObject(name).
     */
    public static LuaState newLuaState(Context context, String assetPath) {
        LuaState state = newLuaState();
        state.openLibs();
        String script;
        try {
            InputStream in = context.getAssets().open(assetPath);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                script = out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read Lua asset " + assetPath, e);
        }
        if (state.LdoString(script) != 0) {
            throw new IllegalStateException("cannot run Lua asset " + assetPath + ": " + state.getLastError());
        }
        return state;
    }
}
