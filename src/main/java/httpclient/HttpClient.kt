/*
 * Builds the HTTP stack. ClientModule assembles an OkHttp client from the given interceptors and
 * the token authenticator. ServiceGeneratorImpl builds one Retrofit with Gson on its first create
 * call, and only then reads the base URL and client through their lambdas. On an auth challenge,
 * TokenAuthenticatorImpl posts the stored refresh token to auth/refresh, saves the returned pair
 * and retries once with the new access token.
 */
package httpclient

import com.google.gson.Gson
import kotlin.reflect.KClass
import okhttp3.Authenticator
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import tokens.TokenRepository

class ClientModule(interceptors: List<Interceptor>, tokenAuthenticator: TokenAuthenticator) {
    val httpClient = OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }.authenticator(tokenAuthenticator).build()
}

interface ServiceGenerator {
    fun <T : Any> create(service: KClass<T>): T
}

class ServiceGeneratorImpl(gson: Gson, httpClient: () -> OkHttpClient, baseUrl: () -> String) : ServiceGenerator {
    private val retrofit by lazy {
        Retrofit.Builder().baseUrl(baseUrl()).client(httpClient()).addConverterFactory(GsonConverterFactory.create(gson)).build()
    }

    override fun <T : Any> create(service: KClass<T>): T = retrofit.create(service.java)
}

interface TokenAuthenticator : Authenticator

class TokenAuthenticatorImpl(private val tokenRepository: TokenRepository, private val gson: Gson, private val baseUrl: () -> String) :
    TokenAuthenticator {
    private class Tokens(val accessToken: String?, val refreshToken: String?)

    /**
     * A separate client without the authenticator, so a 401 from the refresh call cannot re-enter
     * authenticate.
     */
    private val client = OkHttpClient()

    override fun authenticate(route: Route?, response: Response): Request? {
        // The retried request carries the stored token: give up rather than refresh again.
        if (response.request.header("Authorization") == "Bearer ${tokenRepository.accessToken}") return null
        val refreshToken = tokenRepository.refreshToken ?: return null
        val refresh = Request.Builder().url(baseUrl() + "auth/refresh").post(FormBody.Builder().add("refreshToken", refreshToken).build())
        val tokens = runCatching {
            // A network failure, a non-2xx reply or a body that does not parse gives null, which
            // ends the retry.
            client.newCall(refresh.build()).execute().use { if (it.isSuccessful) gson.fromJson(it.body!!.charStream(), Tokens::class.java) else null }
        }.getOrNull() ?: return null
        tokenRepository.accessToken = tokens.accessToken
        tokenRepository.refreshToken = tokens.refreshToken
        return response.request.newBuilder().header("Authorization", "Bearer ${tokens.accessToken}").build()
    }
}
