/*
 * Supplies the activity's default ViewModel factory on demand, reading the property at each call
 * rather than at construction.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class DefaultViewModelProviderFactoryGetter(
        private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
