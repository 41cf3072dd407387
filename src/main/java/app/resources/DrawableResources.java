/*
 * Holds drawable resource IDs as static ints: sixteen lettered literals, and eleven fields copied
 * from R.drawable when the class is initialized.
 */
package app.resources;

public abstract class DrawableResources {

    public static int drawable_a = 0x7f080086;

    public static int drawable_b = 0x7f080088;

    public static int drawable_c = 0x7f08008a;

    public static int drawable_d = 0x7f08008b;

    public static int drawable_e = 0x7f08008d;

    public static int drawable_f = 0x7f08008e;

    public static int drawable_g = 0x7f080090;

    public static int drawable_h = 0x7f080091;

    public static int drawable_i = 0x7f080159;

    public static int drawable_j = 0x7f08015a;

    public static int drawable_k = 0x7f080186;

    public static int drawable_l = 0x7f080212;

    public static int drawable_m = 0x7f080217;

    public static int drawable_n = 0x7f080218;

    public static int drawable_o = 0x7f08028d;

    public static int drawable_p = 0x7f08028e;

    // the names the program reads, from the generated R
    public static int INPUT_ERROR = R.drawable.input_error;

    /**
     * Several Java names differ from their R names. INPUT_NORMAL reads R.drawable.input_normal,
     * and backgroundDefault reads R.drawable.background_default. When tracing a field to its
     * resource file, search by the R name on the right.
     */
    public static int INPUT_NORMAL = R.drawable.input_normal;

    public static int background = R.drawable.background;

    public static int backgroundDefault = R.drawable.background_default;

    public static int backgroundSelected = R.drawable.background_selected;

    public static int inputBackground = R.drawable.input_background;

    public static int inputBackgroundError = R.drawable.input_background_error;

    /**
     * placeholder, placeholderWithTitle and placeholderWithoutTitle are three distinct R entries;
     * none is derived from another.
     */
    public static int placeholder = R.drawable.placeholder;

    public static int placeholderWithTitle = R.drawable.placeholder_with_title;

    public static int placeholderWithoutTitle = R.drawable.placeholder_without_title;

    public static int rsva_ic_notify = R.drawable.rsva_ic_notify;
}
