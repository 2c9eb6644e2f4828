/*
 * Holds a message button's label, flags, and optional tap callback given the messenger.
 */
package br.com.selvenex.smartpromo.view.ui.custom

data class FSPMessageButton (
        var title:String,
        var onTap:((FSPMessenger)->Unit)? = null,
        var hidden:Boolean = false,
        var enabled:Boolean = true,
        var destructive:Boolean = false,
)
