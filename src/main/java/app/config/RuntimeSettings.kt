package app.config

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The app's runtime settings, set from its remote config. */
object RuntimeSettings {
  /** Set once an interstitial has shown. */
  val enabled = AtomicBoolean(false)

  /** Where the app's background work runs. */
  val primaryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  /** When the config was last updated, in epoch milliseconds. */
  @Volatile var lastUpdate = 0L

  /** The app's server address; revenue is posted to it. */
  @Volatile var basePath = ""

  @JvmField @Volatile var retentionHours = 0L

  @JvmField @Volatile var refreshHours = 0L

  /** How long after an update ad revenue is summed for AppsFlyer. */
  fun getRetentionHours(): Long = retentionHours

  /** How long after an update ad revenue is summed for Firebase. */
  fun getRefreshHours(): Long = refreshHours
}
