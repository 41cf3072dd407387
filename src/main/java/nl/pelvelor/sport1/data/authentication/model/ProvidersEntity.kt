/*
 * Holds a nullable count and provider list; as a plain class, equals compares references.
 */
package nl.pelvelor.sport1.data.authentication.model

class ProvidersEntity(
    val count: Int?,
    val providers: List<ProviderEntity>?
)
