package app.mapping

/** Thrown by [Mapper]; [reason] is the failure the mapper reports. */
class MappingException(val reason: Throwable) : Exception(reason)
