/*
 * Stand-in for org.keplerproject.luajava.LuaState (LuaJava, a JNI binding of the C Lua VM, not served).
 * It hands on to the served pure-Java engine org.luaj (luaj-jse): globals live in an org.luaj Globals
 * and the C API's value stack is kept here as a list, for the stack calls the project makes.
 */
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;

public class LuaState {

    private Globals globals = new Globals();
    private final ArrayList<LuaValue> stack = new ArrayList<LuaValue>();
    private String lastError;

    LuaState() {
    }

    /** Opens the standard Lua libraries (base, table, string, math, os, ...). */
    public void openLibs() {
        // Replaces the whole globals table, so any global set before this call is lost;
        // luaL_openlibs in C Lua adds the libraries to the existing table instead.
        globals = JsePlatform.standardGlobals();
    }

    /** Runs a chunk of Lua source; returns 0 on success, 1 on a syntax or run-time error. */
    public int LdoString(String source) {
        try {
            // The values the chunk returns are dropped, and an error's message is kept in
            // lastError rather than pushed; Lua's luaL_dostring leaves either one on the stack.
            globals.load(source, "script").call();
            lastError = null;
            return 0;
        } catch (LuaError e) {
            lastError = e.getMessage();
            return 1;
        }
    }

    String getLastError() {
        return lastError;
    }

    /** Pushes a new empty table. */
    public void newTable() {
        stack.add(LuaValue.tableOf());
    }

    /** Pops the top value and stores it as the global name. */
    public void setGlobal(String name) {
        globals.set(name, pop());
    }

    /** Pushes a Java value converted to Lua (numbers, booleans, strings, LuaObjects, other objects as userdata). */
    public void pushObjectValue(Object obj) throws LuaException {
        stack.add(toLua(obj));
    }

    /** t[key] = v, where t is at index and v is the top value, which is popped. */
    public void setField(int index, String key) {
        LuaValue table = at(index);
        LuaValue value = pop();
        table.set(key, value);
    }

    /** t[n] = v without metamethods, where t is at index and v is the top value, which is popped. */
    public void rawSetI(int index, int n) {
        LuaValue table = at(index);
        LuaValue value = pop();
        table.rawset(n, value);
    }

    /** Pops n values. */
    public void pop(int n) {
        for (int i = 0; i < n && !stack.isEmpty(); i++) {
            stack.remove(stack.size() - 1);
        }
    }

    /** The global named globalName. */
    public LuaObject getLuaObject(String globalName) {
        return new LuaObject(this, globals.get(globalName));
    }

    /** parent[index]. */
    public LuaObject getLuaObject(LuaObject parent, int index) throws LuaException {
        try {
            return new LuaObject(this, parent.value().get(index));
        } catch (LuaError e) {
            throw new LuaException(e.getMessage(), e);
        }
    }

    void push(LuaValue value) {
        stack.add(value);
    }

    private LuaValue pop() {
        return stack.remove(stack.size() - 1);
    }

    private LuaValue at(int index) {
        // Only real stack slots are reached: a pseudo-index such as Lua's registry or globals
        // index falls outside this list and throws IndexOutOfBoundsException, where the C API
        // accepts it.
        return stack.get(index < 0 ? stack.size() + index : index - 1);
    }

    static LuaValue toLua(Object obj) {
        if (obj == null) {
            return LuaValue.NIL;
        } else if (obj instanceof LuaObject) {
            return ((LuaObject) obj).value();
        } else if (obj instanceof Boolean) {
            return LuaValue.valueOf((Boolean) obj);
        } else if (obj instanceof Integer || obj instanceof Short || obj instanceof Byte) {
            return LuaValue.valueOf(((Number) obj).intValue());
        } else if (obj instanceof Number) {
            return LuaValue.valueOf(((Number) obj).doubleValue());
        } else if (obj instanceof String) {
            return LuaValue.valueOf((String) obj);
        } else if (obj instanceof Character) {
            return LuaValue.valueOf(String.valueOf(obj));
        }
        return CoerceJavaToLua.coerce(obj);
    }

    /** Lua to Java as LuaJava hands results back: nil null, booleans Boolean, numbers Double, strings String, tables and functions LuaObject. */
    Object toJava(LuaValue value) {
        switch (value.type()) {
            case LuaValue.TNIL:
                return null;
            case LuaValue.TBOOLEAN:
                return value.toboolean();
            case LuaValue.TNUMBER:
                return value.todouble();
            case LuaValue.TSTRING:
                return value.tojstring();
            case LuaValue.TUSERDATA:
                return value.touserdata();
            default:
                return new LuaObject(this, value);
        }
    }
}
