/*
 * Supplies the activity's ViewModelStore on demand, reading the property at each call.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreGetter(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
