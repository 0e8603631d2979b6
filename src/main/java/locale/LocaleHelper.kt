/*
 * Replaces the context's resource configuration with a copy whose locale is the given language
 * code.
 */
package locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleHelper {
    fun applyLocale(context: Context, language: String) = context.resources.run {
        updateConfiguration(Configuration(configuration).apply { setLocale(Locale(language)) }, displayMetrics)
    }
}
