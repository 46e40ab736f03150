/*
 * Keeps two running totals in atomic references and writes both to the default MMKV store on the
 * IO dispatcher when flushed.
 */
package app.config

import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app's revenue totals not yet logged. */
object AdRevenueStore {
  val adRevenueTotal = AtomicReference<Any>(BigDecimal(0.0))
  val otherRevenueTotal = AtomicReference<Any>(BigDecimal(0.0))

  /** Saves both totals to MMKV. */
  suspend fun flush() = withContext(Dispatchers.IO) {
    // The cast needs each reference to hold a BigDecimal; the total is stored as a double.
    MMKV.defaultMMKV().encode("ad_revenue_total", (adRevenueTotal.get() as BigDecimal).toDouble())
    MMKV.defaultMMKV().encode("other_revenue_total", (otherRevenueTotal.get() as BigDecimal).toDouble())
  }
}
