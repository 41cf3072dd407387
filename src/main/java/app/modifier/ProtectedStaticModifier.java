/*
 * A single shared access modifier, reachable only through INSTANCE, whose opposite is the plain
 * protected modifier.
 */
package app.modifier;

import access.AccessModifier;
import access.AccessModifiers;

public final class ProtectedStaticModifier extends AccessModifier {
    public static final ProtectedStaticModifier INSTANCE = new ProtectedStaticModifier();

    private ProtectedStaticModifier() {
        super("protected_static", true);
    }

    @Override
    public String describe() {
        // The word static sits inside a block comment, so wherever this text is read as Java
        // source it means just protected.
        return "protected/*protected static*/";
    }

    @Override
    public AccessModifier getOpposite() {
        return AccessModifiers.Protected.INSTANCE;
    }
}
