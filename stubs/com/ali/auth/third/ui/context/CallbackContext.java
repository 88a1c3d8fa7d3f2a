// Stand-in for Alibaba account sign-in's CallbackContext, which takes activity results of its own
// screens. The stand-in opens no screens, so there is nothing to take.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
