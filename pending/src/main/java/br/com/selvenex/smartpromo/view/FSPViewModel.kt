/*
 * Holds a shared view model and calls its clear when this view model is cleared.
 */
package br.com.selvenex.smartpromo.view

import androidx.lifecycle.ViewModel
import br.com.selvenex.smartpromo.shared.viewmodel.FSPSharedViewModel

abstract class FSPViewModel<T: FSPSharedViewModel>(
    protected val sharedViewModel: T
): ViewModel() {
    override fun onCleared() {
        super.onCleared()
        sharedViewModel.clear()
    }
}
