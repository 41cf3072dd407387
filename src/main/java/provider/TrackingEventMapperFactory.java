/*
 * Builds a TrackingEventMapper from five other mappers: VOD play, live play, stream play, login
 * and page error. Because the factory holds a Provider for each of them, it can be built before
 * any mapper exists. Each get call queries the five providers and passes their results to combine,
 * which calls the TrackingEventMapper constructor. Callers that already hold the five mappers can
 * call combine directly without a factory.
 */
package provider;

import app.provider.LoginTrackingMapper;
import app.provider.PageErrorTrackingMapper;
import app.provider.PlayLiveTrackingMapper;
import app.provider.PlayStreamTrackingMapper;
import app.provider.PlayVodTrackingMapper;
import app.provider.TrackingEventMapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrackingEventMapperFactory implements Factory<TrackingEventMapper> {
    /**
     * Providers are stored rather than mapper instances, so each get call asks every provider
     * again. Whether that yields new or shared mappers depends on the providers passed in.
     */
    private final Provider<PlayVodTrackingMapper> playVodProvider;
    private final Provider<PlayLiveTrackingMapper> playLiveProvider;
    private final Provider<PlayStreamTrackingMapper> playStreamProvider;
    private final Provider<LoginTrackingMapper> loginProvider;
    private final Provider<PageErrorTrackingMapper> pageErrorProvider;

    public TrackingEventMapperFactory(
            Provider<PlayVodTrackingMapper> playVodProvider,
            Provider<PlayLiveTrackingMapper> playLiveProvider,
            Provider<PlayStreamTrackingMapper> playStreamProvider,
            Provider<LoginTrackingMapper> loginProvider,
            Provider<PageErrorTrackingMapper> pageErrorProvider
    ) {
        this.playVodProvider = playVodProvider;
        this.playLiveProvider = playLiveProvider;
        this.playStreamProvider = playStreamProvider;
        this.loginProvider = loginProvider;
        this.pageErrorProvider = pageErrorProvider;
    }

    /**
     * Static counterpart to the constructor. It takes the same five providers in the same order.
     */
    public static TrackingEventMapperFactory of(
            Provider<PlayVodTrackingMapper> playVodProvider,
            Provider<PlayLiveTrackingMapper> playLiveProvider,
            Provider<PlayStreamTrackingMapper> playStreamProvider,
            Provider<LoginTrackingMapper> loginProvider,
            Provider<PageErrorTrackingMapper> pageErrorProvider
    ) {
        return new TrackingEventMapperFactory(playVodProvider, playLiveProvider, playStreamProvider,
                loginProvider, pageErrorProvider);
    }

    /**
     * Needs no factory instance. The parameters follow the TrackingEventMapper constructor's
     * order: VOD, live, stream, login, page error.
     */
    public static TrackingEventMapper combine(
            PlayVodTrackingMapper playVod,
            PlayLiveTrackingMapper playLive,
            PlayStreamTrackingMapper playStream,
            LoginTrackingMapper login,
            PageErrorTrackingMapper pageError
    ) {
        return new TrackingEventMapper(playVod, playLive, playStream, login, pageError);
    }

    @Override
    public TrackingEventMapper get() {
        // Java evaluates these arguments left to right, so the providers are asked in the order
        // VOD, live, stream, login, page error. Each parameter has a distinct type, so the
        // compiler rejects a call with the arguments out of order.
        return combine(
                playVodProvider.get(),
                playLiveProvider.get(),
                playStreamProvider.get(),
                loginProvider.get(),
                pageErrorProvider.get()
        );
    }
}

// Dagger factory for TrackingEventMapper
