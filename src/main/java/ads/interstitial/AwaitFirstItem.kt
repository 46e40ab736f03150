package ads.interstitial

import config.ConfigService
import kotlinx.coroutines.flow.firstOrNull

/** Awaits just the first streamed item, then cancels the collection. */
suspend fun awaitFirstItem() = ConfigService.sharedFlow().firstOrNull()
