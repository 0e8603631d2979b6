/*
 * Dagger component for feature objects. Its factory binds the package name, version code and
 * context as instances and takes a FeatureDependenciesProvider, whose methods supply the language
 * update service, channel spec and app info. FeatureModule opens the private SharedPreferences
 * file named after the package, which the token, translation, migration and test section classes
 * read.
 */
package featurecomponent

import analytics.AppsFlyerLogger
import android.content.Context
import android.content.SharedPreferences
import app.providers.FeatureDependenciesProvider
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import notificationfeature.NotificationFeature
import prefs.PrefMigration
import testsection.TestSectionFeatureApi
import tokens.TokenRepository
import translations.TranslationsFeature

@Component(modules = [FeatureModule::class], dependencies = [FeatureDependenciesProvider::class])
interface FeatureComponent {
    fun featureApi(): FeatureComponent = this
    fun applicationPreferencesFeatureApi(): SharedPreferences
    fun translationsFeature(): TranslationsFeature
    fun notificationFeature(): NotificationFeature
    fun prefMigration(): PrefMigration
    fun appsFlyerLogger(): AppsFlyerLogger
    fun testSectionFeatureApi(): TestSectionFeatureApi
    fun tokenRepository(): TokenRepository

    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance packageName: String, @BindsInstance versionCode: Int, @BindsInstance context: Context,
            dependencies: FeatureDependenciesProvider
        ): FeatureComponent
    }
}

@Module
object FeatureModule {
    /**
     * Unscoped, so each request calls getSharedPreferences again; Android caches one instance per
     * file name, so every consumer sees the same store.
     */
    @Provides
    fun providePreferences(context: Context, packageName: String): SharedPreferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE)
}
