/*
 * Builds the app's object graph by hand in Dagger's generated style and exposes it through
 * AppComponent. createFactory returns a factory whose create call makes the three modules and an
 * implementation that wires providers in initialize. Only providers wrapped in DoubleCheck keep
 * one instance; the rest build a new object on each get. The sport API, the HTTP client factory
 * and the push token use case depend on each other in a loop, which is closed with a delegate
 * provider and a lazy handle. registerDeviceUseCase builds its repository chain from helper
 * methods on every call.
 */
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

public abstract class AppComponents {
    public static AppComponent.Factory createFactory() {
        return new ComponentFactory();
    }

    private static final class ComponentFactory implements AppComponent.Factory {
        @Override
        public AppComponent create(Application application) {
            // Rejects a null application here, before any provider can hand it to the context
            // module.
            Preconditions.checkNotNull(application);
            return new AppComponentImpl(new RepositoryModule(), new NetworkModule(), new AppModule(), application);
        }
    }

    private static final class AppComponentImpl implements AppComponent {
        private final AppComponentImpl self = this;

        private Provider applicationSupplier;

        private Provider responseMapperProvider;

        private Provider deviceStorageProvider;

        private Provider contextSupplier;

        private Provider moshiProvider;

        private Provider sportApiProvider;

        private Provider pushTokenRepositoryProvider;

        private Provider pushRegisterRepositoryProvider;

        private Provider getPushTokenUseCaseProvider;

        private Provider deviceIdentityStoreProvider;

        private Provider okHttpFactoryProvider;

        private Provider retrofitFactoryProvider;

        private Provider apiFactoryProvider;

        /**
         * Kept only for the helper methods, which call the module directly instead of going
         * through the providers.
         */
        private final RepositoryModule repositoryModule;

        private AppComponentImpl(RepositoryModule repositoryModule, NetworkModule networkModule, AppModule appModule, Application applicationInstance) {
            this.repositoryModule = repositoryModule;
            initialize(repositoryModule, networkModule, appModule, applicationInstance);
        }

        /**
         * Each provider reads the provider fields it is built on when get() is called, so every
         * field must be assigned before the first get(), or it reads null.
         */
        private void initialize(RepositoryModule repositoryModule, NetworkModule networkModule, AppModule appModule, Application applicationInstance) {
            // Returns the application passed to create, the same object on every get.
            applicationSupplier = InstanceFactory.create(applicationInstance);
            // Cached, so provideContext runs once per component and every DeviceStorage receives
            // the same context.
            contextSupplier = DoubleCheck.provider((Provider) () -> appModule.provideContext((Application) applicationSupplier.get()));
            moshiProvider = DoubleCheck.provider((Provider) () -> networkModule.provideMoshi());
            // Not cached: each get makes a new DeviceStorage over the shared context, and the same
            // holds for the store, mapper and repository providers below.
            deviceStorageProvider = () -> new DeviceStorage((Context) contextSupplier.get());

            deviceIdentityStoreProvider = () -> repositoryModule.provideStorageService((DeviceStorage) deviceStorageProvider.get());
            responseMapperProvider = () -> new ResponseMapper((Moshi) moshiProvider.get(), new ErrorMapper());
            // The delegate breaks a cycle: pushTokenRepositoryProvider needs the API provider, which
            // depends through apiFactoryProvider, retrofitFactoryProvider, okHttpFactoryProvider,
            // getPushTokenUseCaseProvider and pushRegisterRepositoryProvider on
            // pushTokenRepositoryProvider itself.
            sportApiProvider = new DelegateFactory();

            pushTokenRepositoryProvider = () -> new PushTokenRepository((SportApi) sportApiProvider.get(), (ResponseMapper) responseMapperProvider.get(), (DeviceStorage) deviceStorageProvider.get());
            pushRegisterRepositoryProvider = () -> repositoryModule.providePushRegisterRepository((PushTokenRepository) pushTokenRepositoryProvider.get());
            
            getPushTokenUseCaseProvider = () -> new GetPushTokenUseCase((PushRegisterRepository) pushRegisterRepositoryProvider.get());
            // The use case goes in as a Lazy, so building OkHttpFactory does not yet ask for the
            // sport API. Only the first get on that Lazy walks the chain back to the API, which by
            // then has its delegate set, and the Lazy keeps that result for later calls.
            okHttpFactoryProvider = DoubleCheck.provider((Provider) () -> new OkHttpFactory((Context) contextSupplier.get(), (DeviceIdentityStore) deviceIdentityStoreProvider.get(), DoubleCheck.lazy(getPushTokenUseCaseProvider)));

            // Cached like the HTTP factory, so OkHttpFactory, RetrofitFactory and ApiFactory are
            // each built at most once per component.
            retrofitFactoryProvider = DoubleCheck.provider((Provider) () -> new RetrofitFactory((Moshi) moshiProvider.get(), (OkHttpFactory) okHttpFactoryProvider.get()));

            apiFactoryProvider = DoubleCheck.provider((Provider) () -> new ApiFactory((RetrofitFactory) retrofitFactoryProvider.get()));
            
            // sportApiProvider is already handed out above; its target is set once the API provider exists
            DelegateFactory.setDelegate(sportApiProvider, DoubleCheck.provider((Provider) () -> networkModule.provideSportApi((ApiFactory) apiFactoryProvider.get())));
        }

        /**
         * Reads the API through sportApiProvider, so this may only run after initialize has set its
         * target, which the constructor ensures.
         */
        private PushTokenRepository pushTokenRepository() {
            return new PushTokenRepository(
                    (SportApi) sportApiProvider.get(),
                    responseMapper(),
                    deviceStorage()
            );
        }

        /**
         * Mirrors pushRegisterRepositoryProvider but calls the helpers directly, giving a new
         * repository and token repository on each call.
         */
        private PushRegisterRepository pushRegisterRepository() {
            return repositoryModule.providePushRegisterRepository(
                    pushTokenRepository()
            );
        }

        /**
         * A new ErrorMapper each time, paired with the single cached Moshi instance.
         */
        private ResponseMapper responseMapper() {
            return new ResponseMapper(
                    (Moshi) moshiProvider.get(),
                    new ErrorMapper()
            );
        }

        private DeviceStorage deviceStorage() {
            return new DeviceStorage(
                    (Context) contextSupplier.get()
            );
        }

        @Override
        public RegisterDeviceUseCase registerDeviceUseCase() {
            // Satisfies the registration entry point; each caller gets its own use case and
            // repositories, while the API, Moshi and context stay shared.
            return new RegisterDeviceUseCase(pushRegisterRepository());
        }
    }
}
