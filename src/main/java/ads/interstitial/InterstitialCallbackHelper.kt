package ads.interstitial

import app.activity.ActivityStack
import android.os.Bundle
import app.AppLauncher
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.tencent.mmkv.MMKV
import app.config.AdRevenueStore
import app.config.RuntimeSettings
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.launch
import remote.ClientConfig
import remote.ConfigService
import wrapper.InterstitialAdWrapper
import wrapper.StringTable

object InterstitialCallbackHelper {

  fun attachInteractionCallback(wrapper: InterstitialAdWrapper?) {
    wrapper?.ad?.setAdInteractionCallback(InteractionCallback(wrapper))
  }

  class InteractionCallback(
    val wrapper: InterstitialAdWrapper
  ) : PAGInterstitialAdInteractionCallback() {

    override fun onAdDismissed() {
      if (RuntimeSettings.enabled.get()) {
        ActivityStack.instance.finishAll()
      }
      wrapper.ad.setAdInteractionCallback(null)
    }

    override fun onAdShowFailed(model: PAGErrorModel?) {
      ActivityStack.instance.finishAll()
      RuntimeSettings.primaryScope.launch { AdRevenueStore.flush() }
      wrapper.ad.setAdInteractionCallback(null)
    }

    override fun onAdShowed() {
      RuntimeSettings.enabled.set(true)
      RuntimeSettings.primaryScope.launch { AdRevenueStore.flush() }

      RuntimeSettings.primaryScope.launch {
        try {
          AppsFlyerLib.getInstance().logAdRevenue(
            AFAdRevenueData(
              StringTable.decode(byteArrayOf(), byteArrayOf()),
              MediationNetwork.CUSTOM_MEDIATION,
              StringTable.decode(byteArrayOf(), byteArrayOf()),
              BigDecimal(wrapper.ad.pagRevenueInfo?.showEcpm?.cpm!!).divide(BigDecimal(1000)).toDouble()
            ),
            mapOf(
              StringTable.decode(byteArrayOf(), byteArrayOf()) to
                StringTable.decode(byteArrayOf(), byteArrayOf()),
              StringTable.decode(byteArrayOf(), byteArrayOf()) to
                StringTable.decode(byteArrayOf(), byteArrayOf()),
              StringTable.decode(byteArrayOf(), byteArrayOf()) to
                StringTable.decode(byteArrayOf(), byteArrayOf()),
              StringTable.decode(byteArrayOf(), byteArrayOf()) to ""
            )
          )
          if (System.currentTimeMillis() - RuntimeSettings.lastUpdate <= RuntimeSettings.getRetentionHours() * 60 * 60 * 1000) {
            AdRevenueStore.adRevenueTotal.set(
              BigDecimal(wrapper.ad.pagRevenueInfo?.showEcpm?.cpm!!)
                .divide(BigDecimal(1000), 10, RoundingMode.HALF_UP)
                .add(
                  BigDecimal(
                    MMKV.defaultMMKV().decodeDouble(
                      StringTable.decode(byteArrayOf(), byteArrayOf()),
                      0.0
                    )
                  )
                )
            )
            if ((AdRevenueStore.adRevenueTotal.get() as BigDecimal).compareTo(BigDecimal(0.01)) == 1) {
              AppsFlyerLib.getInstance().logEvent(
                AppLauncher.application,
                StringTable.decode(byteArrayOf(), byteArrayOf()),
                mapOf(
                  StringTable.decode(byteArrayOf(), byteArrayOf()) to
                    StringTable.decode(byteArrayOf(), byteArrayOf()),
                  StringTable.decode(byteArrayOf(), byteArrayOf()) to
                    (AdRevenueStore.adRevenueTotal.get() as BigDecimal).toDouble()
                ),
                null
              )
              AdRevenueStore.adRevenueTotal.set(BigDecimal(0.0))
            }
            MMKV.defaultMMKV().encode(
              StringTable.decode(byteArrayOf(), byteArrayOf()),
              (AdRevenueStore.adRevenueTotal.get() as BigDecimal).toDouble()
            )
          }
          if (RuntimeSettings.basePath.contains(StringTable.decode(byteArrayOf(), byteArrayOf()))) {
            if (System.currentTimeMillis() - RuntimeSettings.lastUpdate <= RuntimeSettings.getRefreshHours() * 60 * 60 * 1000) {
              AdRevenueStore.otherRevenueTotal.set(
                BigDecimal(wrapper.ad.pagRevenueInfo?.showEcpm?.cpm!!)
                  .divide(BigDecimal(1000), 10, RoundingMode.HALF_UP)
                  .add(
                    BigDecimal(
                      MMKV.defaultMMKV().decodeDouble(
                        StringTable.decode(byteArrayOf(), byteArrayOf()),
                        0.0
                      )
                    )
                  )
              )
              if ((AdRevenueStore.otherRevenueTotal.get() as BigDecimal).compareTo(BigDecimal(0.01)) == 1) {
                FirebaseAnalytics.getInstance(AppLauncher.application).logEvent(
                  StringTable.decode(byteArrayOf(), byteArrayOf()),
                  Bundle().apply {
                    putDouble(
                      StringTable.decode(byteArrayOf(), byteArrayOf()),
                      (AdRevenueStore.otherRevenueTotal.get() as BigDecimal).toDouble()
                    )
                    putString(
                      StringTable.decode(byteArrayOf(), byteArrayOf()),
                      StringTable.decode(byteArrayOf(), byteArrayOf())
                    )
                    putString(
                      StringTable.decode(byteArrayOf(), byteArrayOf()),
                      StringTable.decode(byteArrayOf(), byteArrayOf())
                    )
                    putString(
                      StringTable.decode(byteArrayOf(), byteArrayOf()),
                      StringTable.decode(byteArrayOf(), byteArrayOf())
                    )
                  }
                )
                AdRevenueStore.otherRevenueTotal.set(BigDecimal(0.0))
              }
              MMKV.defaultMMKV().encode(
                StringTable.decode(byteArrayOf(), byteArrayOf()),
                (AdRevenueStore.otherRevenueTotal.get() as BigDecimal).toDouble()
              )
            }
          }
        } catch (e: Exception) {
          // revenue reporting failures are ignored
        }

        val params = ClientConfig.instance.buildRevenueJson(wrapper)
        ConfigService.sendRevenue(params)
      }
    }
  }
}
