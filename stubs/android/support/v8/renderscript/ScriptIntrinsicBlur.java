// Stand-in for the RenderScript support library (android.support.v8.renderscript, not served): hands on to the
// platform android.renderscript classes, which have the same API.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private final android.renderscript.ScriptIntrinsicBlur script;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur script) {
        this.script = script;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.rs, e.element));
    }

    public void setRadius(float radius) {
        script.setRadius(radius);
    }

    public void setInput(Allocation ain) {
        script.setInput(ain.allocation);
    }

    public void forEach(Allocation aout) {
        script.forEach(aout.allocation);
    }

    public void destroy() {
        script.destroy();
    }
}
