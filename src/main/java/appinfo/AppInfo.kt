/*
 * Read-only build and endpoint details; AppModule binds AppConfig to it, and PrefMigration
 * compares versionCode against storage.
 */
package appinfo

interface AppInfo {
    val packageName: String
    val versionName: String
    val versionCode: Int
    val cdnUrl: String
    val buildNumber: Long
    val suffix: String
    val baseUrl: String
    val isDebug: Boolean
    val flavor: String
    val updateUrl: String
    val fileStorageUrl: String
    val versionLabel: String
}
