package app.resources;

/**
 * A single layout id: type byte 0x0b, entry 0x000d.
 */
public abstract class LayoutResources {

    public static int layout_a = 0x7f0b000d;

}
