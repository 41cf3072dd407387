/*
 * Supplies an AppConfig built from fixed literals and returns the given Application itself as the
 * Context.
 */
package app.setup

import android.app.Application
import android.content.Context
import app.config.AppConfig

class AppModule {
    fun provideAppConfig(): AppConfig = AppConfig("4.0.0", 919883, "prod")

    fun provideContext(application: Application): Context = application
}
