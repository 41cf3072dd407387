package app.session2

import app.component.SdkComponent

/**
 * The running app's session: it holds the dependency component the screens take their objects from.
 */
class Session(val component: SdkComponent) {
    fun component(): SdkComponent = component
}
