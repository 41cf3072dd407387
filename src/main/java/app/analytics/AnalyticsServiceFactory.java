/*
 * Supplies the program's EventTracker through the module. get() takes a FirebaseEventTracker from
 * its provider, hands it to the module's provideEventTracker, and returns whatever that returns
 * after a non-null check. The same module instance is held and reused for every call.
 */
package app.analytics;

import tracking.EventTracker;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Provides-method factory for EventTracker, which supplies the FirebaseEventTracker as the
 * EventTracker.
 */
public final class AnalyticsServiceFactory implements Factory {
    private final AnalyticsModule module;
    private final Provider firebaseEventTrackerProvider;

    public AnalyticsServiceFactory(AnalyticsModule module, Provider firebaseEventTrackerProvider) {
        this.module = module;
        this.firebaseEventTrackerProvider = firebaseEventTrackerProvider;
    }

    public static AnalyticsServiceFactory create(
            AnalyticsModule module,
            Provider firebaseEventTrackerProvider) {
        return new AnalyticsServiceFactory(module, firebaseEventTrackerProvider);
    }

    public static EventTracker provideAnalyticsService(
            AnalyticsModule module,
            FirebaseEventTracker firebaseEventTracker) {
        // checkNotNullFromProvides throws NullPointerException when the module method returns
        // null, so a null EventTracker never leaves this path.
        return Preconditions.checkNotNullFromProvides(module.provideEventTracker(firebaseEventTracker));
    }

    /**
     * firebaseEventTrackerProvider must yield a FirebaseEventTracker, otherwise the cast throws
     * ClassCastException on each get().
     */
    @Override
    public EventTracker get() {
        return provideAnalyticsService(module, (FirebaseEventTracker) firebaseEventTrackerProvider.get());
    }
}
