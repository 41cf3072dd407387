/*
 * Holds color resource IDs as static ints. The lettered fields are fixed hex literals, while the
 * named fields copy their R.color values when the class is initialized.
 */
package app.resources;

public abstract class ColorResources {

    public static int color_a = 0x7f06008d;

    public static int color_b = 0x7f06009b;

    public static int color_c = 0x7f06009c;

    public static int color_d = 0x7f060345;

    public static int color_e = 0x7f060346;

    public static int color_f = 0x7f060370;

    public static int color_g = 0x7f060373;

    // the names the program reads, from the generated R
    public static int defaultColor = R.color.defaultColor;

    public static int disabled_text = R.color.disabled_text;

    public static int enabled_text = R.color.enabled_text;
}
