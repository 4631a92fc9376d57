/*
 * Two constant arrays of attribute resource ids, one grouped as theme attributes and one as layout
 * attributes.
 */
package emicalculator.aa.gst.calculator;

public final class StyleableIds {
    public static final int[] themeAttrIds = new int[]{2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968944, 2130968945};
    public static final int[] layoutAttrIds = new int[]{2130968920, 2130969009, 2130969306, 2130969320};
}
