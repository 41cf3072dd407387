/*
 * Process-wide singleton keeping at most one Session; getSession returns null until createSession
 * has run.
 */
package app.session2

import app.component.SdkComponent

object SessionHolder {
    private var session: Session? = null

    fun getSession(): Session? = session

    /**
     * Each call builds a new Session and replaces any earlier one.
     */
    fun createSession(sdkComponent: SdkComponent) {
        setSession(Session(sdkComponent))
    }

    private fun setSession(session: Session) {
        this@SessionHolder.session = session
    }
}
