package app.di;

public abstract class ResourceIds {
    /**
     * Both fields are non-final, so any code can reassign them at runtime.
     */
    public static int themeAltId = 2132017527;
    public static int themeId = 2132017526;
}
