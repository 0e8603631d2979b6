package app.providers

import app.network.AppComponent

class FeatureDependenciesProvider(private val appComponent: () -> AppComponent) {
    fun languageUpdateService() = appComponent().languageUpdateService()
    fun notificationChannelSpec() = appComponent().notificationChannelSpec()
    fun appInfo() = appComponent().appInfo()
}

// No ui binding needs anything from the app yet.
class UiDependenciesProvider(private val appComponent: () -> AppComponent)
