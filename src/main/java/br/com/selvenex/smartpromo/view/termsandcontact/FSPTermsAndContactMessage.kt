/*
 * Builds and shows a messenger dialog listing a campaign's contact channels and rule links. show()
 * fills an FSPMessengerItem with a title and an optional message, and inflates the
 * terms-and-contact layout as its only child. Each setup method then hides or wires one view of
 * that layout before the dialog is shown. binding is set inside show() before the setup calls read
 * it, and messenger is assigned at the end of show(), which the link buttons' click handlers rely
 * on.
 */
package br.com.selvenex.smartpromo.view.termsandcontact

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewButtonTextBinding
import br.com.selvenex.smartpromo.databinding.FspViewTermsAndContactBinding
import br.com.selvenex.smartpromo.models.FSPCampaignContact
import br.com.selvenex.smartpromo.models.FSPLink
import br.com.selvenex.smartpromo.services.FSPWebService
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.util.extensions.fromHTML
import br.com.selvenex.smartpromo.util.extensions.packageInfo
import br.com.selvenex.smartpromo.util.extensions.openURL
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import androidx.fragment.app.FragmentActivity

internal class FSPTermsAndContactMessage(
    val activity: FragmentActivity,
    private val message:String? = null,
    private val contact: FSPCampaignContact?,
    private val rulesLinks: List<FSPLink> ?) {

    private lateinit var binding : FspViewTermsAndContactBinding

    /**
     * Assigned only after FSPMessenger.show returns, so it must not be read until the dialog is
     * up; link clicks read it.
     */
    private lateinit var messenger: FSPMessenger

    fun show(){
        val item = FSPMessengerItem()
        item.apply {
            title = activity.getString(R.string.fsp_terms_and_contact_title)
            // The qualified label picks the constructor's message rather than item.message; a null
            // message leaves the item's own value untouched.
            this@FSPTermsAndContactMessage.message?.let { item.message = it }
        }

        // Inflated with no parent and attachToRoot false, so the root view can be handed to the
        // messenger as a child.
        binding = FspViewTermsAndContactBinding.inflate(LayoutInflater.from(activity),null,false).apply {
            item.children = listOf(root)
        }

        setupWhatsAppBtn()
        setupPhoneBtn()
        setupEmailAppBtn()
        setupMessage()


        binding.fspTxtBuild.apply {

            var buildText = context.getString( R.string.fsp_build_version,context.packageInfo.versionName)

            // For example, the build version text gains the suffix " - Homolog" while the web
            // service flag is set.
            if(FSPWebService.isHomolog)
                buildText += " - Homolog"

            text = buildText
        }

        messenger = FSPMessenger(item)
            .show(activity)
    }

    private fun setupWhatsAppBtn(){
        // The button needs both the label and the URL; if either is null or empty, or contact is
        // null, it is hidden.
        if(contact?.whatsApp.isNullOrEmpty() || contact?.whatsAppUrl.isNullOrEmpty())
            binding.fspBtnWhatsApp.visibility = View.GONE
        else{
            binding.fspBtnWhatsApp.apply {
                text = contact?.whatsApp
                setOnClickListener { contact?.whatsAppUrl?.let { it.openURL(activity) } }
            }
        }
    }

    private fun setupPhoneBtn(){
        if(contact?.phone.isNullOrEmpty())
            binding.fspBtnPhone.visibility = View.GONE
        else{
            binding.fspBtnPhone.apply {
                text = contact?.phone
                setOnClickListener {
                    // ACTION_DIAL only opens the dialer with the number prefilled, so no call
                    // permission is involved; a failed start is logged instead of crashing.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:"+ contact?.phone)
                    try {
                        activity.startActivity(intent)
                    }catch (e: Exception){
                        FSPLog.e("Failed on open phone",e)
                    }
                }
            }
        }
    }

    private fun setupEmailAppBtn(){
        if(contact?.email.isNullOrEmpty())
            binding.fspBtnEmail.visibility = View.GONE
        else{
            binding.fspBtnEmail.apply {
                text = contact?.email
                setOnClickListener {
                    // A mailto: URI with ACTION_SENDTO narrows the handlers to email apps.
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data= Uri.parse("mailto:"+ contact?.email)

                    try {
                        activity.startActivity(intent)
                    }catch (e: Exception){
                        FSPLog.e("Failed on open email",e)
                    }
                }
            }
        }
    }

    private fun setupMessage(){
        if( contact?.message.isNullOrEmpty())
            binding.fspTxtMessage.visibility = View.GONE
        else
            binding.fspTxtMessage.text = contact?.message?.fromHTML()

        // Adds one text button per link to fspContent in list order; a null list adds none, and a
        // link with a null url only dismisses the dialog.
        rulesLinks?.forEach { link ->

            var linkBtn = FspViewButtonTextBinding.inflate(activity.layoutInflater).root
            linkBtn.apply {
                text = link.label
                setOnClickListener {
                    messenger.dismiss()
                    link.url?.let { url ->
                        url.openURL(activity)
                    }
                }
            }
            binding.fspContent.addView(linkBtn)
        }

    }
}
