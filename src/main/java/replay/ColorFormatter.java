package replay;

/**
 * Formats colors into hex strings.
 */
public interface ColorFormatter {
    /**
     * Format a packed color integer into hex RGBA with a leading '#' and 8 hex digits. If a color is
     * a standard ARGB integer, format it to RGBA
     *
     * @param color packed color, typically ARGB
     * @return hex string in the form #RRGGBBAA
     */
    String toHexRgba(int color);

    /**
     * Format an RGB value and an alpha value into a hex RGBA string with a leading '#' and 8 hex digits.
     *
     * @param rgb RGB value; any bits above the low 24 are dropped
     * @param alpha alpha component (0-255)
     * @return hex string in the form #RRGGBBAA
     */
    String toHexRgbaWithAlpha(int rgb, int alpha);
}
