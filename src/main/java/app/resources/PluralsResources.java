/*
 * Holds five lettered literals and five fields copied from R.navigation at class initialization.
 * The named fields are therefore navigation graph IDs, not plurals IDs.
 */
package app.resources;

public abstract class PluralsResources {

    public static int plurals_a = 0x7f110001;

    public static int plurals_b = 0x7f110002;

    public static int plurals_c = 0x7f110003;

    public static int plurals_d = 0x7f110004;

    public static int plurals_e = 0x7f110005;

    // the names the program reads, from the generated R
    public static int fifthTab = R.navigation.fifth_tab;

    public static int firstTab = R.navigation.first_tab;

    public static int fourthTab = R.navigation.fourth_tab;

    public static int secondTab = R.navigation.second_tab;

    public static int thirdTab = R.navigation.third_tab;
}
