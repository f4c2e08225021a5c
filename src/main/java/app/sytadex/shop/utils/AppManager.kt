/*
 * Keeps one app-wide stack of open activities so code can reach the top screen or close them all.
 * addActivity pushes and removeActivity drops; finishAllActivity finishes each one and empties the
 * stack, and exitApp also ends the process.
 */
package app.sytadex.shop.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

import java.util.Stack

class AppManager {

    companion object {//伴生对象
        /**
         * Renames the property getter to instanceOf for Java, because its default name getInstance
         * would clash with the function below.
         */
        @get:JvmName("instanceOf")
        val instance by lazy {
            AppManager()
        }

        /** The same instance, for the callers that ask for it in getter form. */
        fun getInstance(): AppManager = instance
    }

    //activity
    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    fun finishAllActivity() {
        for (activity in activityStack) {
            activity.finish()
        }
        activityStack.clear()
    }

    fun getCurrAct(): Activity {
        // Throws NoSuchElementException when no activity is registered.
        return activityStack.lastElement()

    }



    /**
     * 退出应用程序
     */
    fun exitApp(context: Context) {
        finishAllActivity()
        val activityManager = context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.killBackgroundProcesses(context.packageName)
        System.exit(0)

    }

    fun clearAll(){
        activityStack.clear()
    }


}
