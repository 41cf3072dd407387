/*
 * Holds dimension resource IDs as static ints. The lettered fields are literals, and the named
 * fields are copied from R.dimen at class initialization.
 */
package app.resources;

public abstract class DimenResources {

    public static int dimen_a = 0x7f07007e;

    public static int dimen_b = 0x7f070090;

    public static int dimen_c = 0x7f0700c8;

    public static int dimen_d = 0x7f0700c9;

    public static int dimen_e = 0x7f0700f4;

    public static int dimen_f = 0x7f070399;

    // the names the program reads, from the generated R
    public static int carouselItemSpacing = R.dimen.carouselItemSpacing;

    public static int channelSwitchItemSpacing = R.dimen.channelSwitchItemSpacing;

    /**
     * cornerRadius and imageCornerRadius read two separate R.dimen entries, so changing the value
     * behind one leaves the other as it was.
     */
    public static int cornerRadius = R.dimen.cornerRadius;

    public static int imageCornerRadius = R.dimen.imageCornerRadius;

    public static int margin = R.dimen.margin;
}
