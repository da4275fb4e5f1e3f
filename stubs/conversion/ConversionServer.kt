// Stand-in for the conversion server that WebViewModel.checkForConversion asks, for tests and the
// start command: GET /app/data?google_id=..&pack=.. answers true once /app/postback has recorded a
// conversion for that pair, else false.
package conversion

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class ConversionServer {
    private val conversions = ConcurrentHashMap.newKeySet<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** host:port, the value for the app's conversion.server setting. */
    val address get() = "127.0.0.1:${server.address.port}"

    init {
        server.createContext("/app/data") { reply(it, (key(it) in conversions).toString()) }
        server.createContext("/app/postback") { conversions.add(key(it)); reply(it, "ok") }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun key(exchange: HttpExchange): String {
        val query = exchange.requestURI.query.orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        return "${query["google_id"]}|${query["pack"]}"
    }

    private fun reply(exchange: HttpExchange, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
