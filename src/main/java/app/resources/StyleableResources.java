/*
 * Holds styleable data as plain ints and int arrays: two lettered arrays and two lettered ints,
 * plus attrs, color and text copied from R.styleable at class initialization.
 */
package app.resources;

public abstract class StyleableResources {

    public static int[] styleable_a = {0x7f04045b, 0x7f04045c};

    public static int styleable_b = 0x00000000;

    public static int styleable_c = 0x00000001;

    public static int[] styleable_d = {0x7f040561};

    // the names the program reads, from the generated R
    public static int[] attrs = R.styleable.CustomSettingsView;

    /**
     * An index into the attrs array, not a color resource ID.
     */
    public static int color = R.styleable.CustomSettingsView_color;

    public static int text = R.styleable.CustomSettingsView_text;
}
