/*
 * Builds FirebaseEventTracker objects for Dagger. The constructor or create stores four raw
 * providers. Each get() pulls one value from every provider, casts it to the type newInstance
 * expects, and passes the four values to the FirebaseEventTracker constructor. Nothing is cached,
 * so every get() yields a new tracker and asks each provider again.
 */
package app.analytics;

import app.provider.PageTrackingMapper;
import app.provider.TrackingEventMapper;
import app.provider.TrackingPropertyMapper;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for FirebaseEventTracker, taking its dependencies from providers.
 */
public final class AnalyticsManagerFactory implements Factory {
    /**
     * These are raw Provider fields, so their element types are fixed only by the casts in get().
     * A provider of the wrong type fails there with ClassCastException, not when the factory is
     * built.
     */
    private final Provider analyticsProvider;
    private final Provider trackingPageMapperProvider;
    private final Provider trackingEventMapperProvider;
    private final Provider trackingPropertyMapperProvider;

    

    public AnalyticsManagerFactory(
            Provider analyticsProvider,
            Provider trackingPageMapperProvider,
            Provider trackingEventMapperProvider,
            Provider trackingPropertyMapperProvider) {
        this.analyticsProvider = analyticsProvider;
        this.trackingPageMapperProvider = trackingPageMapperProvider;
        this.trackingEventMapperProvider = trackingEventMapperProvider;
        this.trackingPropertyMapperProvider = trackingPropertyMapperProvider;
    }

    public static AnalyticsManagerFactory create(
            Provider analyticsProvider,
            Provider trackingPageMapperProvider,
            Provider trackingEventMapperProvider,
            Provider trackingPropertyMapperProvider) {
        return new AnalyticsManagerFactory(
                analyticsProvider, trackingPageMapperProvider, trackingEventMapperProvider, trackingPropertyMapperProvider);
    }

    public static FirebaseEventTracker newInstance(
            FirebaseAnalytics analytics,
            PageTrackingMapper trackingPageMapper,
            TrackingEventMapper trackingEventMapper,
            TrackingPropertyMapper trackingPropertyMapper) {
        return new FirebaseEventTracker(analytics, trackingPageMapper, trackingEventMapper, trackingPropertyMapper);
    }

    @Override
    public FirebaseEventTracker get() {
        // Arguments are evaluated left to right, so the providers are asked in the order
        // analytics, page mapper, event mapper, property mapper. No null check happens in this
        // class.
        return newInstance(
                (FirebaseAnalytics) analyticsProvider.get(),
                (PageTrackingMapper) trackingPageMapperProvider.get(),
                (TrackingEventMapper) trackingEventMapperProvider.get(),
                (TrackingPropertyMapper) trackingPropertyMapperProvider.get());
    }
}
