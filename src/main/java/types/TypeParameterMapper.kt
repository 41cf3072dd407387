package types

import descriptors.ClassDescriptor
import typesystem.TypeConstructorSubstitution
import typeutils.asTypeProjection

abstract class TypeParameterMapper {
    companion object {
        // Maps the type parameters of [from] onto the default types of the type parameters of [to]
        @JvmStatic
        fun mapTypeParameters(from: ClassDescriptor, to: ClassDescriptor): TypeConstructorSubstitution {
            from.declaredTypeParameters.size
            to.declaredTypeParameters.size
            val fromConstructors = from.declaredTypeParameters.map { it.typeConstructor }
            val toProjections = to.declaredTypeParameters.map { asTypeProjection(it.defaultType) }
            // zip pairs parameters by position and stops at the shorter list, so extra parameters
            // on either side stay unmapped.
            return TypeConstructorSubstitution.createByConstructorsMap(fromConstructors.zip(toProjections).toMap())
        }
    }
}
