/*
 * Dagger singleton graph for the app, built from NetworkModule and AppModule plus three separately
 * built components that its factory takes. It exposes injection into ApplicationLoader, the
 * language update service, the notification channel spec, app info and the screen factory map.
 * AppModule binds AppConfig as AppInfo and NotificationChannels as the channel spec, and provides
 * one Gson for the whole graph.
 */
package app.network

import app.config.AppConfig
import app.config.NotificationChannels
import app.core.AppFlowComponent
import app.language.LanguageUpdateService
import appinfo.AppInfo
import com.dordenex.app.ApplicationLoader
import com.google.gson.Gson
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.Multibinds
import featurecomponent.FeatureComponent
import javax.inject.Provider
import javax.inject.Singleton
import notifications.NotificationChannelSpec
import screens.ScreenFactory
import uicomponent.UiComponent

@Singleton
@Component(modules = [NetworkModule::class, AppModule::class], dependencies = [AppFlowComponent::class, FeatureComponent::class, UiComponent::class])
interface AppComponent {
    fun inject(loader: ApplicationLoader)
    fun getScreenFactories(): Map<Class<out ScreenFactory>, @JvmSuppressWildcards Provider<ScreenFactory>>
    fun languageUpdateService(): LanguageUpdateService
    fun notificationChannelSpec(): NotificationChannelSpec
    fun appInfo(): AppInfo

    @Component.Factory
    interface Factory {
        fun create(appFlowComponent: AppFlowComponent, featureComponent: FeatureComponent, uiComponent: UiComponent): AppComponent
    }
}

@Module
interface AppModule {
    @Binds
    fun bindAppInfo(appConfig: AppConfig): AppInfo

    @Binds
    fun bindNotificationChannelSpec(channels: NotificationChannels): NotificationChannelSpec

    @Multibinds
    fun screenFactories(): Map<Class<out ScreenFactory>, ScreenFactory>

    companion object {
        @Provides
        @Singleton
        fun provideGson() = Gson()
    }
}
