/*
 * Keys a class by its descriptor and reads its default type from that descriptor on each call,
 * serving as a DefaultTypeHolder.
 */
package app.descriptor

import descriptors.ClassDescriptor
import types.SimpleType

open class ClassKey(private val classDescriptor: ClassDescriptor, original: ClassKey?) :
    DefaultTypeHolder, ClassDescriptorHolder {

    private val root: ClassKey = original ?: this
    private val originalDescriptor: ClassDescriptor =
        classDescriptor

    override fun getDefaultType(): SimpleType = classDescriptor.defaultType

    /**
     * Only the descriptor counts, so keys from one descriptor are equal whatever original they
     * were given.
     */
    override fun equals(other: Any?): Boolean =
        classDescriptor == (other as? ClassKey)?.classDescriptor

    override fun hashCode(): Int = classDescriptor.hashCode()
    final override fun getClassDescriptor() = classDescriptor
    override fun toString() = "Class{${getDefaultType()}}"
}
