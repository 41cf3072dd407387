package payment

/** The store holds no purchase to register. */
class NoPurchaseFound : Exception()

/** No match id awaits registration. */
class NoStoredId : Exception()
