/*
 * Encrypts and decrypts UTF-8 text with AES, keyed by the UTF-8 bytes of an access key. The result
 * is the IV text followed by Base64 ciphertext. encrypt puts the IV it used in front, so decrypt
 * reads the first 16 characters back as that IV. Both log any exception and return null instead of
 * throwing.
 */
package br.com.selvenex.smartpromo.util

import android.util.Base64

import java.util.UUID

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object FSPCryptoUtil {

    private fun generateIV(): String {
        val random = UUID.randomUUID().toString()
        // Takes the first and last 8 characters of a random 36-character UUID string, giving a
        // 16-character ASCII IV, which is the 16 bytes AES needs.
        return random.substring(0, 8) + random.substring(random.length - 8)
    }

    fun encrypt(string: String, accessKey: String, iv: String? = null): String? {
        return try {
            val srcBuff = string.toByteArray(Charsets.UTF_8)
            val ivToUse = iv ?: generateIV()
            val skeySpec = SecretKeySpec(accessKey.toByteArray(Charsets.UTF_8), "AES")
            val cipher: Cipher
            if (ivToUse.isEmpty()) {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
            } else {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val ivSpec = IvParameterSpec(ivToUse.toByteArray(Charsets.UTF_8))
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec)
            }
            val dstBuff = cipher.doFinal(srcBuff)
            // trim drops the trailing newline that Base64.DEFAULT adds, so the text can be stored
            // or sent as one line.
            ivToUse + Base64.encodeToString(dstBuff, Base64.DEFAULT).trim()
        } catch (e: Exception) {
            FSPLog.e("encrypt", e)
            null
        }
    }

    fun decrypt(string: String, accessKey: String): String? {
        return try {
            // Input shorter than 16 characters throws here and yields null.
            val iv: String = string.substring(0, 16)
            val data = string.substring(16, string.length)
            val skeySpec = SecretKeySpec(accessKey.toByteArray(Charsets.UTF_8), "AES")
            val ivSpec = IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec)
            val raw = Base64.decode(data, Base64.DEFAULT)
            val originalBytes = cipher.doFinal(raw)
            String(originalBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            FSPLog.e("decrypt", e)
            null
        }
    }

}
