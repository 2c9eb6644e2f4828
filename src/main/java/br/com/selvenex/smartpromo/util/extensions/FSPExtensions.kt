/*
 * Holds small general helpers: one runs a block only when all given values are non-null, and the
 * other reads the app's own PackageInfo across API levels.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * The closure receives the values in their given order, typed as non-null, and it is skipped if
 * any of them is null. With no arguments, all() is true, so the closure runs with an empty list.
 */
inline fun <T : Any> ifLet(vararg elements: T?, closure: (List<T>) -> Unit) {
    return if (elements.all { it != null }) closure(elements.filterNotNull()) else Unit
}

val Context.packageInfo: PackageInfo
    get() = packageManager.getPackageInfoCompat(packageName)

@Suppress("DEPRECATION")
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
} else {
    getPackageInfo(packageName, flags)
}
