/*
 * Exposes the app's custom permission name as a constant for code that refers to it.
 */
package com.evnotra.forum;

public final class Manifest {
    public static final class permission {
        /**
         * Permission for receiving MiPush messages.
         */
        public static final String MIPUSH_RECEIVE = "com.evnotra.forum.permission.MIPUSH_RECEIVE";
    }
}
