/*
 * Two public static int fields that other code may read or reassign.
 */
package app.di;

public abstract class ResourceIds {
    public static int notificationChannelNameId = 2132017527;
    public static int notificationChannelDescriptionId = 2132017526;
}
