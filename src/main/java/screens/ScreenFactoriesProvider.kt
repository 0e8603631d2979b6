/*
 * Marker ScreenFactory type and a source of providers keyed by factory class.
 */
package screens

import javax.inject.Provider

interface ScreenFactory

interface ScreenFactoriesProvider {
    fun getScreenFactories(): Map<Class<out ScreenFactory>, @JvmSuppressWildcards Provider<ScreenFactory>>
}
