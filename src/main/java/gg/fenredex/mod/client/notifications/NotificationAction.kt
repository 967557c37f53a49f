package gg.fenredex.mod.client.notifications

import com.google.gson.JsonElement

/**
 * An action of a given [type]; registered instances carry no data, [withData] makes the copy that
 * does. Actions are equal when their types are, so a copy still counts as registered.
 */
abstract class NotificationAction<T> {
    abstract val type: String

    /**
     * Private set: only withData assigns it, on the fresh copy.
     */
    var data: T? = null
        private set

    abstract fun deserialize(data: JsonElement?): T

    /** The data as it is sent to the desktop app. */
    abstract fun serialize(): JsonElement

    abstract fun run()

    /** A fresh instance of the same action, without data. */
    protected abstract fun create(): NotificationAction<T>

    /**
     * Only the copy gets the data; the registered instance stays empty.
     */
    fun withData(data: T): NotificationAction<T> = create().also { it.data = data }

    /**
     * The data is ignored: two url actions with different URLs are equal.
     */
    override fun equals(other: Any?) = other is NotificationAction<*> && other.type == type

    override fun hashCode() = type.hashCode()
}
