// Stand-in for the androidx RenderScript support library (androidx.renderscript), which no
// registry serves. It wraps the platform's android.renderscript.Allocation.
package androidx.renderscript;

import android.graphics.Bitmap;

/** Memory for a script's input or output, handed on to the platform allocation. */
public class Allocation {

    final android.renderscript.Allocation platform;

    private Allocation(android.renderscript.Allocation platform) {
        this.platform = platform;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return new Allocation(android.renderscript.Allocation.createFromBitmap(rs.platform, bitmap));
    }

    public void copyTo(Bitmap bitmap) {
        platform.copyTo(bitmap);
    }
}
