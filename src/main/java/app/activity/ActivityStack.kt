/*
 * Records activities as they are created and drops them when they are destroyed, so finishAll can
 * close whatever is still open. The single shared instance is the one the application registers
 * for lifecycle callbacks.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/** The app's open activities, in the order they were created. */
class ActivityStack : Application.ActivityLifecycleCallbacks {
  /**
   * Copy-on-write, so finishAll walks a snapshot and removals from onActivityDestroyed during that
   * loop cannot disturb it.
   */
  private val activities = CopyOnWriteArrayList<Activity>()

  /** Finishes every open activity. */
  fun finishAll() {
    for (activity in activities) {
      if (!activity.isFinishing) {
        activity.finish()
      }
    }
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    activities.add(activity)
  }

  override fun onActivityDestroyed(activity: Activity) {
    activities.remove(activity)
  }

  override fun onActivityStarted(activity: Activity) {}

  override fun onActivityResumed(activity: Activity) {}

  override fun onActivityPaused(activity: Activity) {}

  override fun onActivityStopped(activity: Activity) {}

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

  companion object {
    val instance = ActivityStack()
  }
}
