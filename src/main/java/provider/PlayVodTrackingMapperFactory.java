/*
 * Supplies PlayVodTrackingMapper to Dagger from one stateless factory kept in a holder class. get
 * forwards to create, which returns a newly constructed mapper on every call.
 */
package provider;

import app.provider.PlayVodTrackingMapper;

import dagger.internal.Factory;

public final class PlayVodTrackingMapperFactory implements Factory<PlayVodTrackingMapper> {
    private static final class SingletonHolder {
        static final PlayVodTrackingMapperFactory INSTANCE = new PlayVodTrackingMapperFactory();
    }

    public static PlayVodTrackingMapperFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static PlayVodTrackingMapper create() {
        return new PlayVodTrackingMapper();
    }

    @Override
    public PlayVodTrackingMapper get() {
        return create();
    }
}

// Dagger factory for PlayVodTrackingMapper
