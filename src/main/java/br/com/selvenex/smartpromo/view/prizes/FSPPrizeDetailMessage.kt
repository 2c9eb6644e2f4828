/*
 * Builds and shows a prize detail dialog: show() fills an inflated layout with the image pager,
 * headnote, description and an optional group picker, sets up to three buttons, and then displays
 * everything through FSPMessenger. The messenger is stored only at the end of show(), and the
 * button lambdas and text watcher read it later, so they must run after show() returns.
 * primaryAction has to be set before show() to take effect. selectedGroup() maps the picker's text
 * back to a group by exact name.
 */
package br.com.selvenex.smartpromo.view.prizes

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView

import androidx.fragment.app.FragmentActivity

import br.com.selvenex.smartpromo.databinding.FspItemDetailPrizeBinding
import br.com.selvenex.smartpromo.databinding.FspViewInputAutoBinding
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.models.FSPPrizeItemDetail
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.util.extensions.closeKeyboard
import br.com.selvenex.smartpromo.util.extensions.fromHTML
import br.com.selvenex.smartpromo.util.extensions.hide
import br.com.selvenex.smartpromo.util.extensions.openURL
import br.com.selvenex.smartpromo.util.extensions.setMargins
import br.com.selvenex.smartpromo.util.extensions.setQRCode
import br.com.selvenex.smartpromo.util.extensions.show
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessageButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout

import com.google.android.material.tabs.TabLayoutMediator

internal class FSPPrizeDetailMessage(
    private val prize: FSPPrizeItem,
    private val prizeDetail: FSPPrizeItemDetail,
    private val activity: FragmentActivity
) {
    /**
     * Set before show() to replace the primaryLink button; when groups exist, it starts disabled.
     */
    var primaryAction: FSPMessageButton? = null
    /**
     * Assigned at the end of show(); reading it earlier, for example from the text watcher, throws
     * because it is lateinit.
     */
    private lateinit var messenger: FSPMessenger
    /**
     * Stays null unless prizeDetail.groups is non-null.
     */
    private var groupInput: AutoCompleteTextView? = null

    internal fun show() {
        val binding: FspItemDetailPrizeBinding =
            FspItemDetailPrizeBinding.inflate(LayoutInflater.from(activity), null, false)
        val fspMessage = FSPMessengerItem()
        fspMessage.title = prize.title

        //Set adapter
        val images = prize.images ?: listOf()
        binding.fspImageViewPager.adapter = FSPImagesAdapter(images)
        // With 0 or 1 image, the indicator is hidden and swiping is disabled; with 2 or more, both
        // are enabled.
        if (images.size > 1) {
            // The tab configuration lambda is empty, so tabs get no text.
            TabLayoutMediator(binding.fspPagerIndicator, binding.fspImageViewPager) { _, _
                ->
                //Tabs only act as page indicators
            }.attach()
            binding.fspPagerIndicator.visibility = View.VISIBLE
            binding.fspImageViewPager.isUserInputEnabled = true
        } else {
            binding.fspPagerIndicator.visibility = View.GONE
            binding.fspImageViewPager.isUserInputEnabled = false
        }

        //Set headnote
        if (prize.headnote != null) {
            binding.fspTxtHeadnote.text = prize.headnote
            binding.fspTxtHeadnote.visibility = View.VISIBLE
        } else binding.fspTxtHeadnote.visibility = View.GONE

        //Set description
        binding.fspTxtDescription.text = prizeDetail.description
        setupGroupInputIfNeeded(binding)

        //Add content
        fspMessage.children = listOf(binding.root)
        fspMessage.childrenNoPadding = true

        //Set buttons
        if (primaryAction != null)
            // primaryAction takes priority; if it is null and primaryLink is also null, the dialog
            // gets no primary button.
            fspMessage.btnPrimary = primaryAction
        else if (prizeDetail.primaryLink != null)
            fspMessage.btnPrimary =
                FSPMessageButton(prizeDetail.primaryLink.label, { messenger ->
                    messenger.dismiss()
                    // The dialog is dismissed before the URL is opened.
                    prizeDetail.primaryLink.url.openURL(activity)
                })

        if (prizeDetail.secondaryLink != null)
            fspMessage.btnSecondary =
                FSPMessageButton(prizeDetail.secondaryLink.label, { messenger ->
                    messenger.dismiss()
                    prizeDetail.secondaryLink.url.openURL(activity)
                })

        //Setup QRCode
        if (prizeDetail.qrcode != null) {
            binding.fspQrcodeView.setQRCode(prizeDetail.qrcode.content)
            binding.fspTxtQrcode.text = prizeDetail.qrcode.message.fromHTML()
            // Each tap swaps which container is visible, based on whether the detail container is
            // currently visible, and swaps the button label between action and backAction.
            fspMessage.btnTertiary = FSPMessageButton(
                title = prizeDetail.qrcode.action, onTap = { messenger ->
                val container = binding.fspItemDetailPrizeContainer
                if (container.visibility == View.VISIBLE) {
                    container.hide()
                    binding.fspQrcodeContainer.show()
                    messenger.binding?.fspBtnTertiary?.text = prizeDetail.qrcode.backAction
                } else {
                    binding.fspItemDetailPrizeContainer.show()
                    binding.fspQrcodeContainer.hide()
                    messenger.binding?.fspBtnTertiary?.text = prizeDetail.qrcode.action
                }
            })
        }

        // This is the messenger that the callbacks above use when they later fire.
        messenger = FSPMessenger(fspMessage).show(activity)
    }

    private fun setupGroupInputIfNeeded(binding: FspItemDetailPrizeBinding) {
        // Without groups, no picker is added and primaryAction keeps its enabled state.
        prizeDetail.groups ?: return
        val bindingGroup =
            FspViewInputAutoBinding.inflate(LayoutInflater.from(activity), null, false)
        val textInput: FSPTextInputLayout = bindingGroup.root
        textInput.hint = prizeDetail.chooseGroupAction
        // Only names are offered, so selectedGroup() must map the chosen text back by name.
        textInput.setSelectableItems(prizeDetail.groups.map { it.name })

        textInput.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Adds a gap above the picker inside the content container.
        textInput.setMargins(top = 16.dp)

        //Close the keyboard once a group is picked
        bindingGroup.fspViewInputAuto.setOnItemClickListener { _, _, _, _ ->
            with(bindingGroup.fspViewInputAuto) {
                // Clearing focus before closing the keyboard keeps the field from reclaiming
                // input.
                clearFocus()
                closeKeyboard()
            }
        }

        // Starts disabled because no group has been chosen yet; this runs before the button is
        // attached in show().
        primaryAction?.enabled = false
        bindingGroup.fspViewInputAuto.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(text: Editable?) {
                // The live dialog button is toggled through the messenger's binding, and it is
                // enabled only when the text equals a group name exactly; for example, "Gro" typed
                // against "Group A" keeps it disabled.
                messenger.binding?.fspBtnPrimary?.isEnabled = selectedGroup() != null
            }

        })
        groupInput = bindingGroup.fspViewInputAuto
        // The picker is appended after the existing content, below the description.
        binding.fspContentContainer.addView(textInput)
    }

    fun selectedGroup(): FSPPrizeItemDetail.FSPGroup? {
        prizeDetail.groups ?: return null
        // Returns the first group whose name matches, so duplicate names always resolve to the
        // earliest one.
        return prizeDetail.groups.firstOrNull {
            it.name == groupInput?.text.toString()
        }
    }
}
