package app.resources;

/**
 * Type byte 0x15. The two ids have entries 0x0002 and 0x000c.
 */
public abstract class TextAppearanceResources {

    public static int textAppearance_a = 0x7f150002;

    public static int textAppearance_b = 0x7f15000c;

    // the names the program reads, from the generated R
    public static int AlertDialogTheme = R.style.AlertDialogTheme;

    public static int alertDialog = R.style.alertDialog;

    public static int alert_dialog = R.style.alert_dialog;

    public static int dialogTheme = R.style.dialogTheme;
}
