/*
 * Gathers what one messenger item shows: title, text, an optional animation, up to three buttons,
 * placeholder text, an alert flag and extra views. It is built from explicit values or from an
 * FSPMessage.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.view.View
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPMessage

class FSPMessengerItem {

    var title:String? = null
    var message:String? = null
    var lottie: FSPLottie? = null
    var btnPrimary:FSPMessageButton? = null
    var btnSecondary:FSPMessageButton? = null
    var btnTertiary:FSPMessageButton? = null
    var btnPlaceholder:String? = null

    var isAlert = false

    var children:List<View>? = null
    var childrenNoPadding = false

    constructor(
        title: String? = null,
        message:String? = null,
        lottie:FSPLottie? = null,
        btnPrimary:FSPMessageButton? = null,
        btnSecondary:FSPMessageButton? = null,
        btnTertiary:FSPMessageButton? = null,
        btnPlaceholder:String? = null,
        isAlert:Boolean = false,
        contents:List<View>? = null,
        childrenNoPadding:Boolean = false,
    )
    {
        this.title = title
        this.message = message
        this.lottie = lottie
        this.btnPrimary = btnPrimary
        this.btnSecondary = btnSecondary
        this.btnTertiary = btnTertiary
        this.btnPlaceholder = btnPlaceholder
        this.isAlert = isAlert
        this.children = contents
        this.childrenNoPadding = childrenNoPadding
    }

    /**
     * Only title, body, two actions and the animation come from the message; the other fields keep
     * their defaults.
     */
    constructor(message:FSPMessage)
    {
        this.title = message.title
        this.message = message.body
        // Each non-null action text becomes a button with default flags and no tap handler.
        this.btnPrimary = message.primaryAction?.let {
            FSPMessageButton(title = it)
        }
        this.btnSecondary = message.secondaryAction?.let {
            FSPMessageButton(title = it)
        }

        message.lottie?.let {
            // The animation is looked up only when both the message's lottie ID and the global
            // config are present.
            FSPConfig.globalConfig?.let { globalConfig ->
                this.lottie = globalConfig.lottieByID(it)
            }
        }
    }
}
