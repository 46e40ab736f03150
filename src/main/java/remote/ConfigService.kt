package remote

import app.config.RuntimeSettings
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/** Talks to the app's server at [RuntimeSettings.basePath]. */
object ConfigService {

  /** Posts the revenue as JSON; gives the response code, or -1 with no server set. */
  fun sendRevenue(params: JSONObject): Int {
    if (RuntimeSettings.basePath.isEmpty()) {
      return -1
    }
    val connection = URL(RuntimeSettings.basePath).openConnection() as HttpURLConnection
    try {
      connection.requestMethod = "POST"
      connection.doOutput = true
      connection.setRequestProperty("Content-Type", "application/json")
      connection.outputStream.use { it.write(params.toString().toByteArray(Charsets.UTF_8)) }
      return connection.responseCode
    } finally {
      connection.disconnect()
    }
  }
}
