/*
 * Three OkHttp interceptors. The first sets X-Domain and X-App-Id on every request. The second
 * moves each request to the scheme, host and port of a URL its lambda returns. The third turns an
 * unsuccessful response whose JSON body has a message into an IOException reading "message
 * (code)".
 */
package interceptors

import com.google.gson.Gson
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class HeaderParamsInterceptor(private val domain: String, private val appId: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("X-Domain", domain).header("X-App-Id", appId).build())
}

class HostInterceptor(private val hostUseCase: () -> String?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A null or unparsable host URL leaves the request as it is; path and query are kept.
        val host = hostUseCase()?.toHttpUrlOrNull() ?: return chain.proceed(request)
        return chain.proceed(request.newBuilder().url(request.url.newBuilder().scheme(host.scheme).host(host.host).port(host.port).build()).build())
    }
}

class ServerErrorInterceptor(private val gson: Gson) : Interceptor {
    private class ServerError(val message: String?, val code: Int)

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.isSuccessful) return response
        /**
         * peekBody reads a copy, so the response can still be returned with its body unread.
         */
        val error = runCatching { gson.fromJson(response.peekBody(Long.MAX_VALUE).charStream(), ServerError::class.java) }
            .getOrNull()?.takeIf { it.message != null } ?: return response
        response.close()
        throw IOException("${error.message} (${error.code})")
    }
}
