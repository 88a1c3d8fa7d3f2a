// Stand-in for the native cocos2d-x game behind org.cocos2dx.cpp.JniHelper (libcocos2dcpp: the 3D baby
// scene; the library can't be had here). A plain stand-in: there is no scene, so a tap plays nothing,
// the week sent is only kept, and every week's cell keeps its base size (scale 1).
package standin.nativelib;

public class Cocos2dCpp {

    private static String lastInfo;

    public static void clickBaby(String week) {
    }

    public static float getCellScale(String week) {
        return 1f;
    }

    public static void sendInfo(String data) {
        lastInfo = data;
    }
}
