package app.setup

import android.app.Application
import android.content.Context
import app.config.AppConfig

class AppModule {
    /**
     * Returns the application itself; it is already a Context.
     */
    fun provideAppConfig(): AppConfig = AppConfig("4.0.0", 919883, "prod")

    fun provideContext(application: Application): Context = application
}
