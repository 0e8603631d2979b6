/*
 * Application subclass that builds the app's Dagger graph and runs startup. Four components are
 * created lazily and refer to each other. The first access to appComponent also builds the flow,
 * feature and UI components, and the feature and UI components reach back to appComponent only
 * through lambdas. onCreate injects the fields and then runs the startup steps in a fixed order.
 * Locale handling is gated by the ready flag so that callbacks do nothing until setup ends. The
 * class also serves as the app-wide source of screen factories, flow dependencies and the Compose
 * theme, reachable through the static instance.
 */
package com.dordenex.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatDelegate
import analytics.AppsFlyerLogger
import app.core.AppFlowComponent
import app.core.GlobalErrorHandler
import app.network.AppComponent
import app.network.DaggerAppComponent
import app.providers.FeatureDependenciesProvider
import app.providers.UiDependenciesProvider
import appflow.AppFlowDependenciesProvider
import com.google.firebase.FirebaseApp
import com.dordenex.core.models.ThemeEnum
import com.dordenex.ui_common.extentions.launchCatching
import events.AppEvent
import featurecomponent.DaggerFeatureComponent
import featurecomponent.FeatureComponent
import holder.EventHolder
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.Locale
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import locale.LocaleHelper
import notificationfeature.NotificationFeature
import org.xbet.uikit.compose.theme.ComposeThemePartnerEnum
import org.xbet.uikit.compose.theme.ComposeThemeProvider
import palette.ThemePalette
import partner.PartnerConfig
import partnerconfig.PartnerConfigImpl
import prefs.PrefMigration
import screens.ScreenFactoriesProvider
import screens.ScreenFactory
import themescenario.GetThemeScenario
import translations.TranslationsFeature
import uicomponent.DaggerUiComponent
import uicomponent.UiComponent

