/*
 * Builds a dependency component from the application and this activity, then publishes it to a
 * global holder and starts a session from it. All of this happens before the base activity's
 * onCreate.
 */
package nl.pelvelor.sport1.app.activity

import android.os.Bundle
import app.component.ComponentHolder
import app.di.ComponentFactory
import app.component.SdkComponent
import app.main.MainActivity
import app.session2.SessionHolder

class InjectActivity : MainActivity() {

    private fun injectDependencies() {
        val component = buildComponent()
        ComponentHolder.setComponent(component)
        SessionHolder.createSession(component)
    }

    private fun buildComponent(): SdkComponent {
        return ComponentFactory.factory().create(
            application, this,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the component and session exist before any base-class
        // setup runs.
        injectDependencies()
        super.onCreate(savedInstanceState)
    }
}
