/*
 * Dagger component for UI objects such as GetThemeScenario. Its factory binds the package name,
 * version code, feature component, SharedPreferences and context as instances, and
 * GetThemeScenario is built from the bound SharedPreferences.
 */
package uicomponent

import android.content.Context
import android.content.SharedPreferences
import app.providers.UiDependenciesProvider
import dagger.BindsInstance
import dagger.Component
import featurecomponent.FeatureComponent
import themescenario.GetThemeScenario

@Component(dependencies = [UiDependenciesProvider::class])
interface UiComponent {
    fun getThemeScenario(): GetThemeScenario

    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance packageName: String, @BindsInstance versionCode: Int, @BindsInstance featureApi: FeatureComponent,
            @BindsInstance preferences: SharedPreferences, @BindsInstance context: Context, dependencies: UiDependenciesProvider
        ): UiComponent
    }
}
