package config

import com.bytedance.sdk.openadsdk.mediation.base.settings.MediationSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/** The app's config as a flow. */
object ConfigService {
  private val settings = MutableStateFlow(JSONObject())

  /** The mediation settings in force, as they are when asked for. */
  fun sharedFlow(): StateFlow<JSONObject> {
    settings.value = MediationSettings.getInstance().toJson()
    return settings
  }
}
