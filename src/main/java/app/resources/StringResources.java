package app.resources;

/**
 * Type byte 0x14 throughout. Ascending order runs string_a–string_z (0x001c–0x00db), then
 * string_A–string_Z (0x00dc–0x0194), then string_a0–string_w0 (0x0195–0x01da).
 */
public abstract class StringResources {

    /**
     * 0x00dc follows string_z at 0x00db with no gap. The step from string_J (0x00e8) to string_K
     * (0x0179) is the largest, 145 entries.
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
     * Names interleave in source, with string_a next to string_a0, but their values are far apart:
     * 0x001c versus 0x0195.
     */
    public static int string_a = 0x7f14001c;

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

    public static int string_z = 0x7f1400db;

}
