/*
 * Reads the stored theme name as a ThemeEnum, AS_SYSTEM when none is stored; an unknown name
 * throws.
 */
package themescenario

import android.content.SharedPreferences
import com.dordenex.core.models.ThemeEnum
import javax.inject.Inject

class GetThemeScenario @Inject constructor(private val prefs: SharedPreferences) {
    operator fun invoke() = prefs.getString("theme", null)?.let { ThemeEnum.valueOf(it) } ?: ThemeEnum.AS_SYSTEM
}
