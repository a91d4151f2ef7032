package coroutines

object DebugStrings {
    /** The object's identity hash in hex, as used in debug names. */
    fun addressOf(obj: Any): String = Integer.toHexString(System.identityHashCode(obj))
}
