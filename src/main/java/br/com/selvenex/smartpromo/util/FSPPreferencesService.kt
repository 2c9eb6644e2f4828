/*
 * Stores per-campaign consumer IDs, auth tokens and tutorial-shown flags in the app's private
 * SharedPreferences, named after the package. It also keeps a global consumer string and a set of
 * favorites there. Per-campaign values use keys of the form name_campaignID. Writes go through
 * apply, so they are committed asynchronously. Favorites are stored as one string set, which
 * callers pass in and mutate.
 */
package br.com.selvenex.smartpromo.util

import android.content.Context
import android.content.SharedPreferences

class FSPPreferencesService(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * For example, key(AUTH_TOKEN, "42") gives "authToken_42", which keeps each campaign's values
     * apart.
     */
    private fun key(key: String, campaignID: String): String = "${key}_$campaignID"

    fun setConsumerID(consumerID: String?, campaignID: String) {
        // Putting a null value removes the key, so later reads return null.
        prefs.edit().putString(key(CONSUMER_ID, campaignID), consumerID).apply()
    }

    fun getConsumerID(campaignID: String): String? {
        return prefs.getString(key(CONSUMER_ID, campaignID), null)
    }

    fun setAuthToken(token: String?, campaignID: String) {
        prefs.edit().putString(key(AUTH_TOKEN, campaignID), token).apply()
    }

    fun getAuthToken(campaignID: String): String? {
        return prefs.getString(key(AUTH_TOKEN, campaignID), null)
    }

    /**
     * Flags are only ever set to true in this class; no method here clears them.
     */
    fun setShowedCaptureQrcodeTutorial(campaignID: String) {
        prefs.edit().putBoolean(key(SHOWED_CAPTURE_TUTORIAL_QRCODE, campaignID), true).apply()
    }

    fun showedCaptureQrcodeTutorial(campaignID: String): Boolean {
        return prefs.getBoolean(key(SHOWED_CAPTURE_TUTORIAL_QRCODE, campaignID), false)
    }

    fun setShowedCapturePictureTutorial(campaignID: String) {
        prefs.edit().putBoolean(key(SHOWED_CAPTURE_TUTORIAL_PICTURE, campaignID), true).apply()
    }

    fun showedCapturePictureTutorial(campaignID: String): Boolean {
        return prefs.getBoolean(key(SHOWED_CAPTURE_TUTORIAL_PICTURE, campaignID), false)
    }

    fun setShowedCaptureManualTutorial(campaignID: String) {
        prefs.edit().putBoolean(key(SHOWED_CAPTURE_TUTORIAL_MANUAL, campaignID), true).apply()
    }

    fun showedCaptureManualTutorial(campaignID: String): Boolean {
        return prefs.getBoolean(key(SHOWED_CAPTURE_TUTORIAL_MANUAL, campaignID), false)
    }

    fun setConsumer(consumer: String?) {
        prefs.edit().putString(CONSUMER, consumer).apply()
    }

    fun getConsumer(): String? {
        return prefs.getString(CONSUMER, null)
    }

    fun putInFavoriteList(id: String, source: MutableSet<String>) {
        source.add(id)
        // The caller's set is changed in place and written whole, replacing the stored set, so
        // source must hold the full list, as returned by favoriteList.
        prefs.edit().putStringSet(FAVORITE_LIST, source).apply()
    }

    fun removeFromFavoriteList(id: String, source: MutableSet<String>) {
        source.remove(id)
        prefs.edit().putStringSet(FAVORITE_LIST, source).apply()
    }

    fun favoriteList(): Set<String> {
        // Copies the stored set, because the instance getStringSet returns must not be modified. A
        // missing key gives an empty set.
        return prefs.getStringSet(FAVORITE_LIST, null)?.toMutableSet() ?: mutableSetOf()
    }

    companion object {
        const val CONSUMER_ID = "consumerID"
        const val AUTH_TOKEN = "authToken"
        const val SHOWED_CAPTURE_TUTORIAL_QRCODE = "     showedCaptureTutorialQrcode"
        const val SHOWED_CAPTURE_TUTORIAL_MANUAL = "showedCaptureTutorialManual"
        const val SHOWED_CAPTURE_TUTORIAL_PICTURE = "showedCaptureTutorialPicture"
        const val FAVORITE_LIST = "favoriteList"
        const val CONSUMER = "consumer"
    }
}
