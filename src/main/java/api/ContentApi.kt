/*
 * Retrofit suspend GET on content/language that sends ids, language and last update time as query
 * parameters and decodes the reply into a LanguageContent translation map with its update time.
 */
package api

import retrofit2.http.GET
import retrofit2.http.Query

interface ContentApi {
    @GET("content/language")
    suspend fun getLanguageContent(
        @Query("projectId") projectId: Int, @Query("refId") refId: Int, @Query("lng") language: String, @Query("lastUpd") lastUpd: Long
    ): LanguageContent
}

class LanguageContent(val translations: Map<String, String>, val lastUpdate: Long)
