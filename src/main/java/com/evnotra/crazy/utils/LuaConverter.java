/*
 * Moves data between Java and a LuaJava LuaState through its stack. createTable makes a table,
 * binds it to a global and returns a handle; setField and toLuaTable push that table, push a
 * value, store it and pop, leaving the stack at its previous height. toList walks integer keys
 * from 1 to the first nil, and the number helpers read Lua numbers as double and narrow them.
 */
package com.evnotra.crazy.utils;

import java.util.ArrayList;
import java.util.List;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

/**
 * Java与lua之间的数据转换: tables are created as globals of the LuaState under the given name, lists
 * become arrays indexed from 1, and Lua numbers (always doubles) are read back as long/int/double.
 */
public class LuaConverter {

    /**
     * 在LuaState里申请一个table, 以tableName为全局名
     */
    public static LuaObject createTable(LuaState state, String tableName) {
        // newTable leaves the table on top of the stack and setGlobal pops it into the global, so
        // the stack is back where it started before the table is fetched by name.
        state.newTable();
        // The global name is reused by every call with the same name; the returned object keeps the table.
        state.setGlobal(tableName);
        return state.getLuaObject(tableName);
    }

    public static void setField(LuaObject table, String key, Object value) throws LuaException {
        LuaState state = table.getLuaState();
        table.push();
        state.pushObjectValue(value);
        // After the two pushes the table sits at -2 and the value at -1; setField pops the value
        // and pop(1) then removes the table.
        state.setField(-2, key);
        state.pop(1);
    }

    /**
     * list转成lua数组(下标从1开始)
     */
    public static LuaObject toLuaTable(LuaState state, String tableName, List<?> list) {
        LuaObject table = createTable(state, tableName);
        int index = 1;
        for (Object item : list) {
            try {
                table.push();
                state.pushObjectValue(item);
                // rawSetI stores without metamethods and pops the value; index advances only after
                // a successful store, so a failed item leaves no gap in the array.
                state.rawSetI(-2, index);
                state.pop(1);
                index++;
            } catch (LuaException e) {
                e.printStackTrace();
            }
        }
        return table;
    }

    /**
     * lua数组转成list, 读到第一个nil为止; 不是table时返回空list
     */
    public static ArrayList<LuaObject> toList(LuaObject table) {
        ArrayList<LuaObject> list = new ArrayList<LuaObject>();
        if (table == null || !table.isTable()) {
            return list;
        }
        try {
            for (int index = 1; ; index++) {
                // Stops at the first nil, so a table {1, nil, 3} gives a one-element list; a
                // LuaException ends the walk and returns the items read so far.
                LuaObject item = table.getLuaState().getLuaObject(table, index);
                if (item.isNil()) {
                    break;
                }
                list.add(item);
            }
        } catch (LuaException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static double toDouble(LuaObject object) {
        return object != null && object.isNumber() ? object.getNumber() : 0;
    }

    public static long toLong(LuaObject object) {
        // The cast truncates toward zero, e.g. 2.9 gives 2 and -2.9 gives -2; null or a non-number
        // gives 0.
        return (long) toDouble(object);
    }

    public static int toInt(LuaObject object) {
        return (int) toDouble(object);
    }
}
