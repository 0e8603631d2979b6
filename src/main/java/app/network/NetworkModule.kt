/*
 * Wires the Dagger HTTP stack for the app. Each interceptor comes from its own provider method and
 * is bundled with the token authenticator into a singleton ClientModule. The ServiceGenerator
 * receives that module through Lazy, so the OkHttpClient is only built when the generator first
 * asks for it. The base and fallback URLs come from private helpers that Dagger never sees and
 * that are reached only through lambdas.
 */
package app.network

import com.google.gson.Gson
import dagger.Lazy
import dagger.Module
import dagger.Provides
import httpclient.ClientModule
import httpclient.ServiceGenerator
import httpclient.ServiceGeneratorImpl
import httpclient.TokenAuthenticator
import httpclient.TokenAuthenticatorImpl
import interceptors.HeaderParamsInterceptor
import interceptors.HostInterceptor
import interceptors.ServerErrorInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import testsection.TestSectionFeatureApi
import tokens.TokenRepository
import javax.inject.Singleton

@Module
interface NetworkModule {

    companion object {

        private fun provideBaseUrl(): String = "https://portal.example/"

        /**
         * Like provideBaseUrl, this is reached only through the lambda handed to
         * ServiceGeneratorImpl.
         */
        private fun provideFallbackUrl(): String = "https://portal.example/"

        /**
         * The list fixes the order in which the interceptors reach ClientModule: header params,
         * logging, server error, then host.
         */
        @Provides
        @Singleton
        fun provideClientModule(
            loggingInterceptor: HttpLoggingInterceptor,
            serverErrorInterceptor: ServerErrorInterceptor,
            headerParamsInterceptor: HeaderParamsInterceptor,
            hostInterceptor: HostInterceptor,
            tokenAuthenticator: TokenAuthenticator
        ): ClientModule = ClientModule(
            listOf(headerParamsInterceptor, loggingInterceptor, serverErrorInterceptor, hostInterceptor),
            tokenAuthenticator
        )

        /**
         * Dagger's Lazy builds the ClientModule on the first get() and returns that same instance
         * on later calls.
         */
        private fun provideHttpClient(clientModule: Lazy<ClientModule>): OkHttpClient = clientModule.get().httpClient

        /**
         * Both the HTTP client and the fallback URL are passed as lambdas. Neither is resolved
         * while the generator is being provided.
         */
        @Provides
        @Singleton
        fun provideServiceGenerator(
            clientModule: Lazy<ClientModule>,
            gson: Gson
        ): ServiceGenerator =
            ServiceGeneratorImpl(gson, { provideHttpClient(clientModule) }, { provideFallbackUrl() })

        @Provides
        fun provideHeaderInterceptor() = HeaderParamsInterceptor(
            "portal.example",
            "102_1"
        )

        @Provides
        fun provideHostInterceptor(
            testSectionFeature: TestSectionFeatureApi,
        ): HostInterceptor {
            // The host interceptor gets its host-selecting use case from the test section feature.
            return HostInterceptor(testSectionFeature.getHostUseCase())
        }

        @Provides
        fun provideLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
            // With level NONE, this interceptor stays in the chain but logs nothing.
            level = HttpLoggingInterceptor.Level.NONE
        }

        @Provides
        @Singleton
        fun provideTokenAuthenticator(
            tokenRepository: TokenRepository,
            loggingInterceptor: HttpLoggingInterceptor,
            serverErrorInterceptor: ServerErrorInterceptor,
            headerParamsInterceptor: HeaderParamsInterceptor,
            hostInterceptor: HostInterceptor,
            gson: Gson
        ): TokenAuthenticator {
            // The authenticator reads its base URL through this lambda rather than taking a
            // string.
            return TokenAuthenticatorImpl(tokenRepository, gson) { provideBaseUrl() }
        }

        @Provides
        fun provideServerErrorInterceptor(gson: Gson): ServerErrorInterceptor {
            return ServerErrorInterceptor(gson)
        }
    }
}
