package ads.interstitial

import config.ConfigService
import kotlinx.coroutines.flow.firstOrNull

/** Awaits just the first emitted signal. */
suspend fun awaitFirstSignal() = ConfigService.sharedFlow().firstOrNull()
