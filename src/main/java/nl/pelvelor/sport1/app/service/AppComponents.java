package nl.pelvelor.sport1.app.service;

import android.app.Application;
import android.content.Context;

import api.ApiFactory;
import api.NetworkModule;
import api.OkHttpFactory;
import api.RetrofitFactory;
import api.SportApi;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.squareup.moshi.Moshi;

import app.push.GetPushTokenUseCase;
import app.push.RegisterDeviceUseCase;

import registration.PushRegisterRepository;

import api.response.ErrorMapper;
import api.response.ResponseMapper;

import app.device.DeviceIdentityStore;
import app.di.repository.RepositoryModule;

import app.setup.AppModule;

import storage2.DeviceStorage;

import push.token.PushTokenRepository;

/**
 * Builds the object graph behind AppComponent; every provider is wired once, from the constructor.
 */
public abstract class AppComponents {
    public static AppComponent.Factory createFactory() {
        return new ComponentFactory();
    }

    private static final class ComponentFactory implements AppComponent.Factory {
        @Override
        public AppComponent create(Application application) {
            // A null application is rejected here, before any provider captures it.
            Preconditions.checkNotNull(application);
            // Each component gets its own new module instances.
            return new AppComponentImpl(new RepositoryModule(), new NetworkModule(), new AppModule(), application);
        }
    }

    private static final class AppComponentImpl implements AppComponent {
        private final AppComponentImpl self = this;

        private Provider applicationSupplier;

        private Provider dataSourceProvider;

        private Provider preferences;

        private Provider contextSupplier;

        private Provider retrofit;

        private Provider cacheDelegate;

        private Provider sessionCacheProvider;

        private Provider authProvider;

        private Provider authHandler;

        private Provider httpClient;

        private Provider repositoryProvider;

        private Provider remoteServiceProvider;

        private Provider cacheServiceProvider;

        private final RepositoryModule networkModule;

        private AppComponentImpl(RepositoryModule networkModule, NetworkModule apiModule, AppModule appModule, Application applicationInstance) {
            this.networkModule = networkModule;
            initialize(networkModule, apiModule, appModule, applicationInstance);
        }

        /**
         * Each provider reads the provider fields it is built on when get() is called, so every
         * field must be assigned before the first get(), or it reads null.
         */
        private void initialize(RepositoryModule networkModule, NetworkModule apiModule, AppModule appModule, Application applicationInstance) {
            applicationSupplier = InstanceFactory.create(applicationInstance);
            contextSupplier = DoubleCheck.provider((Provider) () -> appModule.provideContext((Application) applicationSupplier.get()));
            retrofit = DoubleCheck.provider((Provider) () -> apiModule.provideMoshi());
            preferences = () -> new DeviceStorage((Context) contextSupplier.get());

            httpClient = () -> networkModule.provideStorageService((DeviceStorage) preferences.get());
            dataSourceProvider = () -> new ResponseMapper((Moshi) retrofit.get(), new ErrorMapper());
            // The delegate breaks a cycle: sessionCacheProvider needs the API provider, which
            // depends through cacheServiceProvider, remoteServiceProvider, repositoryProvider,
            // authHandler and authProvider on sessionCacheProvider itself.
            cacheDelegate = new DelegateFactory();

            sessionCacheProvider = () -> new PushTokenRepository((SportApi) cacheDelegate.get(), (ResponseMapper) dataSourceProvider.get(), (DeviceStorage) preferences.get());
            authProvider = () -> networkModule.providePushRegisterRepository((PushTokenRepository) sessionCacheProvider.get());
            
            authHandler = () -> new GetPushTokenUseCase((PushRegisterRepository) authProvider.get());
            repositoryProvider = DoubleCheck.provider((Provider) () -> new OkHttpFactory((Context) contextSupplier.get(), (DeviceIdentityStore) httpClient.get(), DoubleCheck.lazy(authHandler)));

            remoteServiceProvider = DoubleCheck.provider((Provider) () -> new RetrofitFactory((Moshi) retrofit.get(), (OkHttpFactory) repositoryProvider.get()));

            cacheServiceProvider = DoubleCheck.provider((Provider) () -> new ApiFactory((RetrofitFactory) remoteServiceProvider.get()));
            
            // cacheDelegate is already handed out above; its target is set once the API provider exists
            DelegateFactory.setDelegate(cacheDelegate, DoubleCheck.provider((Provider) () -> apiModule.provideSportApi((ApiFactory) cacheServiceProvider.get())));
        }

        /**
         * Reads the API through cacheDelegate, so this may only run after initialize has set its
         * target, which the constructor ensures.
         */
        private PushTokenRepository createCacheModule() {
            return new PushTokenRepository(
                    (SportApi) cacheDelegate.get(),
                    createRemoteSource(),
                    createLocalSource()
            );
        }

        private PushRegisterRepository createAuthComponent() {
            return networkModule.providePushRegisterRepository(
                    createCacheModule()
            );
        }

        private ResponseMapper createRemoteSource() {
            return new ResponseMapper(
                    (Moshi) retrofit.get(),
                    new ErrorMapper()
            );
        }

        private DeviceStorage createLocalSource() {
            return new DeviceStorage(
                    (Context) contextSupplier.get()
            );
        }

        /**
         * Every call builds a new use case with new repositories, mapper, parser and storage; only
         * the providers behind them are shared.
         */
        @Override
        public RegisterDeviceUseCase registerDeviceUseCase() {
            return new RegisterDeviceUseCase(createAuthComponent());
        }
    }
}
