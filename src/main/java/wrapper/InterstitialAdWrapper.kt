package wrapper

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd

/** A loaded interstitial as the app holds it. */
class InterstitialAdWrapper(val ad: PAGInterstitialAd)