class ApplicationLoader : Application(),
    ScreenFactoriesProvider,
    AppFlowDependenciesProvider,
    ComposeThemeProvider {

    /**
     * These lateinit fields are only set by appComponent.inject in onCreate. Reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var translationsFeature: TranslationsFeature
    @Inject lateinit var notificationFeature: NotificationFeature
    @Inject lateinit var prefMigration: PrefMigration
    @Inject lateinit var getThemeScenario: GetThemeScenario
    @Inject lateinit var appsFlyerLogger: AppsFlyerLogger

    /**
     * Stays false unless initLocaleCallbacks reaches its end. While it is false, runWhenReady
     * returns without doing anything.
     */
    private var ready = false
    /**
     * Creating this reads appFlowComponent, featureComponent and uiComponent, so the first access
     * builds all four components.
     */
    val appComponent: AppComponent by lazy { createAppComponent(this) }
    private val featureComponent: FeatureComponent by lazy { createFeatureComponent(this) }
    private val uiComponent: UiComponent by lazy { createUiComponent(this) }
    private val appFlowComponent: AppFlowComponent by lazy { createFlowComponent(this) }
    /**
     * This single instance serves both AppFlowComponent and getAppFlowDependencies.
     */
    private val partnerConfig: PartnerConfig by lazy { createPartnerConfig() }
    private val appScope = CoroutineScope(SupervisorJob())
    val eventHolder: EventHolder<AppEvent> = EventHolder.create(AppEvent())

    init {
        // Set in the constructor, so getInstance works as soon as the Application object exists,
        // before onCreate runs.
        instance = this
    }

    private fun createFlowComponent(loader: ApplicationLoader): AppFlowComponent {
        return AppFlowComponent(loader, loader.partnerConfig)
    }

    private fun createPartnerConfig(): PartnerConfigImpl = PartnerConfigImpl("clover4")

    private fun createFeatureComponent(loader: ApplicationLoader): FeatureComponent {
        // Passed as a lambda because appComponent is still being built when this component is
        // created. Reading it directly would re-enter the appComponent initializer.
        val appComponentProvider = {
            loader.appComponent
        }
        return DaggerFeatureComponent.factory()
            .create(
                "com.dordenex.app",
                22,
                loader,
                FeatureDependenciesProvider(appComponentProvider)
            )
    }

    private fun createAppComponent(loader: ApplicationLoader): AppComponent {
        return DaggerAppComponent.factory().create(
            loader.appFlowComponent,
            loader.featureComponent,
            loader.uiComponent
        )
    }

    private fun createUiComponent(loader: ApplicationLoader): UiComponent {
        val appComponentProvider = {
            loader.appComponent
        }
        // This reads two APIs from featureComponent, so featureComponent is always built before
        // the UI component.
        return DaggerUiComponent.factory()
            .create(
                "com.dordenex.app",
                22,
                loader.featureComponent.featureApi(),
                loader.featureComponent.applicationPreferencesFeatureApi(),
                loader,
                UiDependenciesProvider(appComponentProvider)
            )
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        // Must come before every use of the injected fields below. It is also where the component
        // chain is first built.
        appComponent.inject(this)
        prefMigration.migrate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        notificationFeature.notificationChannelsUseCase().createChannels()
        RxJavaPlugins.setErrorHandler(GlobalErrorHandler())
        // Depends on translationsFeature, so it has to follow injection.
        initLocaleCallbacks()
        // Failures thrown by load are passed to Throwable::printStackTrace instead of propagating
        // out of onCreate.
        appScope.launchCatching(Throwable::printStackTrace) {
            translationsFeature.translationsLoader().load()
        }
        translationsFeature.translationsInitializer().invoke()
        appsFlyerLogger.initialize()
    }

    /**
     * If the device language already equals the chosen one, for example both "en", the method
     * returns early. Then no callbacks are registered and ready stays false.
     */
    private fun initLocaleCallbacks() {
        // Skip work if system already matches the requested language.
        if (Locale.getDefault().language == translationsFeature.currentLanguageProvider().invoke()) {
            return
        }
        // Re-apply translations to activities.
        registerActivityLifecycleCallbacks(
            ActivityLifecycleCallbacksAdapter { activity ->
                runWhenReady(activity) {
                    updateActivityTitle(activity)
                }
            }
        )
        // Re-apply translations when system configuration changes.
        registerComponentCallbacks(
            ComponentCallbacksAdapter {
                // Applies the locale to the application context. The block is empty.
                runWhenReady(
                    context = this,
                    block = {})
            }
        )
        // Set before the startup call, so that it applies the locale. Callbacks that fire before this point do nothing.
        ready = true
        // Applies the chosen locale to the application context once at startup.
        runWhenReady(
            context = this,
            block = {}
        )
    }

    private fun runWhenReady(
        context: Context,
        block: () -> Unit = {}
    ) {
        if (!ready)
            return
        // The language is read on every call, so a language changed later is used by the next
        // callback.
        LocaleHelper.applyLocale(context, translationsFeature.currentLanguageProvider().invoke())
        block()
    }

    private fun updateActivityTitle(activity: Activity) {
        try {
            val info: ActivityInfo = packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
            // A labelRes of 0 means the activity declares no label resource, so its current title
            // is left alone.
            if (info.labelRes != 0) {
                activity.setTitle(info.labelRes)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // The error is printed and swallowed, and the title stays unchanged.
            e.printStackTrace()
        }
    }

    override fun getAppFlowDependencies(): PartnerConfig = partnerConfig
    override fun getScreenFactories(): Map<Class<out ScreenFactory>, @JvmSuppressWildcards Provider<ScreenFactory>> =
        appComponent.getScreenFactories()

    override fun getComposeTheme(): ThemePalette {
        // The partner palette is chosen by theme. DARK and NIGHT fall back to the light palette
        // when the partner defines none, and any other value also gets light.
        return when (getThemeScenario.invoke().resolveTheme()) {
            ThemeEnum.LIGHT -> ComposeThemePartnerEnum.fromPartner("clover4").light
            ThemeEnum.DARK -> ComposeThemePartnerEnum.fromPartner("clover4").dark ?: ComposeThemePartnerEnum.fromPartner("clover4").light
            ThemeEnum.NIGHT -> ComposeThemePartnerEnum.fromPartner("clover4").night ?: ComposeThemePartnerEnum.fromPartner("clover4").light
            else -> ComposeThemePartnerEnum.fromPartner("clover4").light
        }
    }

    private fun ThemeEnum.resolveTheme(): ThemeEnum {
        // Only AS_SYSTEM is resolved here. Every other value is returned as it is.
        if (this == ThemeEnum.AS_SYSTEM) {
            // The masked bits map to DARK only when night mode is on. An undefined mode is treated
            // like day and gives LIGHT.
            return when (resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)) {
                Configuration.UI_MODE_NIGHT_YES -> ThemeEnum.DARK
                Configuration.UI_MODE_NIGHT_NO -> ThemeEnum.LIGHT
                else -> ThemeEnum.LIGHT
            }
        }
        return this
    }

    companion object {
        @Keep
        private val magic: Int = 3

        private lateinit var instance: ApplicationLoader
        fun getInstance(): ApplicationLoader = instance
    }
}
