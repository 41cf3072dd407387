/*
 * Request body that carries the msid, provider key and session strings together.
 */
package nl.pelvelor.sport1.data.authentication.model

data class ConnectKpnBodyEntity(
    val msid: String,
    val providerKey: String,
    val session: String,
)
