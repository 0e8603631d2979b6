// Stand-in for AppCompatDelegate (served only as an Android AAR): keeps the flag it is given.
package androidx.appcompat.app

object AppCompatDelegate {
    var vectorsFromResources = false

    fun setCompatVectorFromResourcesEnabled(enabled: Boolean) = run { vectorsFromResources = enabled }
}
