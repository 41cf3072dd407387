/*
 * Holds 48 lettered literals and 34 named fields. Every named field copies an R.layout value, not
 * an R.style value, when the class is initialized. A field taken from the named group is therefore
 * a layout ID, and passing it where a style is expected compiles but refers to a layout. All
 * fields are int, so the compiler cannot separate them from the lettered literals above.
 */
package app.resources;

public abstract class StyleResources {

    /**
     * style_A 0x7f0d005b to style_P 0x7f0d006a rise by exactly one per letter.
     */
    public static int style_A = 0x7f0d005b;

    public static int style_B = 0x7f0d005c;

    public static int style_C = 0x7f0d005d;

    public static int style_D = 0x7f0d005e;

    public static int style_E = 0x7f0d005f;

    public static int style_F = 0x7f0d0060;

    public static int style_G = 0x7f0d0061;

    public static int style_H = 0x7f0d0062;

    public static int style_I = 0x7f0d0063;

    public static int style_J = 0x7f0d0064;

    public static int style_K = 0x7f0d0065;

    public static int style_L = 0x7f0d0066;

    public static int style_M = 0x7f0d0067;

    public static int style_N = 0x7f0d0068;

    public static int style_O = 0x7f0d0069;

    public static int style_P = 0x7f0d006a;

    /**
     * After style_P the run breaks. style_Q is 0x7f0d00c0, and style_R to style_V step by one or
     * two up to 0x7f0d00c7.
     */
    public static int style_Q = 0x7f0d00c0;

    public static int style_R = 0x7f0d00c1;

    public static int style_S = 0x7f0d00c3;

    public static int style_T = 0x7f0d00c5;

    public static int style_U = 0x7f0d00c6;

    public static int style_V = 0x7f0d00c7;

    /**
     * Numerically the lowercase names come first, from style_a 0x7f0d001c to style_z 0x7f0d0058,
     * just below style_A 0x7f0d005b, though the file lists them after the uppercase names.
     */
    public static int style_a = 0x7f0d001c;

    /**
     * style_a 0x7f0d001c is far below style_b 0x7f0d003f. From style_d 0x7f0d0042 to style_z
     * 0x7f0d0058 the values step by exactly one.
     */
    public static int style_b = 0x7f0d003f;

    public static int style_c = 0x7f0d0040;

    public static int style_d = 0x7f0d0042;

    public static int style_e = 0x7f0d0043;

    public static int style_f = 0x7f0d0044;

    public static int style_g = 0x7f0d0045;

    public static int style_h = 0x7f0d0046;

    public static int style_i = 0x7f0d0047;

    public static int style_j = 0x7f0d0048;

    public static int style_k = 0x7f0d0049;

    public static int style_l = 0x7f0d004a;

    public static int style_m = 0x7f0d004b;

    public static int style_n = 0x7f0d004c;

    public static int style_o = 0x7f0d004d;

    public static int style_p = 0x7f0d004e;

    public static int style_q = 0x7f0d004f;

    public static int style_r = 0x7f0d0050;

    public static int style_s = 0x7f0d0051;

    public static int style_t = 0x7f0d0052;

    public static int style_u = 0x7f0d0053;

    public static int style_v = 0x7f0d0054;

    public static int style_w = 0x7f0d0055;

    public static int style_x = 0x7f0d0056;

    public static int style_y = 0x7f0d0057;

    public static int style_z = 0x7f0d0058;

    // the names the program reads, from the generated R
    public static int LOGIN_LAYOUT = R.layout.login_layout;

    /**
     * Field names are mostly camel-case forms of the R.layout names, such as buttonText for
     * button_text. The exceptions are LOGIN_LAYOUT, written in capitals, and fragment_watch and
     * fragment_watch_login, which keep the R spelling. Trace a field to its layout file by the R
     * name on the right.
     */
    public static int buttonText = R.layout.button_text;

    public static int cardItem = R.layout.card_item;

    public static int editText = R.layout.edit_text;

    public static int epgFragment = R.layout.epg_fragment;

    public static int fragmentChangePassword = R.layout.fragment_change_password;

    public static int fragmentDeleteAccount = R.layout.fragment_delete_account;

    public static int fragmentRegister = R.layout.fragment_register;

    public static int fragment_watch = R.layout.fragment_watch;

    public static int fragment_watch_login = R.layout.fragment_watch_login;

    public static int imageText = R.layout.image_text;

    public static int itemButtonPanel = R.layout.item_button_panel;

    public static int itemCard = R.layout.item_card;

    public static int itemCheckRow = R.layout.item_check_row;

    public static int itemDetail = R.layout.item_detail;

    public static int itemHeader = R.layout.item_header;

    public static int itemIconRow = R.layout.item_icon_row;

    /**
     * itemImage here is R.layout.item_image, while IdResources.itemImage is a view ID; itemImage2
     * reads a different layout, item_image2.
     */
    public static int itemImage = R.layout.item_image;

    public static int itemImage2 = R.layout.item_image2;

    public static int itemImageText = R.layout.item_image_text;

    public static int itemProgress = R.layout.item_progress;

    public static int itemSubtitle = R.layout.item_subtitle;

    public static int itemSwitchRow = R.layout.item_switch_row;

    public static int itemTitle = R.layout.item_title;

    public static int itemToggleRow = R.layout.item_toggle_row;

    public static int loginWebLayout = R.layout.login_web_layout;

    public static int mainFragmentLayout = R.layout.main_fragment_layout;

    public static int recyclerRetry = R.layout.recycler_retry;

    public static int settingsLayout = R.layout.settings_layout;

    public static int splashLayout = R.layout.splash_layout;

    public static int subscriptionLayout = R.layout.subscription_layout;

    public static int textImageView = R.layout.text_image_view;

    public static int textItem = R.layout.text_item;

    public static int twoImage = R.layout.two_image;
}
