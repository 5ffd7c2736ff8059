// Stand-in for the androidx RenderScript support library (androidx.renderscript), which no
// registry serves. It wraps the platform's android.renderscript.RenderScript.
package androidx.renderscript;

import android.content.Context;

/** A RenderScript context, handed on to the platform one. */
public class RenderScript {

    final android.renderscript.RenderScript platform;

    private RenderScript(android.renderscript.RenderScript platform) {
        this.platform = platform;
    }

    public static RenderScript create(Context context) {
        return new RenderScript(android.renderscript.RenderScript.create(context));
    }
}
