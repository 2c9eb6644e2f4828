/*
 * Holds format patterns for CNPJ, CPF, phone, CEP and date fields, with # marking each character
 * position; DATE follows the same day/month/year order as the date extensions.
 */
package br.com.selvenex.smartpromo.util.extensions

object FSPMask {
    const val CNPJ = "##.###.###/####-##"
    const val CPF = "###.###.###-##"
    const val PHONE = "(##) #####-####"
    const val CEP = "#####-###"
    const val DATE = "##/##/####"
}
