package app.resources;

/**
 * Type byte 0x05. Entries are 2 and 5, not adjacent despite adjacent names.
 */
public abstract class IntegerResources {

    public static int integer_a = 0x7f050002;

    public static int integer_b = 0x7f050005;

}
