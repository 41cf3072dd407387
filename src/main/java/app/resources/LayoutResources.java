package app.resources;

/**
 * A single layout id: type byte 0x0b, entry 0x000d.
 */
public abstract class LayoutResources {

    public static int layout_a = 0x7f0b000d;

    // the names the program reads, from the generated R
    public static int bannerInterval = R.integer.bannerInterval;

    public static int channel_span_count = R.integer.channel_span_count;

    public static int fragment_category = R.layout.fragment_category;

    public static int fragment_search = R.layout.fragment_search;

    // the names the program reads, from the generated R
    public static int E = R.layout.epg_channel_item;

    public static int f = R.layout.fragment_connect_kpn;
}
