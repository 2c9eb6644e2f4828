/*
 * Keeps per-campaign values in the app's private SharedPreferences file, which is named after the
 * package. Every key is a base name plus the campaign ID, so each campaign has its own consumer
 * ID, auth token and tutorial flags. Setters write through apply(). Getters return null or false
 * when nothing was stored for that campaign.
 */
package br.com.selvenex.smartpromo.util

import android.content.Context
import android.content.SharedPreferences

class FSPPreferencesUtil(context: Context)  {

    private val prefs: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * For example, key("authToken", "42") gives "authToken_42", so the same base name never mixes
     * values across campaigns.
     */
    private fun key(key: String, campaignID: String) : String {
        return "${key}_${campaignID}"
    }

    fun setConsumerID(consumerID: String?, campaignID: String) {
        // A null consumerID makes putString remove the key, so a later get returns null again.
        // apply() updates the in-memory copy at once and writes to disk in the background.
        prefs.edit().putString(key("consumerID", campaignID), consumerID).apply()
    }

    fun getConsumerID(campaignID: String): String? {
        return prefs.getString(key("consumerID", campaignID), null)
    }

    fun setAuthToken(token: String?, campaignID: String) {
        prefs.edit().putString(key("authToken", campaignID), token).apply()
    }

    fun getAuthToken(campaignID: String): String? {
        return prefs.getString(key("authToken", campaignID), null)
    }

    /**
     * Tutorial flags are only ever set to true here, and nothing in this class clears them.
     */
    fun setShowedCaptureQrcodeTutorial(campaignID: String) {
        prefs.edit().putBoolean(key("showedCaptureTutorialQrcode", campaignID), true).apply()
    }

    fun showedCaptureQrcodeTutorial(campaignID: String): Boolean {
        return prefs.getBoolean(key("showedCaptureTutorialQrcode", campaignID), false)
    }

    fun setShowedCapturePictureTutorial(campaignID: String) {
        prefs.edit().putBoolean(key("showedCaptureTutorialPicture", campaignID), true).apply()
    }

    fun showedCapturePictureTutorial(campaignID: String): Boolean {
        return prefs.getBoolean(key("showedCaptureTutorialPicture", campaignID), false)
    }

    fun setShowedCaptureManualTutorial(campaignID: String) {
        prefs.edit().putBoolean(key("showedCaptureTutorialManual", campaignID), true).apply()
    }

    fun showedCaptureManualTutorial(campaignID: String): Boolean {
        return prefs.getBoolean(key("showedCaptureTutorialManual", campaignID), false)
    }
}
