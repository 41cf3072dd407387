/*
 * Collects view and navigation ID constants as static ints in two groups. The first is 201
 * lettered fields holding hex literals. The second is a larger set of named fields that copy R.id
 * values once, when the class is initialized. Every field is an int, so the compiler cannot tell
 * an ID here from a layout, string or style constant in the sibling classes; a value passed to the
 * wrong lookup is noticed only at run time. Both groups are listed alphabetically by field name,
 * which is not the numeric order of the literals.
 */
package app.resources;

public abstract class IdResources {

    /**
     * The lettered names follow one fixed numeric order. Plain lowercase a to z hold the lowest
     * values, followed by plain uppercase A to Z, then a0 to z0, A0 to Z0, a1 to z1, A1 to Z1, a2
     * to z2, and finally A2 to S2. Each value is strictly above the one before it in that
     * sequence. For example, id_z 0x7f0a0077 is followed by id_A 0x7f0a0084, and id_Z 0x7f0a00d0
     * by id_a0 0x7f0a00d6. So no two lettered fields share a value.
     */
    public static int id_A = 0x7f0a0084;

    /**
     * Within one letter the value rises with the digit: id_A 0x7f0a0084, id_A0 0x7f0a013e, id_A1
     * 0x7f0a0284, id_A2 0x7f0a0315. The digit picks the band and the letter picks a position
     * inside it.
     */
    public static int id_A0 = 0x7f0a013e;

    public static int id_A1 = 0x7f0a0284;

    public static int id_A2 = 0x7f0a0315;

    public static int id_B = 0x7f0a0085;

    public static int id_B0 = 0x7f0a0140;

    public static int id_B1 = 0x7f0a0285;

    public static int id_B2 = 0x7f0a032c;

    public static int id_C = 0x7f0a0086;

    public static int id_C0 = 0x7f0a0144;

    public static int id_C1 = 0x7f0a028e;

    public static int id_C2 = 0x7f0a032d;

    public static int id_D = 0x7f0a0089;

    public static int id_D0 = 0x7f0a0145;

    public static int id_D1 = 0x7f0a0290;

    public static int id_D2 = 0x7f0a0347;

    public static int id_E = 0x7f0a0091;

    public static int id_E0 = 0x7f0a0146;

    public static int id_E1 = 0x7f0a0291;

    public static int id_E2 = 0x7f0a0348;

    public static int id_F = 0x7f0a0093;

    public static int id_F0 = 0x7f0a0180;

    public static int id_F1 = 0x7f0a0292;

    public static int id_F2 = 0x7f0a034d;

    /**
     * Steps between neighbours are uneven. id_F 0x7f0a0093 to id_G 0x7f0a00a3 jumps by 0x10, while
     * id_P through id_Z advance by exactly one each. The size of a gap says nothing about the
     * distance between letters.
     */
    public static int id_G = 0x7f0a00a3;

    public static int id_G0 = 0x7f0a0181;

    public static int id_G1 = 0x7f0a0293;

    public static int id_G2 = 0x7f0a034e;

    public static int id_H = 0x7f0a00a5;

    public static int id_H0 = 0x7f0a0182;

    public static int id_H1 = 0x7f0a0294;

    public static int id_H2 = 0x7f0a0350;

    public static int id_I = 0x7f0a00af;

    public static int id_I0 = 0x7f0a0194;

    public static int id_I1 = 0x7f0a0295;

    public static int id_I2 = 0x7f0a0361;

    public static int id_J = 0x7f0a00b6;

    public static int id_J0 = 0x7f0a0195;

    public static int id_J1 = 0x7f0a0296;

    public static int id_J2 = 0x7f0a0362;

    public static int id_K = 0x7f0a00b8;

    public static int id_K0 = 0x7f0a0197;

    public static int id_K1 = 0x7f0a0297;

    public static int id_K2 = 0x7f0a036f;

    public static int id_L = 0x7f0a00bc;

    public static int id_L0 = 0x7f0a0198;

    public static int id_L1 = 0x7f0a0298;

    public static int id_L2 = 0x7f0a0377;

    public static int id_M = 0x7f0a00c3;

    public static int id_M0 = 0x7f0a019b;

    public static int id_M1 = 0x7f0a0299;

    public static int id_M2 = 0x7f0a0378;

    public static int id_N = 0x7f0a00c4;

    public static int id_N0 = 0x7f0a01a5;

    public static int id_N1 = 0x7f0a029a;

    public static int id_N2 = 0x7f0a0382;

