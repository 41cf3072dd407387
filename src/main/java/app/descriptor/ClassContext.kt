/*
 * Wraps a class descriptor with a receiver type, handed with the optional original to ContextBase,
 * and exposes a nullable type context through TypeContextOwner.
 */
package app.descriptor

import descriptors.ClassDescriptor
import types.KotlinType
import typesystem.TypeContext

@Suppress("KDocMissingDocumentation")
class ClassContext(
    private val classDescriptor: ClassDescriptor,
    receiverType: KotlinType,
    private val typeContext: TypeContext?,
    original: DefaultTypeHolder?
) : ContextBase(receiverType, original),
    TypeContextOwner {

    override fun getTypeContext() = typeContext
    override fun toString() = "${getType()}: Ctx { $classDescriptor }"
}
