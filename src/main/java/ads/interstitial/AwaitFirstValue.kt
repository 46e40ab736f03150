package ads.interstitial

import config.ConfigService
import kotlinx.coroutines.flow.firstOrNull

/** Awaits just the first emitted value, then releases the subscription. */
suspend fun awaitFirstValue() = ConfigService.sharedFlow().firstOrNull()
