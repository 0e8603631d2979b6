/*
 * Channel ids and titles NotificationFeature reads, plus an icon resource.
 */
package notifications

interface NotificationChannelSpec {
    val baseChannelId: String
    val updateChannelId: String
    val appName: String
    val updatingTitle: String
    val iconRes: Int
}
