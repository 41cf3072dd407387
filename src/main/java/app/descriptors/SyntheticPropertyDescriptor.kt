/*
 * Describes a property read through a getter method and written through an optional setter, named
 * after the overridden property, with visibility and source taken from the getter.
 */
package app.descriptors

import Q4.U_2
import Q4.Z_2
import app.descriptors.f_2

class SyntheticPropertyDescriptor(
    ownerDescriptor: Q4.e_2,
    private val getterMethod: Z_2,
    private val setterMethod: Z_2?,
    private val overriddenProperty: U_2
) : f_2(
    ownerDescriptor,
    R4.g_2.b_5.b(),
    getterMethod.l(),
    getterMethod.getVisibility(),
    setterMethod != null,
    overriddenProperty.name,
    getterMethod.getSource(),
    null,
    Q4.b_2.a_2.DECLARATION,
    false,
    null
)
