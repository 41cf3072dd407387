package nl.pelvelor.sport1.app.service;

import android.app.Application;
import android.content.Context;

import api.AuthInterceptorFactory;
import api.NetworkModule;
import api.ProvideLoggerFactory;
import api.ProvideOkHttpClientFactory;
import api.ProvideRetrofitFactory;
import api.ProvideSportApiFactory;
import api.SportApi;

import inject.DelegateFactory;
import inject.DoubleCheck;
import inject.InstanceFactory;
import inject.Preconditions;
import inject.Provider;

import logging.ProxyLogger;

import app.push.RegisterDeviceUseCase;
import push.RegisterDeviceUseCaseFactory;

import registration.PushRegisterRepository;

import remote.ConverterFactory;
import remote.ResponseMapper;
import remote.ResponseParser;
import remote.RetrofitFactory;

import repository.PushRepositoryModule;
import repository.RepositoryFactory;
import app.di.repository.RepositoryModule;

import app.setup.AppModule;
import setup.AppModuleProvideContextFactory;

import storage2.DeviceStorage;
import storage.DeviceStorageFactory;

import push.token.PushTokenRepository;
import token.PushTokenRepositoryFactory;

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
         * Order matters: each factory receives the current value of a provider field, so a field
         * must be assigned before it is passed on, or null is captured.
         */
        private void initialize(RepositoryModule networkModule, NetworkModule apiModule, AppModule appModule, Application applicationInstance) {
            applicationSupplier = InstanceFactory.create(applicationInstance);
            contextSupplier = DoubleCheck.provider(AppModuleProvideContextFactory.create(appModule, applicationSupplier));
            retrofit = DoubleCheck.provider(ProvideLoggerFactory.create(apiModule));
            preferences = DeviceStorageFactory.create(contextSupplier);

            httpClient = RepositoryFactory.create(networkModule, preferences);
            dataSourceProvider = RetrofitFactory.create(retrofit, ConverterFactory.create());
            // The delegate breaks a cycle: sessionCacheProvider needs the API provider, which
            // depends through cacheServiceProvider, remoteServiceProvider, repositoryProvider,
            // authHandler and authProvider on sessionCacheProvider itself.
            cacheDelegate = new DelegateFactory();

            // The cast relies on RetrofitFactory.create returning a RetrofitFactory; anything else
            // fails here with ClassCastException.
            sessionCacheProvider = PushTokenRepositoryFactory.create(cacheDelegate, (RetrofitFactory) dataSourceProvider, preferences);
            authProvider = PushRepositoryModule.providePushRepository(networkModule, sessionCacheProvider);
            
            authHandler = RegisterDeviceUseCaseFactory.create(authProvider);
            repositoryProvider = DoubleCheck.provider(AuthInterceptorFactory.create(contextSupplier, httpClient, (RegisterDeviceUseCaseFactory) authHandler));

            remoteServiceProvider = DoubleCheck.provider(ProvideOkHttpClientFactory.create(retrofit, repositoryProvider));

            cacheServiceProvider = DoubleCheck.provider(ProvideRetrofitFactory.create(remoteServiceProvider));
            
            // cacheDelegate is already handed out above; its target is set once the API provider exists
            DelegateFactory.setDelegate(cacheDelegate, DoubleCheck.provider(ProvideSportApiFactory.create(apiModule, cacheServiceProvider)));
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
            return PushRepositoryModule.providePushRegisterRepository(
                    networkModule,
                    createCacheModule()
            );
        }

        private ResponseMapper createRemoteSource() {
            return new ResponseMapper(
                    (ProxyLogger) retrofit.get(),
                    new ResponseParser()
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
