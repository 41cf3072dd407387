package app.analytics;

import tracking.EventTracker;

import inject.InstanceFactory;
import inject.InstanceProvider;
import inject.ProvisionChecks;

/**
 * EventTracker için Provides method factory
 * FirebaseEventTracker'ı EventTracker olarak sağlar
 */
public final class AnalyticsServiceFactory implements InstanceFactory {
    private final AnalyticsModule module;
    private final InstanceProvider dependencyProvider;

    public AnalyticsServiceFactory(AnalyticsModule module, InstanceProvider dependencyProvider) {
        this.module = module;
        this.dependencyProvider = dependencyProvider;
    }

    public static AnalyticsServiceFactory create(
            AnalyticsModule module,
            InstanceProvider dependencyProvider) {
        return new AnalyticsServiceFactory(module, dependencyProvider);
    }

    /**
     * Exposes the concrete FirebaseEventTracker under the EventTracker type. The module decides
     * which object is returned.
     */
    public static EventTracker provideAnalyticsService(
            AnalyticsModule module,
            FirebaseEventTracker analyticsManager) {
        return (EventTracker) ProvisionChecks.requireProvided(module.provideEventTracker(analyticsManager));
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
