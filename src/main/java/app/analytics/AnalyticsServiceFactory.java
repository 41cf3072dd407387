package app.analytics;

import tracking.EventTracker;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * EventTracker için Provides method factory
 * FirebaseEventTracker'ı EventTracker olarak sağlar
 */
public final class AnalyticsServiceFactory implements Factory {
    private final AnalyticsModule module;
    private final Provider dependencyProvider;

    public AnalyticsServiceFactory(AnalyticsModule module, Provider dependencyProvider) {
        this.module = module;
        this.dependencyProvider = dependencyProvider;
    }

    public static AnalyticsServiceFactory create(
            AnalyticsModule module,
            Provider dependencyProvider) {
        return new AnalyticsServiceFactory(module, dependencyProvider);
    }

    /**
     * Exposes the concrete FirebaseEventTracker under the EventTracker type. The module decides
     * which object is returned.
     */
    public static EventTracker provideAnalyticsService(
            AnalyticsModule module,
            FirebaseEventTracker analyticsManager) {
        return (EventTracker) Preconditions.checkNotNullFromProvides(module.provideEventTracker(analyticsManager));
    }

    /**
     * dependencyProvider must yield a FirebaseEventTracker, otherwise the cast throws
     * ClassCastException on each get().
     */
    @Override
    public EventTracker get() {
        return provideAnalyticsService(module, (FirebaseEventTracker) dependencyProvider.get());
    }
}
