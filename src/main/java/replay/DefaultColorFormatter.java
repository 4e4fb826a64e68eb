/*
 * Singleton turning packed colors into "#rrggbbaa" strings.
 */
package replay;

import kotlin.text.StringsKt;

/**
 * Default {@link ColorFormatter} implementation.
 */
public final class DefaultColorFormatter implements ColorFormatter {
    public static final DefaultColorFormatter INSTANCE = new DefaultColorFormatter();

    private DefaultColorFormatter() {}

    @Override
    public String toHexRgba(int color) {
        // The left shift moves RRGGBB up and the top byte drops into the low byte; e.g. 0x80FF0000
        // gives "#ff000080".
        long rgba = (((long) color << 8) | ((color & 0xFF000000L) >>> 24)) & 0xFFFFFFFFL;
        return "#" + StringsKt.padStart(Long.toHexString(rgba), 8, '0');
    }

    @Override
    public String toHexRgbaWithAlpha(int rgb, int alpha) {
        // rgb 0x00FF00 with alpha 0x40 gives 0x00FF0040; padStart restores the zeros: "#00ff0040".
        long rgba = (((long) rgb << 8) | alpha) & 0xFFFFFFFFL;
        return "#" + StringsKt.padStart(Long.toHexString(rgba), 8, '0');
    }
}
