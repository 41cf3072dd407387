package sdk

import android.app.Application
import com.google.firebase.FirebaseApp

/**
 * Starts the Firebase SDKs (messaging, analytics, crashlytics) for the application.
 */
object SdkInitializer {
    fun initialize(application: Application) {
        FirebaseApp.initializeApp(application)
    }
}