    public static int id_O = 0x7f0a00c5;

    public static int id_O0 = 0x7f0a01a9;

    public static int id_O1 = 0x7f0a029c;

    public static int id_O2 = 0x7f0a03a2;

    public static int id_P = 0x7f0a00c6;

    public static int id_P0 = 0x7f0a01af;

    public static int id_P1 = 0x7f0a029d;

    public static int id_P2 = 0x7f0a03a7;

    public static int id_Q = 0x7f0a00c7;

    public static int id_Q0 = 0x7f0a01b7;

    public static int id_Q1 = 0x7f0a02b9;

    public static int id_Q2 = 0x7f0a03a8;

    public static int id_R = 0x7f0a00c8;

    public static int id_R0 = 0x7f0a01b8;

    public static int id_R1 = 0x7f0a02ba;

    public static int id_R2 = 0x7f0a03b2;

    public static int id_S = 0x7f0a00c9;

    public static int id_S0 = 0x7f0a01bc;

    public static int id_S1 = 0x7f0a02bc;

    public static int id_S2 = 0x7f0a03b6;

    public static int id_T = 0x7f0a00ca;

    public static int id_T0 = 0x7f0a01bd;

    /**
     * From T to Z the uppercase letters have only the plain, 0 and 1 forms. The A2 band therefore
     * ends at id_S2 0x7f0a03b6, the highest lettered value in this class.
     */
    public static int id_T1 = 0x7f0a02c2;

    public static int id_U = 0x7f0a00cb;

    public static int id_U0 = 0x7f0a01bf;

    public static int id_U1 = 0x7f0a02cb;

    public static int id_V = 0x7f0a00cc;

    public static int id_V0 = 0x7f0a01c4;

    public static int id_V1 = 0x7f0a02cc;

    public static int id_W = 0x7f0a00cd;

    public static int id_W0 = 0x7f0a01c5;

    public static int id_W1 = 0x7f0a02cf;

    public static int id_X = 0x7f0a00ce;

    public static int id_X0 = 0x7f0a01c6;

    public static int id_X1 = 0x7f0a02d0;

    public static int id_Y = 0x7f0a00cf;

    public static int id_Y0 = 0x7f0a01c7;

    public static int id_Y1 = 0x7f0a02d2;

    public static int id_Z = 0x7f0a00d0;

    public static int id_Z0 = 0x7f0a01c8;

    public static int id_Z1 = 0x7f0a02d3;

    /**
     * id_a 0x7f0a0031 is the lowest lettered value. The plain lowercase band ends at id_z
     * 0x7f0a0077, below every uppercase value.
     */
    public static int id_a = 0x7f0a0031;

    public static int id_a0 = 0x7f0a00d6;

    /**
     * id_a1 0x7f0a01c9 comes directly after id_Z0 0x7f0a01c8, at the boundary between the 0 and 1
     * bands.
     */
    public static int id_a1 = 0x7f0a01c9;

    public static int id_a2 = 0x7f0a02d6;

    public static int id_b = 0x7f0a003d;

    public static int id_b0 = 0x7f0a00d7;

    public static int id_b1 = 0x7f0a01ca;

    public static int id_b2 = 0x7f0a02d7;

    public static int id_c = 0x7f0a0042;

    public static int id_c0 = 0x7f0a00d8;

    public static int id_c1 = 0x7f0a01cb;

    public static int id_c2 = 0x7f0a02d9;

    public static int id_d = 0x7f0a0043;

    public static int id_d0 = 0x7f0a00d9;

    public static int id_d1 = 0x7f0a01cc;

    public static int id_d2 = 0x7f0a02da;

    public static int id_e = 0x7f0a0044;

    public static int id_e0 = 0x7f0a00db;

    public static int id_e1 = 0x7f0a01cd;

    public static int id_e2 = 0x7f0a02db;

    public static int id_f = 0x7f0a0045;

    public static int id_f0 = 0x7f0a00dc;

    public static int id_f1 = 0x7f0a01ce;

    public static int id_f2 = 0x7f0a02de;

    public static int id_g = 0x7f0a0046;

    public static int id_g0 = 0x7f0a00dd;

    public static int id_g1 = 0x7f0a01cf;

    public static int id_g2 = 0x7f0a02eb;

    public static int id_h = 0x7f0a0047;

    public static int id_h0 = 0x7f0a00de;

    public static int id_h1 = 0x7f0a01d0;

    public static int id_h2 = 0x7f0a02ec;

