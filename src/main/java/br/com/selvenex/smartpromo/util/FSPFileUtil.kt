/*
 * Returns a path in filesDir/smartPromo/tmp without creating the file, after wiping that folder,
 * so each call deletes temp files made earlier.
 */
package br.com.selvenex.smartpromo.util

import android.content.Context

import java.io.File
import java.util.UUID

object FSPFileUtil {

    private const val prefix = "smartPromo"

    fun createTempFile(context: Context, fileName: String = UUID.randomUUID().toString(), ext: String): File {
        val file = File(context.filesDir, "$prefix/tmp")
        file.deleteRecursively()
        file.mkdirs()
        return File(file, "$fileName.$ext")
    }
}
