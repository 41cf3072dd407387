package app.resources

import android.app.Activity
import android.content.res.Resources

/**
 * Gives the component the Resources of the Activity it was built for.
 */
class ResourcesModule {
    fun provideResources(activity: Activity): Resources = activity.resources
}
