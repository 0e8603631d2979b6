/*
 * Creates two channels from the injected spec: a default-importance base channel named after the
 * app and a low-importance update channel. Without a NotificationManager it does nothing.
 */
package notificationfeature

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import javax.inject.Inject
import notifications.NotificationChannelSpec

class NotificationFeature @Inject constructor(private val context: Context, private val spec: NotificationChannelSpec) {
    fun notificationChannelsUseCase() = this

    fun createChannels() = context.getSystemService(NotificationManager::class.java)?.createNotificationChannels(listOf(
        NotificationChannel(spec.baseChannelId, spec.appName, NotificationManager.IMPORTANCE_DEFAULT),
        NotificationChannel(spec.updateChannelId, spec.updatingTitle, NotificationManager.IMPORTANCE_LOW)
    ))
}
