/*
 * Stand-in for org.keplerproject.luajava.LuaObject (LuaJava, not served): a Java handle on one Lua value
 * of a LuaState, here an org.luaj (luaj-jse) LuaValue.
 */
package org.keplerproject.luajava;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

public class LuaObject {

    private final LuaState luaState;
    private final LuaValue value;

    LuaObject(LuaState luaState, LuaValue value) {
        this.luaState = luaState;
        this.value = value;
    }

    LuaValue value() {
        return value;
    }

    public LuaState getLuaState() {
        return luaState;
    }

    /** Pushes this value on its state's stack. */
    public void push() {
        luaState.push(value);
    }

    public boolean isNil() {
        return value.isnil();
    }

    public boolean isTable() {
        return value.istable();
    }

    public boolean isNumber() {
        return value.isnumber();
    }

    /** Lua truth: false only for nil and false. */
    public boolean getBoolean() {
        return value.toboolean();
    }

    /** The number, or 0 when the value is not a number. */
    public double getNumber() {
        return value.todouble();
    }

    /** The string (numbers are turned to strings), or null for other values. */
    public String getString() {
        return value.isstring() ? value.tojstring() : null;
    }

    /** this[field]; an error for values that cannot be indexed. */
    public LuaObject getField(String field) throws LuaException {
        try {
            return new LuaObject(luaState, value.get(field));
        } catch (LuaError e) {
            throw new LuaException(e.getMessage(), e);
        }
    }

    /** Calls this function with args and returns its first result (see LuaState for the conversion). */
    public Object call(Object[] args) throws LuaException {
        return call(args, 1)[0];
    }

    /** Calls this function with args and returns its first nres results, missing ones as null. */
    public Object[] call(Object[] args, int nres) throws LuaException {
        if (!value.isfunction()) {
            throw new LuaException("attempt to call a " + value.typename() + " value");
        }
        LuaValue[] luaArgs = new LuaValue[args == null ? 0 : args.length];
        for (int i = 0; i < luaArgs.length; i++) {
            luaArgs[i] = LuaState.toLua(args[i]);
        }
        Varargs results;
        try {
            results = value.invoke(LuaValue.varargsOf(luaArgs));
        } catch (LuaError e) {
            throw new LuaException(e.getMessage(), e);
        }
        Object[] out = new Object[nres];
        for (int i = 0; i < nres; i++) {
            out[i] = luaState.toJava(results.arg(i + 1));
        }
        return out;
    }

    @Override
    public String toString() {
        return value.tojstring();
    }
}
