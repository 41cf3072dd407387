package app.resources;

/**
 * Type byte 0x05. Entries are 2 and 5, not adjacent despite adjacent names.
 */
public abstract class IntegerResources {

    public static int integer_a = 0x7f050002;

    public static int integer_b = 0x7f050005;

    // the names the program reads, from the generated R
    public static int clips_span_count = R.integer.clips_span_count;

    public static int useTabletBanner = R.bool.useTabletBanner;

    public static int wideLayout = R.bool.wideLayout;
}
