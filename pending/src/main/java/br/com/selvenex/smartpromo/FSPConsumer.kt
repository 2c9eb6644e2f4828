/*
 * Holds mutable consumer data and converts it into the shared core model. Every field passes
 * through unchanged except the birth date, which becomes "yyyy-MM-dd" text, or null when unset.
 */
package br.com.selvenex.smartpromo

import br.com.selvenex.smartpromo.shared.models.FSPAddress
import br.com.selvenex.smartpromo.shared.models.FSPConsumerCore
import br.com.selvenex.smartpromo.shared.models.FSPGenre

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class FSPConsumer(
    var cpf: String? = null,
    var name: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var genre: FSPGenre? = null,
    var bdate: Date? = null,
    var address: FSPAddress? = null
) {
    internal fun toCore(): FSPConsumerCore = FSPConsumerCore(
        cpf = cpf,
        name = name,
        email = email,
        phone = phone,
        genre = genre,
        bdate = bdate?.let {
            val f = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // Formatting in UTC gives the same day on every device: a Date at UTC midnight would
            // otherwise print as the previous day in zones west of UTC.
            f.timeZone = TimeZone.getTimeZone("UTC")
            f.format(it)
        },
        address = address
    )
}
