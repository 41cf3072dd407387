/*
 * Declares five enum constants with no fields or methods; ordinals follow declaration order.
 */
package app.access;

public enum AccessMethod {
    LOGIN, PAY, FREE, WATCH, GO_ONLY;
}
