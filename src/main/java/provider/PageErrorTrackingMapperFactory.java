/*
 * Supplies PageErrorTrackingMapper to Dagger through a single shared factory created lazily by the
 * JVM when the holder is first used. Each get call returns a new mapper from create.
 */
package provider;

import app.provider.PageErrorTrackingMapper;

import dagger.internal.Factory;

public final class PageErrorTrackingMapperFactory implements Factory<PageErrorTrackingMapper> {
    private static final class SingletonHolder {
        static final PageErrorTrackingMapperFactory INSTANCE = new PageErrorTrackingMapperFactory();
    }

    public static PageErrorTrackingMapperFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static PageErrorTrackingMapper create() {
        return new PageErrorTrackingMapper();
    }

    @Override
    public PageErrorTrackingMapper get() {
        return create();
    }
}

// Dagger factory for PageErrorTrackingMapper
