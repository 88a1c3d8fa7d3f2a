// Stand-in for Stetho (com.facebook.stetho, not served): its ArrayListAccumulator is a plain ArrayList.
package com.facebook.stetho.common;

import java.util.ArrayList;

public final class ArrayListAccumulator<E> extends ArrayList<E> {
    public void store(E object) {
        add(object);
    }
}
