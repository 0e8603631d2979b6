package screens

interface ScreenFactory

interface ScreenFactoriesProvider {
    fun getScreenFactories(): Map<Class<out ScreenFactory>, @JvmSuppressWildcards jc.a_2<ScreenFactory>>
}
