/*
 * Describes two notification channels and the strings and icon shown with them, for the
 * notifications feature that consumes NotificationChannelSpec.
 */
package app.config

import android.content.Context
import com.dordenex.app.R
import com.dordenex.ui_core.R as UiCoreR
import javax.inject.Inject
import notifications.NotificationChannelSpec

class NotificationChannels @Inject constructor(private val context: Context) : NotificationChannelSpec {
    override val baseChannelId: String = "clover4_id_channel_base"
    override val updateChannelId: String = "clover4_id_channel_update"
    /**
     * A getter rather than a stored value, so each read calls getString on the injected context
     * again instead of keeping the first result.
     */
    override val appName: String
        get() = context.getString(R.string.app_name)
    override val updatingTitle: String
        get() = context.getString(UiCoreR.string.updating)
    override val iconRes: Int = UiCoreR.drawable.ic_notification_white

    companion object
}