    public static int id_i = 0x7f0a0048;

    public static int id_i0 = 0x7f0a00e1;

    public static int id_i1 = 0x7f0a01d1;

    public static int id_i2 = 0x7f0a02fa;

    public static int id_j = 0x7f0a0049;

    public static int id_j0 = 0x7f0a00e2;

    public static int id_j1 = 0x7f0a01d2;

    public static int id_j2 = 0x7f0a02fd;

    public static int id_k = 0x7f0a004a;

    public static int id_k0 = 0x7f0a00ea;

    public static int id_k1 = 0x7f0a01d3;

    public static int id_k2 = 0x7f0a0301;

    public static int id_l = 0x7f0a004b;

    public static int id_l0 = 0x7f0a0103;

    public static int id_l1 = 0x7f0a01d4;

    public static int id_l2 = 0x7f0a0305;

    public static int id_m = 0x7f0a004c;

    public static int id_m0 = 0x7f0a0104;

    public static int id_m1 = 0x7f0a01d6;

    public static int id_m2 = 0x7f0a0307;

    public static int id_n = 0x7f0a004d;

    public static int id_n0 = 0x7f0a0107;

    public static int id_n1 = 0x7f0a01db;

    public static int id_n2 = 0x7f0a0308;

    public static int id_o = 0x7f0a004f;

    public static int id_o0 = 0x7f0a010d;

    public static int id_o1 = 0x7f0a01e9;

    public static int id_o2 = 0x7f0a0309;

    public static int id_p = 0x7f0a0050;

    public static int id_p0 = 0x7f0a0116;

    public static int id_p1 = 0x7f0a01ea;

    public static int id_p2 = 0x7f0a030a;

    public static int id_q = 0x7f0a0056;

    public static int id_q0 = 0x7f0a0118;

    public static int id_q1 = 0x7f0a01eb;

    public static int id_q2 = 0x7f0a030b;

    public static int id_r = 0x7f0a0057;

    public static int id_r0 = 0x7f0a012a;

    public static int id_r1 = 0x7f0a01ec;

    public static int id_r2 = 0x7f0a030c;

    public static int id_s = 0x7f0a0058;

    public static int id_s0 = 0x7f0a012b;

    public static int id_s1 = 0x7f0a01ee;

    public static int id_s2 = 0x7f0a030d;

    public static int id_t = 0x7f0a005a;

    public static int id_t0 = 0x7f0a012c;

    public static int id_t1 = 0x7f0a01f2;

    public static int id_t2 = 0x7f0a030e;

    public static int id_u = 0x7f0a005b;

    public static int id_u0 = 0x7f0a012e;

    public static int id_u1 = 0x7f0a01f3;

    public static int id_u2 = 0x7f0a030f;

    public static int id_v = 0x7f0a005d;

    public static int id_v0 = 0x7f0a012f;

    public static int id_v1 = 0x7f0a01f4;

    public static int id_v2 = 0x7f0a0310;

    public static int id_w = 0x7f0a005e;

    public static int id_w0 = 0x7f0a0139;

    public static int id_w1 = 0x7f0a01f5;

    public static int id_w2 = 0x7f0a0311;

    public static int id_x = 0x7f0a005f;

    public static int id_x0 = 0x7f0a013a;

    /**
     * The a1 band runs in small steps up to id_w1 0x7f0a01f5, then jumps to id_x1 0x7f0a0275. The
     * order still holds through id_z1 0x7f0a0283 and id_A1 0x7f0a0284.
     */
    public static int id_x1 = 0x7f0a0275;

    public static int id_x2 = 0x7f0a0312;

    public static int id_y = 0x7f0a0064;

    public static int id_y0 = 0x7f0a013b;

    public static int id_y1 = 0x7f0a0282;

    public static int id_y2 = 0x7f0a0313;

    public static int id_z = 0x7f0a0077;

    public static int id_z0 = 0x7f0a013c;

    public static int id_z1 = 0x7f0a0283;

    /**
     * id_z2 0x7f0a0314 and id_A2 0x7f0a0315 are adjacent; this is the last band boundary among the
     * lettered fields.
     */
    public static int id_z2 = 0x7f0a0314;

    // the names the program reads, from the generated R
    public static int actionButton = R.id.actionButton;

    /**
     * Each named field has exactly the name of the R.id entry it reads. If a view ID is renamed in
     * a layout, the matching line here no longer compiles until it is renamed too.
     */
    public static int actionMessage = R.id.actionMessage;

