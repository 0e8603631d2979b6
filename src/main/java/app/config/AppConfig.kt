/*
 * Supplies fixed build, version and endpoint values to the rest of the app through the AppInfo
 * interface, and can be injected with no arguments.
 */
package app.config

import appinfo.AppInfo
import javax.inject.Inject

class AppConfig @Inject constructor() : AppInfo {
    override val packageName: String = "com.partners.application.clover4"
    override val versionName: String = "sample-31(372)"
    override val versionCode: Int = 31
    override val cdnUrl: String = "https://cdn.example"
    override val buildNumber: Long = 372L
    override val suffix: String = ""
    /**
     * A slash is appended only when the host lacks one, so the shown host stays unchanged and ends
     * in a slash.
     */
    override val baseUrl: String = let {
        val hostName = "https://portal.example/"
        val endWithSlash = hostName.endsWith("/")
        if (!endWithSlash) "$hostName/" else hostName
    }
    override val isDebug: Boolean = false
    override val flavor: String = ""
    override val updateUrl: String = "https://cdn.example/release/sample/ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    /**
     * Built by plain concatenation, so it depends on baseUrl ending in a slash.
     */
    override val fileStorageUrl: String = "${baseUrl}file-storage"
    override val versionLabel: String = "sample-31(372)"

    private companion object
}
