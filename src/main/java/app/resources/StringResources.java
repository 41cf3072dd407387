/*
 * Holds string resource IDs as static ints: 75 lettered hex literals, and named fields that copy
 * R.string values when the class is initialized. Each named field has the same name as the
 * R.string entry it reads, including case, so LOGIN_TITLE and loginTitle read two different
 * resources. Every field is an int, so a string ID passed where a layout or view ID is expected
 * compiles and fails only at run time.
 */
package app.resources;

public abstract class StringResources {

    /**
     * The uppercase letters hold the middle band of the lettered values, rising with each letter
     * from string_A 0x7f1400dc to string_Z 0x7f140194.
     */
    public static int string_A = 0x7f1400dc;

    public static int string_B = 0x7f1400dd;

    public static int string_C = 0x7f1400e0;

    public static int string_D = 0x7f1400e2;

    public static int string_E = 0x7f1400e3;

    public static int string_F = 0x7f1400e4;

    public static int string_G = 0x7f1400e5;

    public static int string_H = 0x7f1400e6;

    public static int string_I = 0x7f1400e7;

    public static int string_J = 0x7f1400e8;

    /**
     * That band is not contiguous: string_J 0x7f1400e8 is followed by string_K 0x7f140179.
     */
    public static int string_K = 0x7f140179;

    public static int string_L = 0x7f14017b;

    public static int string_M = 0x7f14017c;

    public static int string_N = 0x7f14017f;

    public static int string_O = 0x7f140180;

    public static int string_P = 0x7f140182;

    public static int string_Q = 0x7f140183;

    public static int string_R = 0x7f140185;

    public static int string_S = 0x7f140189;

    public static int string_T = 0x7f14018a;

    public static int string_U = 0x7f14018b;

    public static int string_V = 0x7f14018c;

    public static int string_W = 0x7f14018d;

    public static int string_X = 0x7f14018f;

    public static int string_Y = 0x7f140193;

    public static int string_Z = 0x7f140194;

    /**
     * Numerically the plain lowercase names come first, from string_a 0x7f14001c to string_z
     * 0x7f1400db, just below string_A 0x7f1400dc. The file lists them after the uppercase names,
     * interleaved with the 0 forms.
     */
    public static int string_a = 0x7f14001c;

    /**
     * The 0 forms start at string_a0 0x7f140195, one above string_Z 0x7f140194, and end at
     * string_w0 0x7f1401da, the highest lettered value. There are 23 of them, a to w.
     */
    public static int string_a0 = 0x7f140195;

    public static int string_b = 0x7f14001d;

    public static int string_b0 = 0x7f14019c;

    public static int string_c = 0x7f14001e;

    public static int string_c0 = 0x7f14019d;

    public static int string_d = 0x7f140020;

    public static int string_d0 = 0x7f14019f;

    public static int string_e = 0x7f14002f;

    public static int string_e0 = 0x7f1401a0;

    public static int string_f = 0x7f14005e;

    public static int string_f0 = 0x7f1401a1;

    public static int string_g = 0x7f14005f;

    public static int string_g0 = 0x7f1401a2;

    public static int string_h = 0x7f140064;

    public static int string_h0 = 0x7f1401a5;

    public static int string_i = 0x7f14007a;

    public static int string_i0 = 0x7f1401a9;

    public static int string_j = 0x7f14007b;

    public static int string_j0 = 0x7f1401af;

    public static int string_k = 0x7f14007e;

    public static int string_k0 = 0x7f1401b0;

    public static int string_l = 0x7f14007f;

    public static int string_l0 = 0x7f1401b1;

    public static int string_m = 0x7f140080;

    public static int string_m0 = 0x7f1401b2;

    public static int string_n = 0x7f140084;

    public static int string_n0 = 0x7f1401b7;

    public static int string_o = 0x7f140085;

    public static int string_o0 = 0x7f1401bb;

    public static int string_p = 0x7f140086;

    public static int string_p0 = 0x7f1401c2;

    public static int string_q = 0x7f140088;

    public static int string_q0 = 0x7f1401cc;

    public static int string_r = 0x7f140089;

    public static int string_r0 = 0x7f1401d3;

    public static int string_s = 0x7f14008b;

    public static int string_s0 = 0x7f1401d4;

    public static int string_t = 0x7f1400c3;

    public static int string_t0 = 0x7f1401d5;

    public static int string_u = 0x7f1400c7;

    public static int string_u0 = 0x7f1401d7;

    public static int string_v = 0x7f1400cd;

    public static int string_v0 = 0x7f1401d9;

    public static int string_w = 0x7f1400ce;

    public static int string_w0 = 0x7f1401da;

    public static int string_x = 0x7f1400d8;

    public static int string_y = 0x7f1400d9;

    /**
     * string_z 0x7f1400db ends the plain lowercase band. All 75 lettered values rise strictly
     * along the order a to z, A to Z, a0 to w0, so none repeats.
     */
    public static int string_z = 0x7f1400db;

    // the names the program reads, from the generated R
    public static int FOOTER_TEXT = R.string.FOOTER_TEXT;

