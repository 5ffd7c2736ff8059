// Stand-in for the androidx RenderScript support library (androidx.renderscript), which no
// registry serves. It wraps the platform's android.renderscript.Element.
package androidx.renderscript;

/** A data element type, handed on to the platform one. */
public class Element {

    final android.renderscript.Element platform;

    private Element(android.renderscript.Element platform) {
        this.platform = platform;
    }

    /** Four unsigned 8-bit channels, the layout of an ARGB_8888 pixel. */
    public static Element U8_4(RenderScript rs) {
        return new Element(android.renderscript.Element.U8_4(rs.platform));
    }
}
