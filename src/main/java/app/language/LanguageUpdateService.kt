/*
 * Builds a content API client once per service, then fetches content for one language and
 * last-update time.
 */
package app.language

import api.ContentApi
import httpclient.ServiceGenerator
import javax.inject.Inject

class LanguageUpdateService @Inject constructor(serviceGenerator: ServiceGenerator) {
    private val api: ContentApi = serviceGenerator.create(ContentApi::class)

    /**
     * Suspends until the API call returns; two fixed numbers precede the caller's arguments.
     */
    suspend fun fetch(
            language: String,
            lastUpd: Long
    ) = api.getLanguageContent(178, 4095, language, lastUpd)
}
