// Stand-in for the RenderScript support library (android.support.v8.renderscript, not served): hands on to the
// platform android.renderscript classes, which have the same API.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final android.renderscript.Allocation allocation;

    private Allocation(android.renderscript.Allocation allocation) {
        this.allocation = allocation;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        return new Allocation(android.renderscript.Allocation.createFromBitmap(rs.rs, b));
    }

    public void copyTo(Bitmap b) {
        allocation.copyTo(b);
    }

    public void destroy() {
        allocation.destroy();
    }
}
