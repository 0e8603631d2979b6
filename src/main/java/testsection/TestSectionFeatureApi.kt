/*
 * Gives a lambda that reads the stored test host on each call, null if unset.
 */
package testsection

import android.content.SharedPreferences
import javax.inject.Inject

class TestSectionFeatureApi @Inject constructor(private val prefs: SharedPreferences) {
    fun getHostUseCase(): () -> String? = { prefs.getString("test_section_host", null) }
}
