// Stand-in for the MP3 recorder library's log switch (com.czt.mp3recorder, names as its callers use
// them: e.a(boolean) turns the library's debug log on or off). The stand-in recorder logs nothing.
package com.czt.mp3recorder;

public class e {

    public static void a(boolean debug) {
    }
}
