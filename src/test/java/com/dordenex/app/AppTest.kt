/*
 * Robolectric tests that boot ApplicationLoader and check startup wiring, translation loading,
 * token refresh, host override, preference migration, theme choice, locale handling and Rx error
 * handling. They use the package-named preferences file and queue canned replies on a
 * MockWebServer that is shut down after each test.
 */
package com.dordenex.app

import android.app.*
import android.content.Context
import app.network.NetworkModule
import com.appsflyer.AppsFlyerLib
import com.dordenex.core.models.ThemeEnum.*
import com.google.gson.Gson
import httpclient.TokenAuthenticatorImpl
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.io.*
import java.util.Locale
import kotlinx.coroutines.*
import okhttp3.*
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.xbet.uikit.compose.theme.ComposeThemePartnerEnum.CLOVER4
import portal.PortalServer
import testsection.TestSectionFeatureApi
import tokens.TokenRepository

// Each test starts once the load that onCreate launched has ended.
@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = (RuntimeEnvironment.getApplication() as ApplicationLoader).apply { awaitLoad() }
    private val prefs = app.getSharedPreferences("com.dordenex.app", Context.MODE_PRIVATE)
    private val translations = app.translationsFeature
    private val server = MockWebServer()

    /**
     * Reads the private appScope by reflection and joins only the children it has now, so jobs
     * started later are not awaited.
     */
    private fun ApplicationLoader.awaitLoad() = runBlocking {
        val scope = ApplicationLoader::class.java.getDeclaredField("appScope").apply { isAccessible = true }.get(this@awaitLoad)
        (scope as CoroutineScope).coroutineContext.job.children.toList().joinAll()
    }

    private fun set(key: String, value: String) = prefs.edit().putString(key, value).apply()

    private fun respond(code: Int, body: String = "") = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /**
     * Sends one GET to the server root and returns the final status after any authenticator
     * retries.
     */
    private fun OkHttpClient.Builder.get() = build().newCall(Request.Builder().url(server.url("/")).build()).execute().code

    private fun load() = runBlocking { translations.translationsLoader().load() }

    @After
    fun tearDown() = server.shutdown()

    // The README's start: prints what it did and the translations from the portal stand-in.
    @Test
    fun start() {
        // Expects the application to be its own singleton instance and the context AppsFlyer was
        // started with.
        assertEquals(listOf(app, app), listOf(ApplicationLoader.getInstance(), AppsFlyerLib.context))
        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels.associate { it.id to it.name }
        assertEquals(mapOf("clover4_id_channel_base" to "Clover", "clover4_id_channel_update" to "Updating"), channels)
        PortalServer(File("stubs/portal/translations.json")).use { set("test_section_host", it.url); load() }
        println("Channels: $channels\nLanguage: ${translations.currentLanguageProvider()()}\nPalette: ${app.getComposeTheme()}\n" +
            "Translations from the portal: ${translations.translations}")
        assertEquals("Welcome", translations.translations["welcome"])
    }

    // A server's error body fails the load with its message and code.
    @Test
    fun translationsLoadWithTheHeaderParamsSinceTheSavedTime() {
        // No language is stored yet, so the provider falls back to the default locale.
        assertEquals(Locale.getDefault().language, translations.currentLanguageProvider()())
        set("test_section_host", server.url("/").toString())
        set("language", "fr")
        set("translation.fr.old", "O")
        // Fills the map from storage alone; no request goes out.
        translations.translationsInitializer()()
        assertEquals(mapOf("old" to "O"), translations.translations)
        // In order, the first load asks from 0 and saves 7, the second asks from 7, and the third
        // gets 400, which ServerErrorInterceptor turns into the IOException.
        repeat(2) { respond(200, """{"translations":{"a":"A"},"lastUpdate":7}""") }
        respond(400, """{"message":"No language","code":17}""")
        load()
        load()
        assertEquals("No language (17)", assertThrows(IOException::class.java) { load() }.message)
        // The failed load leaves the map as the second one wrote it: the old stored key plus the
        // fetched one.
        assertEquals(mapOf("old" to "O", "a" to "A"), translations.translations)
        assertEquals("/content/language?projectId=178&refId=4095&lng=fr&lastUpd=0", server.takeRequest().path)
        val second = server.takeRequest()
        // The query ends in lastUpd=7, so the second request used the saved time.
        assertEquals(listOf("lastUpd=7", "portal.example", "102_1"), listOf(second.path!!.takeLast(9), second.getHeader("X-Domain"), second.getHeader("X-App-Id")))
    }

    @Test
    fun tokenAuthenticatorRefreshesOnceAndHostInterceptorLeavesTheHostWhenNoneIsStored() {
        val tokens = TokenRepository(prefs)
        val client = OkHttpClient.Builder().addInterceptor(NetworkModule.provideHostInterceptor(TestSectionFeatureApi(prefs)))
            .authenticator(TokenAuthenticatorImpl(tokens, Gson()) { server.url("/").toString() })
        // Replies are used in order. The first call gets 401 with no refresh token stored and
        // stops. The second gets 401, its refresh gets 500, and it stops. The third gets 401,
        // refreshes with 200 and retries with Bearer a2. That retry gets 401 and stops, because
        // its header matches the stored token. This makes six requests; the last queued 401 is
        // never used.
        listOf(401, 401, 500, 401).forEach { respond(it) }
        respond(200, """{"accessToken":"a2","refreshToken":"r2"}""")
        respond(401)
        respond(401)
        assertEquals(401, client.get())
        tokens.refreshToken = "r1"
        assertEquals(listOf(401, 401, 6), listOf(client.get(), client.get(), server.requestCount))
        val requests = List(6) { server.takeRequest() }
        assertEquals(
            listOf("/auth/refresh", "refreshToken=r1", "Bearer a2", "a2", "r2"),
            listOf(requests[4].path, requests[4].body.readUtf8(), requests[5].getHeader("Authorization"), tokens.accessToken, tokens.refreshToken)
        )
    }

    @Test
    fun migrationDropsTheUpdateTimesOnANewVersionCodeOnly() {
        val updated = "translations_last_update.fr"
        prefs.edit().putLong(updated, 7).apply()
        // The test expects the stored version code to match already, so the update time survives.
        app.prefMigration.migrate()
        assertTrue(prefs.contains(updated))
        prefs.edit().putInt("version_code", 30).apply()
        app.prefMigration.migrate()
        assertEquals(false to 31, prefs.contains(updated) to prefs.getInt("version_code", 0))
    }

    @Test
    fun composeThemeFollowsTheStoredThemeAndNightMode() {
        val themes = listOf(LIGHT, DARK, NIGHT, AS_SYSTEM).map { set("theme", it.name); app.getComposeTheme() }
        RuntimeEnvironment.setQualifiers("night")
        // CLOVER4 has no night palette, and the test expects NIGHT to give light. AS_SYSTEM, still
        // stored, gives light by day and dark under the night qualifier.
        assertEquals(with(CLOVER4) { listOf(light, dark, light, light, dark) }, themes + app.getComposeTheme())
    }

    @Test
    fun appLanguageIsAppliedToNewActivitiesAndConfigurationChanges() {
        fun activityLanguage() = Robolectric.buildActivity(Activity::class.java).create().get().resources.configuration.locales[0].language
        val system = Locale.getDefault()
        set("language", "fr")
        Locale.setDefault(Locale.FRENCH)
        // onCreate runs again on the same application, so startup reruns with the changed default
        // locale.
        app.onCreate()
        assertEquals("en", activityLanguage())
        Locale.setDefault(system)
        app.onCreate()
        app.awaitLoad()
        assertEquals(listOf("fr", "fr"), listOf(app.resources.configuration.locales[0].language, activityLanguage()))
        RuntimeEnvironment.setQualifiers("en")
        // An English configuration change must not replace the stored language.
        app.onConfigurationChanged(app.resources.configuration)
        assertEquals("fr", app.resources.configuration.locales[0].language)
    }

    @Test
    fun errorHandlerTakesUndeliverableErrorsWithoutEndingTheProcess() {
        // RxJavaPlugins.onError hands an error to the current thread's uncaught handler only when
        // no Rx error handler is installed, so this fails unless startup installed one.
        Thread.currentThread().setUncaughtExceptionHandler { _, error -> fail("$error reached the thread") }
        RxJavaPlugins.onError(IllegalStateException("nobody subscribed"))
        Thread.currentThread().uncaughtExceptionHandler = null
    }
}
