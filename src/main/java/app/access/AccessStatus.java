/*
 * Declares three enum constants with no added behavior; ordinals follow declaration order.
 */
package app.access;

public enum AccessStatus {
    BLOCKED, PAID, FREE;
}
