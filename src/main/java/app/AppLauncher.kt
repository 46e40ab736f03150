package app

import android.app.Application
import app.activity.ActivityStack
import com.bytedance.sdk.openadsdk.mediation.base.ContextHolder

/** The app's Application: hands its context to the SDK and keeps track of open activities. */
class AppLauncher : Application() {

  override fun onCreate() {
    super.onCreate()
    application = this
    ContextHolder.setContext(this)
    registerActivityLifecycleCallbacks(ActivityStack.instance)
  }

  companion object {
    lateinit var application: Application
  }
}
