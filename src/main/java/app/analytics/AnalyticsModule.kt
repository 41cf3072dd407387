/*
 * Supplies the Firebase Analytics instance for a Context and exposes the Firebase-backed tracker
 * as the generic EventTracker.
 */
package app.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import tracking.EventTracker

class AnalyticsModule {

    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics =
        FirebaseAnalytics.getInstance(context)

    fun provideEventTracker(firebaseEventTracker: FirebaseEventTracker): EventTracker = firebaseEventTracker
}
