/*
 * Application subclass that installs secondary dex files while the base context is being attached.
 * Then, in onCreate, it publishes itself as a static instance, runs bootstrap and SDK setup, and
 * installs a default crash handler. Android calls attachBaseContext before onCreate, so dex
 * installation always comes first. getInstance returns null until onCreate has run.
 */
package com.vellelia.htv

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import bootstrap.Bootstrap
import crash.CrashHandler
import dex.SecondaryDexInstaller
import java.io.File
import logging.Logger
import sdk.Sdk

class TrueIdLiteApplication : Application() {

    companion object {

        private var INSTANCE: TrueIdLiteApplication? = null

        @Synchronized
        fun getInstance(): TrueIdLiteApplication? {
            return INSTANCE
        }

    }

    fun getAppContext(): Context = applicationContext

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this

        // Any exception from these three setup calls is only logged, so startup carries on and the
        // crash handler below is still installed.
        kotlin.runCatching {
            Bootstrap.start(this)
            Sdk.provider = AppSdkProvider()
            Sdk.initialize(this, true)
        }.onFailure {
            Logger.log(it.localizedMessage)
        }

        Thread.setDefaultUncaughtExceptionHandler(
            CrashHandler()
        )
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Install the secondary dex files unless the runtime already loads them
        if (!SecondaryDexInstaller.isVmCapable) {
            try {
                var lAppInfo: ApplicationInfo? = null
                try {
                    lAppInfo = getApplicationInfo()
                } catch (e: RuntimeException) {
                }

                // Install is attempted only when the application info could be read, and its
                // sourceDir and dataDir are passed as files.
                if (lAppInfo != null) {
                    SecondaryDexInstaller.install(this, File(lAppInfo.sourceDir), File(lAppInfo.dataDir))
                }
            } catch (e: Exception) {
                // Any failure during install is rethrown unchecked with the original message, so
                // it propagates out of attachBaseContext.
                throw RuntimeException("MultiDex installation failed (" + e.message + ").")
            }

        }
    }

}
