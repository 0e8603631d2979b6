// Stand-in for the portal server (https://portal.example/): on 127.0.0.1, answers ContentApi's language content
// request with the data file's entries newer than the given time.
package portal

import api.LanguageContent
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress

class PortalServer(dataFile: File) : Closeable {
    private class Entry(val language: String, val key: String, val value: String, val updated: Long)

    private val gson = Gson()
    private val entries = gson.fromJson(dataFile.readText(), Array<Entry>::class.java)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/content/language") { exchange ->
            val query = exchange.requestURI.query.split("&", "=").chunked(2).associate { it[0] to it[1] }
            val since = query.getValue("lastUpd").toLong()
            val newer = entries.filter { it.language == query["lng"] && it.updated > since }
            val body = gson.toJson(LanguageContent(newer.associate { it.key to it.value }, newer.maxOfOrNull { it.updated } ?: since))
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
