/*
 * Commands the view model sends the form screen: fill address fields, copy inputs into the
 * consumer, or go back.
 */
package br.com.selvenex.smartpromo.view.mydata

import br.com.selvenex.smartpromo.models.FSPAddress

internal sealed class FSPMyDataFormAction {
    data class FillAddressFields(val address: FSPAddress): FSPMyDataFormAction()
    object FillConsumer: FSPMyDataFormAction()
    object Back: FSPMyDataFormAction()
}
