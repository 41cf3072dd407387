/*
 * Supplies LoginTrackingMapper to Dagger through one shared, stateless factory held in a holder
 * class. Each get call delegates to create, which builds a new mapper with the no-argument
 * constructor.
 */
package provider;

import app.provider.LoginTrackingMapper;

import dagger.internal.Factory;

public final class LoginTrackingMapperFactory implements Factory<LoginTrackingMapper> {
    private static final class SingletonHolder {
        static final LoginTrackingMapperFactory INSTANCE = new LoginTrackingMapperFactory();
    }

    public static LoginTrackingMapperFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static LoginTrackingMapper create() {
        return new LoginTrackingMapper();
    }

    @Override
    public LoginTrackingMapper get() {
        return create();
    }
}

// Dagger factory for LoginTrackingMapper
