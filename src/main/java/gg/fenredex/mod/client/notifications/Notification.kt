package gg.fenredex.mod.client.notifications

/**
 * [duration] is in milliseconds; [action] runs when the notification is clicked.
 */
data class Notification(
    val title: String,
    val message: String,
    val duration: Int = 5000,
    val action: NotificationAction<*>? = null,
)
