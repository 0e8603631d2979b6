// Stand-in for AppCompatDelegate (served only as an Android AAR): sets nothing.
package androidx.appcompat.app

object AppCompatDelegate {
    fun setCompatVectorFromResourcesEnabled(enabled: Boolean) = Unit
}
