package dex

import android.content.Context
import androidx.multidex.MultiDex
import java.io.File

/** Installs the secondary dex files where the VM does not load them itself. */
object SecondaryDexInstaller {
    /** ART (VM version 2 and later) loads every dex file of the APK. */
    @JvmStatic
    val isVmCapable: Boolean
        get() = (System.getProperty("java.vm.version") ?: "").split('.')[0].toIntOrNull()?.let { it >= 2 } ?: false

    @JvmStatic
    fun install(context: Context, sourceApk: File, dataDir: File) {
        MultiDex.install(context)
    }
}
