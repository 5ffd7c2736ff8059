// Stand-in for the androidx RenderScript support library (androidx.renderscript), which no
// registry serves. It wraps the platform's android.renderscript.ScriptIntrinsicBlur.
package androidx.renderscript;

/** The Gaussian blur script, handed on to the platform one. */
public class ScriptIntrinsicBlur {

    private final android.renderscript.ScriptIntrinsicBlur platform;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur platform) {
        this.platform = platform;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.platform, element.platform));
    }

    /** Blur radius in pixels, above 0 and at most 25. */
    public void setRadius(float radius) {
        platform.setRadius(radius);
    }

    public void setInput(Allocation input) {
        platform.setInput(input.platform);
    }

    public void forEach(Allocation output) {
        platform.forEach(output.platform);
    }
}
