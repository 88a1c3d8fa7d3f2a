// Stand-in for the RenderScript support library (android.support.v8.renderscript, not served): hands on to the
// platform android.renderscript classes, which have the same API.
package android.support.v8.renderscript;

public class Element {
    final android.renderscript.Element element;

    private Element(android.renderscript.Element element) {
        this.element = element;
    }

    public static Element U8_4(RenderScript rs) {
        return new Element(android.renderscript.Element.U8_4(rs.rs));
    }
}
