/*
 * Messaging service that supplies its dependency component, built only from the application.
 */
package nl.pelvelor.sport1.app.service

import app.messaging.SportMessagingService

class InjectZSTPushService : SportMessagingService() {

    override fun createComponent(): AppComponent {
        return AppComponents.createFactory().create(
            application
        )
    }
}
