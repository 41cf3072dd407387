package app.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import inject.InstanceFactory;
import inject.InstanceProvider;
import inject.ProvisionChecks;

/**
 * Firebase Analytics instance için Provides method factory
 */
public final class FirebaseAnalyticsFactory implements InstanceFactory {
    private final AnalyticsModule module;
    private final InstanceProvider contextProvider;

    public FirebaseAnalyticsFactory(AnalyticsModule module, InstanceProvider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static FirebaseAnalyticsFactory create(
            AnalyticsModule module,
            InstanceProvider contextProvider) {
        return new FirebaseAnalyticsFactory(module, contextProvider);
    }

    /**
     * The static form lets callers pass a Context directly and skip contextProvider.
     */
    public static FirebaseAnalytics provideFirebaseAnalytics(
            AnalyticsModule module,
            Context context) {
        return (FirebaseAnalytics) ProvisionChecks.requireProvided(module.provideFirebaseAnalytics(context));
    }

    /**
     * The Context is resolved on every call. contextProvider must yield a Context, or the cast
     * throws ClassCastException.
     */
    @Override
    public FirebaseAnalytics get() {
        return provideFirebaseAnalytics(module, (Context) contextProvider.get());
    }
}
