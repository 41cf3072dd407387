package app.analytics;

import app.provider.PageTrackingMapper;
import app.provider.TrackingEventMapper;
import app.provider.TrackingPropertyMapper;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * FirebaseEventTracker için factory
 * Bağımlılıkları provider'lardan alır
 */
public final class AnalyticsManagerFactory implements Factory {
    /**
     * Provider names differ from what they supply, so position decides: session gives
     * PageTrackingMapper, config TrackingEventMapper, consent TrackingPropertyMapper.
     */
    private final Provider analyticsProvider;
    private final Provider sessionProvider;
    private final Provider configProvider;
    private final Provider consentProvider;

    

    public AnalyticsManagerFactory(
            Provider analyticsProvider,
            Provider sessionProvider,
            Provider configProvider,
            Provider consentProvider) {
        this.analyticsProvider = analyticsProvider;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.consentProvider = consentProvider;
    }

    public static AnalyticsManagerFactory create(
            Provider analyticsProvider,
            Provider sessionProvider,
            Provider configProvider,
            Provider consentProvider) {
        return new AnalyticsManagerFactory(
                analyticsProvider, sessionProvider, configProvider, consentProvider);
    }

    /**
     * Builds the tracker without any provider lookup, for callers that already hold the four
     * dependencies.
     */
    public static FirebaseEventTracker newInstance(
            FirebaseAnalytics analytics,
            PageTrackingMapper sessionManager,
            TrackingEventMapper config,
            TrackingPropertyMapper privacyManager) {
        return new FirebaseEventTracker(analytics, sessionManager, config, privacyManager);
    }

    /**
     * Every call queries all four providers and builds a new tracker. A provider yielding the
     * wrong type fails here with ClassCastException.
     */
    @Override
    public FirebaseEventTracker get() {
        return newInstance(
                (FirebaseAnalytics) analyticsProvider.get(),
                (PageTrackingMapper) sessionProvider.get(),
                (TrackingEventMapper) configProvider.get(),
                (TrackingPropertyMapper) consentProvider.get());
    }
}
