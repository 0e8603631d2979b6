/*
 * Stores translations in SharedPreferences as "translation.<language>.<key>" and holds the current
 * language's set in a volatile map; the language is the stored one, or else the system default.
 * translationsInitializer reads storage only. load fetches the changes since the saved update
 * time, writes them with the new time and rereads every stored key, so earlier keys remain. A
 * failed fetch changes nothing.
 */
package translations

import android.content.SharedPreferences
import app.language.LanguageUpdateService
import java.util.Locale
import javax.inject.Inject

class TranslationsFeature @Inject constructor(private val prefs: SharedPreferences, private val languageUpdateService: LanguageUpdateService) {
    @Volatile
    var translations: Map<String, String> = emptyMap()
        private set

    fun currentLanguageProvider(): () -> String = { prefs.getString("language", null) ?: Locale.getDefault().language }

    fun translationsLoader() = this

    fun translationsInitializer(): () -> Unit = { translations = stored(currentLanguageProvider()()) }

    private fun prefix(language: String) = "translation.$language."

    /**
     * removePrefix returns a key that does not match unchanged, and takeIf drops it;
     * "translation.fr.old" gives "old".
     */
    private fun stored(language: String) = prefs.all.mapNotNull { (key, value) ->
        key.removePrefix(prefix(language)).takeIf { it != key }?.to(value as String)
    }.toMap()

    suspend fun load() {
        val language = currentLanguageProvider()()
        val content = languageUpdateService.fetch(language, prefs.getLong(LAST_UPDATE + language, 0))
        val editor = prefs.edit()
        content.translations.forEach { (key, value) -> editor.putString(prefix(language) + key, value) }
        editor.putLong(LAST_UPDATE + language, content.lastUpdate).apply()
        translations = stored(language)
    }

    companion object {
        const val LAST_UPDATE = "translations_last_update."
    }
}
