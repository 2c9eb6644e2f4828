/*
 * Enum of consumer genre choices, each tied to a string resource for display.
 */
package br.com.selvenex.smartpromo.models

import androidx.annotation.StringRes
import br.com.selvenex.smartpromo.R
import com.google.gson.annotations.SerializedName

enum class FSPGenre(@StringRes val string: Int) {
    /**
     * The SerializedName codes are what Gson reads and writes in JSON in place of the constant
     * names.
     */
    @SerializedName("N/I") NOT_INFORMED(R.string.fsp_consumer_genre_not_inform),
    @SerializedName("M") MALE(R.string.fsp_consumer_genre_male),
    @SerializedName("F") FEMALE(R.string.fsp_consumer_genre_female),
    @SerializedName("N/B") NOT_BINARY(R.string.fsp_consumer_genre_not_binary),
}