    /**
     * Navigation action IDs are generated into R.id alongside view IDs, so this field is read like
     * any other.
     */
    public static int action_notificationFragment_to_categoryFragment = R.id.action_notificationFragment_to_categoryFragment;

    public static int avatar = R.id.avatar;

    /**
     * barrier and cardBarrier read different R.id entries; renaming or removing one leaves the
     * other untouched.
     */
    public static int barrier = R.id.barrier;

    public static int bodyText = R.id.bodyText;

    public static int bottomNavigation = R.id.bottomNavigation;

    public static int captionText = R.id.captionText;

    public static int card = R.id.card;

    public static int cardBarrier = R.id.cardBarrier;

    public static int cardDivider = R.id.cardDivider;

    public static int cardFooter = R.id.cardFooter;

    /**
     * cardImage and cardImageView are separate IDs, as are cardTitle, cardTitleText and
     * cardSubtitle. Picking the wrong one still compiles, since all are ints, but it points at a
     * different view.
     */
    public static int cardImage = R.id.cardImage;

    public static int cardImageView = R.id.cardImageView;

    public static int cardPrimaryText = R.id.cardPrimaryText;

    public static int cardProgressBar = R.id.cardProgressBar;

    public static int cardSecondaryText = R.id.cardSecondaryText;

    public static int cardSubtitle = R.id.cardSubtitle;

    public static int cardTitle = R.id.cardTitle;

    public static int cardTitleText = R.id.cardTitleText;

    public static int carousel = R.id.carousel;

    public static int carouselProgressBar = R.id.carouselProgressBar;

    public static int carouselTabLayout = R.id.carouselTabLayout;

    public static int castButton = R.id.castButton;

    public static int channelSwitchView = R.id.channelSwitchView;

    public static int closeIcon = R.id.closeIcon;

    /**
     * confirmButton, confirmText and confirmPasswordInput are three R.id entries that share only a
     * prefix.
     */
    public static int confirmButton = R.id.confirmButton;

    public static int confirmPasswordInput = R.id.confirmPasswordInput;

    public static int confirmText = R.id.confirmText;

    public static int containerImage = R.id.containerImage;

    public static int contentContainer = R.id.contentContainer;

    public static int contentGroup = R.id.contentGroup;

    public static int contentLayout = R.id.contentLayout;

    public static int darkThemeAction = R.id.darkThemeAction;

    public static int detailDivider = R.id.detailDivider;

    public static int detailFirstButton = R.id.detailFirstButton;

    public static int detailFooter = R.id.detailFooter;

    public static int detailIcon = R.id.detailIcon;

    public static int detailPrimaryText = R.id.detailPrimaryText;

    public static int detailProgressBar = R.id.detailProgressBar;

    public static int detailRecyclerView = R.id.detailRecyclerView;

    public static int detailSecondButton = R.id.detailSecondButton;

    public static int detailSecondaryText = R.id.detailSecondaryText;

    /**
     * detailSubtitle and detailSubtitleText, like detailTitle and detailTitleText, differ only by
     * the Text suffix and read distinct R entries.
     */
    public static int detailSubtitle = R.id.detailSubtitle;

    public static int detailSubtitleText = R.id.detailSubtitleText;

    public static int detailTertiaryText = R.id.detailTertiaryText;

    public static int detailText = R.id.detailText;

    public static int detailTitle = R.id.detailTitle;

    public static int detailTitleText = R.id.detailTitleText;

    public static int divider = R.id.divider;

    /**
     * The ordinal setting IDs, firstSetting through eleventhSetting, are sorted alphabetically
     * here. eighthSetting and eleventhSetting come first and thirdSetting near the end, so look
     * them up by name, not by position.
     */
    public static int eighthSetting = R.id.eighthSetting;

    public static int eleventhSetting = R.id.eleventhSetting;

    public static int emailButton = R.id.emailButton;

    public static int emailInput = R.id.emailInput;

    public static int emptyText = R.id.emptyText;

    /**
     * epgTab, orderTab and searchTab are R.id entries. They differ from the firstTab to fifthTab
     * navigation IDs in PluralsResources, even where the names look alike.
     */
    public static int epgTab = R.id.epgTab;

    public static int faqItemContainer = R.id.faqItemContainer;

    public static int faqProgressBar = R.id.faqProgressBar;

    public static int faqTitle = R.id.faqTitle;

    public static int fifthSetting = R.id.fifthSetting;

    public static int firstImage = R.id.firstImage;

