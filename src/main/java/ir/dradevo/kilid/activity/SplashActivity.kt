/*
 * At startup, when no lock pattern is stored (null or empty), a backed-up session is parsed into a
 * user and saved to LockPrefs before continueStartup runs.
 */
package ir.dradevo.kilid.activity

import ir.dradevo.kilid.app.AbstractApplication
import unnamed.BaseSplashActivity
import unnamed.LockPrefs
import unnamed.SessionStore
import unnamed.UserParser

class SplashActivity : BaseSplashActivity() {

    override fun onInitialize() {
        restoreUser()
        continueStartup()
    }

    fun restoreUser() {
        val seq = LockPrefs.pattern()
        if (seq==null || seq.isEmpty()) {
            val sessionBackup = SessionStore.open(AbstractApplication.getInstance())
            sessionBackup?.let {
                val user = UserParser(it.read()).parse()
                user?.let {
                    LockPrefs.saveUser(it)
                    // The backup is cleared only after a user was parsed and saved.
                    sessionBackup.clear()
                }
            }
        }
    }
}
