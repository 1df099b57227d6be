package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Follows the app's activities and tells LockManager when the last one stops, i.e. when the user
 * has left the app.
 */
class ApplicationMonitor(private val application: Application) : Application.ActivityLifecycleCallbacks {

    private var startedActivities = 0

    fun start() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
        // A configuration change stops and restarts the same screen: the app is not left.
        if (startedActivities == 0 && !activity.isChangingConfigurations) LockManager.getInstance().onAppLeft()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
