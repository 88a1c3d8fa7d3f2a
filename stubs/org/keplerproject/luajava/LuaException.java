/*
 * Stand-in for org.keplerproject.luajava.LuaException (LuaJava, not served): the checked exception the
 * project's Lua calls throw. Errors raised by the served Lua engine (org.luaj) are wrapped in it.
 */
package org.keplerproject.luajava;

public class LuaException extends Exception {

    public LuaException(String message) {
        super(message);
    }

    public LuaException(String message, Throwable cause) {
        super(message, cause);
    }
}
