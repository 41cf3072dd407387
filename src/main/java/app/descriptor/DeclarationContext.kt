/*
 * Wraps a declaration descriptor with a receiver type, passed with the optional original to
 * ContextBase, and exposes a nullable type context as TypeContextOwner.
 */
package app.descriptor

import descriptors.DeclarationDescriptor
import types.KotlinType
import typesystem.TypeContext

@Suppress("KDocMissingDocumentation")
class DeclarationContext(
    val declarationDescriptor: DeclarationDescriptor,
    receiverType: KotlinType,
    private val typeContext: TypeContext?,
    original: DefaultTypeHolder?
) : ContextBase(receiverType, original), TypeContextOwner {

    override fun getTypeContext() = typeContext

    override fun toString() = "Cxt { $declarationDescriptor }"
}
