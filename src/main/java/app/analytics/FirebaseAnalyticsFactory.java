/*
 * Obtains the FirebaseAnalytics instance from the module. Each get() asks the context provider for
 * a Context, casts it, and passes it to the module's provideFirebaseAnalytics.
 */
package app.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Provides-method factory for the FirebaseAnalytics instance.
 */
public final class FirebaseAnalyticsFactory implements Factory {
    private final AnalyticsModule module;
    private final Provider contextProvider;

    public FirebaseAnalyticsFactory(AnalyticsModule module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static FirebaseAnalyticsFactory create(
            AnalyticsModule module,
            Provider contextProvider) {
        return new FirebaseAnalyticsFactory(module, contextProvider);
    }

    public static FirebaseAnalytics provideFirebaseAnalytics(
            AnalyticsModule module,
            Context context) {
        // A null result from the module becomes a NullPointerException here. This factory calls
        // the module anew on each get(), so any reuse of one FirebaseAnalytics instance across
        // calls depends on the module.
        return Preconditions.checkNotNullFromProvides(module.provideFirebaseAnalytics(context));
    }

    @Override
    public FirebaseAnalytics get() {
        return provideFirebaseAnalytics(module, (Context) contextProvider.get());
    }
}