    /**
     * LOGIN_TITLE and loginTitle further down are separate R.string entries whose names differ
     * only in case and underscore.
     */
    public static int LOGIN_TITLE = R.string.LOGIN_TITLE;

    public static int PASSWORD_HINT = R.string.PASSWORD_HINT;

    public static int TODAY = R.string.TODAY;

    public static int TOMORROW = R.string.TOMORROW;

    public static int aboutTitle = R.string.aboutTitle;

    public static int accessError = R.string.accessError;

    public static int appName = R.string.appName;

    public static int blockedLabel = R.string.blockedLabel;

    /**
     * cancel and dialog_cancel, like ok and dialog_ok, are distinct entries; changing the text of
     * one leaves the other as it was.
     */
    public static int cancel = R.string.cancel;

    public static int changePasswordTitle = R.string.changePasswordTitle;

    public static int consentRequiredMessage = R.string.consentRequiredMessage;

    public static int deleteAccountChooserTitle = R.string.deleteAccountChooserTitle;

    public static int deleteAccountEmailAddress = R.string.deleteAccountEmailAddress;

    public static int deleteAccountEmailBody = R.string.deleteAccountEmailBody;

    public static int deleteAccountEmailSubject = R.string.deleteAccountEmailSubject;

    public static int deleteAccountTitle = R.string.deleteAccountTitle;

    /**
     * dialogTitle and dialog_title read separate R.string entries, as do dialogPositiveButton and
     * dialog_ok. The camel-case and snake-case names are not aliases.
     */
    public static int dialogNegativeButton = R.string.dialogNegativeButton;

    public static int dialogPositiveButton = R.string.dialogPositiveButton;

    public static int dialogTitle = R.string.dialogTitle;

    public static int dialog_cancel = R.string.dialog_cancel;

    public static int dialog_ok = R.string.dialog_ok;

    public static int dialog_settings = R.string.dialog_settings;

    public static int dialog_title = R.string.dialog_title;

    public static int emptyCategoryName = R.string.emptyCategoryName;

    /**
     * error_auth, error_general and error_network, together with generalError and genericError,
     * are five distinct entries. The name chosen decides which text is read.
     */
    public static int error_auth = R.string.error_auth;

    public static int error_general = R.string.error_general;

    public static int error_network = R.string.error_network;

    public static int freeLabel = R.string.freeLabel;

    public static int generalError = R.string.generalError;

    public static int genericError = R.string.genericError;

    public static int geo_restriction_title = R.string.geo_restriction_title;

    /**
     * goOnlyLabel and go_only_message are two entries, one camel-case and one snake-case.
     */
    public static int goOnlyLabel = R.string.goOnlyLabel;

    public static int go_only_message = R.string.go_only_message;

    public static int just_logged_in = R.string.just_logged_in;

    public static int kpn_user_name = R.string.kpn_user_name;

    public static int loginLabel = R.string.loginLabel;

    public static int loginRequiredMessage = R.string.loginRequiredMessage;

    public static int loginTitle = R.string.loginTitle;

    public static int login_failed = R.string.login_failed;

    public static int logoutConfirm = R.string.logoutConfirm;

    public static int logoutMessage = R.string.logoutMessage;

    public static int noAccessMessage = R.string.noAccessMessage;

    public static int noProgramTitle = R.string.noProgramTitle;

    public static int notifications_title = R.string.notifications_title;

    public static int notifyDialogTitle = R.string.notifyDialogTitle;

    public static int ok = R.string.ok;

    public static int openSettings = R.string.openSettings;

    public static int paidLabel = R.string.paidLabel;

    public static int passwordChanged = R.string.passwordChanged;

    public static int privacyLinkText = R.string.privacyLinkText;

    /**
     * purchaseRequiredMessage, purchasedNoAccessMessage and purchased_message read three entries,
     * and noAccessMessage and accessError are separate from all of them.
     */
    public static int purchaseRequiredMessage = R.string.purchaseRequiredMessage;

    public static int purchasedNoAccessMessage = R.string.purchasedNoAccessMessage;

    public static int purchased_message = R.string.purchased_message;

    public static int push_settings_error = R.string.push_settings_error;

    public static int registerConsentText = R.string.registerConsentText;

    public static int registerTitle = R.string.registerTitle;

    public static int registrationSuccess = R.string.registrationSuccess;

    public static int search_hint = R.string.search_hint;

    public static int subscriptionInfoTitle = R.string.subscriptionInfoTitle;

    public static int topBarTitle = R.string.topBarTitle;

    public static int tvSubscriptionConfirm = R.string.tvSubscriptionConfirm;

    public static int tvSubscriptionTitle = R.string.tvSubscriptionTitle;

    public static int update_required = R.string.update_required;

    public static int userConditionsLinkText = R.string.userConditionsLinkText;

    /**
     * watchLabel is the last field. The named fields are in alphabetical order with uppercase
     * names first, but a new field placed out of order still compiles.
     */
    public static int watchLabel = R.string.watchLabel;
}