    public static int firstInput = R.id.firstInput;

    public static int firstSection = R.id.firstSection;

    public static int firstSectionText = R.id.firstSectionText;

    public static int firstSetting = R.id.firstSetting;

    /**
     * footerText differs from loginFooterText, and both differ from cardFooter, detailFooter,
     * panelFooter and progressFooter.
     */
    public static int footerText = R.id.footerText;

    public static int formContainer = R.id.formContainer;

    public static int formMessage = R.id.formMessage;

    public static int formTitle = R.id.formTitle;

    public static int fourthSetting = R.id.fourthSetting;

    public static int fragmentContainer = R.id.fragmentContainer;

    public static int headerDivider = R.id.headerDivider;

    public static int headerImage = R.id.headerImage;

    public static int headerSubtitle = R.id.headerSubtitle;

    public static int headerTitle = R.id.headerTitle;

    public static int hintText = R.id.hintText;

    /**
     * icon and iconImage, and rowIcon and searchIcon further down, each name a distinct R.id
     * entry.
     */
    public static int icon = R.id.icon;

    public static int iconImage = R.id.iconImage;

    public static int imageContainer = R.id.imageContainer;

    public static int inputEditText = R.id.inputEditText;

    public static int inputLabel = R.id.inputLabel;

    /**
     * StyleResources also declares a field named itemImage, which holds R.layout.item_image. With
     * static imports of both classes, an unqualified itemImage is ambiguous and will not compile.
     * Qualified use must pick the class that matches the resource type wanted.
     */
    public static int itemImage = R.id.itemImage;

    public static int itemImageFrame = R.id.itemImageFrame;

    public static int itemList = R.id.itemList;

    public static int itemTextView = R.id.itemTextView;

    public static int label = R.id.label;

    public static int lightThemeAction = R.id.lightThemeAction;

    public static int listProgressBar = R.id.listProgressBar;

    /**
     * Four fields are named recyclerView or end in RecyclerView: recyclerView, listRecyclerView,
     * detailRecyclerView and tabRecyclerView. Each reads its own R.id entry.
     */
    public static int listRecyclerView = R.id.listRecyclerView;

    public static int loadingProgress = R.id.loadingProgress;

    public static int loginButton = R.id.loginButton;

    public static int loginFooterText = R.id.loginFooterText;

    public static int logoAnimationView = R.id.logoAnimationView;

    public static int logoImage = R.id.logoImage;

    public static int logoImageView = R.id.logoImageView;

    public static int navHostContainer = R.id.navHostContainer;

    /**
     * nav_action keeps the snake-case R name, unlike most of its camel-case neighbours.
     */
    public static int nav_action = R.id.nav_action;

    public static int newsletterCheckBox = R.id.newsletterCheckBox;

    public static int newsletterText = R.id.newsletterText;

    public static int ninthSetting = R.id.ninthSetting;

    public static int orderTab = R.id.orderTab;

    public static int panelButton = R.id.panelButton;

    public static int panelContainer = R.id.panelContainer;

    public static int panelFooter = R.id.panelFooter;

    public static int panelSubtitle = R.id.panelSubtitle;

    public static int panelTitle = R.id.panelTitle;

    public static int passwordHintText = R.id.passwordHintText;

    /**
     * passwordInput and confirmPasswordInput are distinct, as are emailInput, queryInput and
     * firstInput to thirdInput.
     */
    public static int passwordInput = R.id.passwordInput;

    /**
     * The player-prefixed IDs, from playerBadgeImage to playerView, each read their own entry and
     * follow the same alphabetical order as the rest.
     */
    public static int playerBadgeImage = R.id.playerBadgeImage;

    public static int playerButtonRow = R.id.playerButtonRow;

    public static int playerCloseImage = R.id.playerCloseImage;

    public static int playerControlsLayout = R.id.playerControlsLayout;

    public static int playerErrorText = R.id.playerErrorText;

    public static int playerIconImage = R.id.playerIconImage;

    public static int playerInfoText = R.id.playerInfoText;

    public static int playerLogoImage = R.id.playerLogoImage;

    public static int playerSubtitleText = R.id.playerSubtitleText;

    public static int playerThumbnailImage = R.id.playerThumbnailImage;

    public static int playerTitleText = R.id.playerTitleText;

    public static int playerView = R.id.playerView;

    public static int primaryButton = R.id.primaryButton;

    public static int primaryList = R.id.primaryList;

    public static int primaryText = R.id.primaryText;

