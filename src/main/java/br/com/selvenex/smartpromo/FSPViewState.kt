package br.com.selvenex.smartpromo

/**
 * Enum of possible View {@see ViewState}
 */
enum class FSPViewState {
    /**
     * A view is always in exactly one of these four states.
     */
    LOADING,
    LOADED,
    EMPTY,
    ERROR,
}
