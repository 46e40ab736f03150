package remote

import org.json.JSONObject
import wrapper.InterstitialAdWrapper

/** Builds what the app sends its server. */
class ClientConfig {

  /** The shown ad's revenue: its ecpm info, or an empty object before a show. */
  fun buildRevenueJson(wrapper: InterstitialAdWrapper): JSONObject {
    val json = JSONObject()
    val ecpm = wrapper.ad.pagRevenueInfo?.showEcpm ?: return json
    return json.put("placement", ecpm.placementId).put("adn", ecpm.adnName).put("slot", ecpm.adnSlotId)
      .put("cpm", ecpm.cpm).put("currency", ecpm.currency)
  }

  companion object {
    val instance = ClientConfig()
  }
}