    /**
     * progressBar is one of several progress IDs. cardProgressBar, carouselProgressBar,
     * detailProgressBar, faqProgressBar, listProgressBar and tabProgressBar are all distinct R.id
     * entries.
     */
    public static int progressBar = R.id.progressBar;

    public static int progressDetail = R.id.progressDetail;

    public static int progressFooter = R.id.progressFooter;

    public static int progressSubtitle = R.id.progressSubtitle;

    public static int progressTitle = R.id.progressTitle;

    public static int queryInput = R.id.queryInput;

    public static int recyclerView = R.id.recyclerView;

    public static int registerButton = R.id.registerButton;

    public static int resultList = R.id.resultList;

    /**
     * retryPlaceholder and retryPlaceholderView are two R.id entries; code that swaps them still
     * compiles.
     */
    public static int retryPlaceholder = R.id.retryPlaceholder;

    public static int retryPlaceholderView = R.id.retryPlaceholderView;

    public static int rightLabel = R.id.rightLabel;

    public static int rowIcon = R.id.rowIcon;

    public static int rowLabel = R.id.rowLabel;

    public static int rowSwitch = R.id.rowSwitch;

    public static int searchEmptyText = R.id.searchEmptyText;

    public static int searchIcon = R.id.searchIcon;

    public static int searchTab = R.id.searchTab;

    public static int secondImage = R.id.secondImage;

    public static int secondInput = R.id.secondInput;

    /**
     * secondPlayerView is a separate ID from playerView, so code that addresses both needs both
     * constants.
     */
    public static int secondPlayerView = R.id.secondPlayerView;

    public static int secondSection = R.id.secondSection;

    public static int secondSectionText = R.id.secondSectionText;

    public static int secondSetting = R.id.secondSetting;

    public static int secondaryList = R.id.secondaryList;

    /**
     * The settings-prefixed IDs, settingsContainer to settingsVersionText, are separate from the
     * ordinal setting IDs such as firstSetting.
     */
    public static int settingsContainer = R.id.settingsContainer;

    public static int settingsDivider = R.id.settingsDivider;

    public static int settingsLabelText = R.id.settingsLabelText;

    public static int settingsSubtitleText = R.id.settingsSubtitleText;

    public static int settingsTitleText = R.id.settingsTitleText;

    public static int settingsToggleSwitch = R.id.settingsToggleSwitch;

    public static int settingsValueText = R.id.settingsValueText;

    public static int settingsVersionText = R.id.settingsVersionText;

    public static int seventhSetting = R.id.seventhSetting;

    public static int signUpText = R.id.signUpText;

    public static int singleButton = R.id.singleButton;

    public static int sixthSetting = R.id.sixthSetting;

    public static int statusText = R.id.statusText;

    public static int submitButton = R.id.submitButton;

    public static int subtitle = R.id.subtitle;

    public static int subtitleText = R.id.subtitleText;

    /**
     * switchControl, rowSwitch, settingsToggleSwitch and toggle each read their own R.id entry;
     * none is an alias of another.
     */
    public static int switchControl = R.id.switchControl;

    public static int switchLabel = R.id.switchLabel;

    /**
     * The five tab-prefixed IDs are distinct entries, and tabTitle is not the same as title or
     * cardTitle.
     */
    public static int tabContainer = R.id.tabContainer;

    public static int tabLayout = R.id.tabLayout;

    public static int tabProgressBar = R.id.tabProgressBar;

    public static int tabRecyclerView = R.id.tabRecyclerView;

    public static int tabTitle = R.id.tabTitle;

    public static int tenthSetting = R.id.tenthSetting;

    public static int termsCheckBox = R.id.termsCheckBox;

    public static int termsText = R.id.termsText;

    /**
     * StyleableResources also has a field named text, but there it is an index into a styleable
     * array, not a view ID. Both are ints, so a mix-up is not caught at compile time.
     */
    public static int text = R.id.text;

    public static int thirdInput = R.id.thirdInput;

    public static int thirdSetting = R.id.thirdSetting;

    /**
     * title and titleText read separate R.id entries, as do subtitle and subtitleText above.
     */
    public static int title = R.id.title;

    public static int titleText = R.id.titleText;

    public static int toggle = R.id.toggle;

    public static int toggleLabel = R.id.toggleLabel;

    public static int topBar = R.id.topBar;

    /**
     * topBar and topBarDetailView are separate entries.
     */
    public static int topBarDetailView = R.id.topBarDetailView;

    public static int webView = R.id.webView;
}
