/*
 * Drives the receipt confirmation screen: init picks a starting screen from either a captured
 * image URI or a receipt object, and send later submits it, reporting each step as an FSPAction
 * event on action. An image is uploaded as soon as init sees it. Send then either waits for that
 * upload through actionAfterUploadImage, reuses the stored image ID, or uploads again. A receipt
 * that is missing data and has a url is first completed by a lookup. Campaign and consumer IDs are
 * read once, at construction.
 */
package br.com.selvenex.smartpromo.view.confirm

import android.content.Context
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.services.FSPReceiptService
import br.com.selvenex.smartpromo.util.FSPAction

internal class FSPConfirmReceiptViewModel : ViewModel() {

    /**
     * Screen changes are emitted here wrapped in FSPAction; paths that run inside service
     * callbacks use postValue rather than assigning value.
     */
    val action = MutableLiveData<FSPAction<FSPConfirmReceiptAction>>()

    private val receiptService = FSPReceiptService()

    private var receipt: FSPReceipt? = null
    private var receiptImageUri: Uri? = null
    private var manualInput: Boolean = false

    private val campaignID: String
    private val recommendSeller: Boolean
    private val consumerID: String

    /**
     * True from the start of the upload begun in init until its callback runs; send checks it to
     * decide whether to queue its submission.
     */
    private var isUploadingImage: Boolean = false
    /**
     * Submission queued by send while that upload is running; the upload callback invokes it once
     * the image ID is stored.
     */
    private var actionAfterUploadImage: (() -> Unit)? = null

    /**
     * Null until an upload callback supplies an ID, and still null if that callback passes null.
     */
    private var uploadedImageID: String? = null

    /**
     * Read once at construction: a missing campaign or consumer ID becomes an empty string, and a
     * missing recommendSeller becomes false.
     */
    init {
        this.campaignID = FSPCampaignService.campaign?.id ?: ""
        this.recommendSeller = FSPCampaignService.campaign?.recommendSeller ?: false
        this.consumerID = FSPOptInService.consumerID ?: ""
    }

    fun init(
        receipt: FSPReceipt? = null,
        receiptImageUri: Uri? = null,
        manualInput: Boolean,
        context: Context
    ) {
        this.receipt = receipt
        this.receiptImageUri = receiptImageUri
        this.manualInput = manualInput

        // An image URI takes precedence, so when both an image and a receipt are passed, only the
        // image path runs.
        when {
            receiptImageUri != null -> {
                this.receiptImageUri = receiptImageUri
                this.uploadImage(receiptImageUri, context)
                this.action.value = FSPAction(
                    FSPConfirmReceiptAction.ShowConfirmCapture(this.recommendSeller)
                )
            }
            receipt != null -> {
                // Only a receipt with missing data and a non-empty url is looked up; any other
                // receipt goes straight to confirmation, even if data is missing.
                if (receipt.missingData() && !receipt.url.isNullOrEmpty()) {
                    this.action.value = FSPAction(FSPConfirmReceiptAction.ShowProcessing(receipt))
                    this.requestFullReceipt(receipt, context)
                } else {
                    this.action.postValue(
                        FSPAction(
                            FSPConfirmReceiptAction.ShowConfirm(
                                receipt,
                                this.recommendSeller,
                                manualInput,
                                false,
                                false
                            )
                        )
                    )
                }
            }
        }
    }

    private fun requestFullReceipt(receipt: FSPReceipt, context: Context) {
        receipt.url?.let { url ->
            this.receiptService.consultReceipt(url, context) { requestedReceipt ->
                requestedReceipt?.let {
                    // A null lookup result leaves the receipt unchanged, so missingData() below
                    // still reflects the original gaps.
                    receipt.amount = it.amount
                    receipt.date = it.date
                }
                // Editing is offered only when data is still missing after the lookup and the
                // global config allows full manual input; a null config counts as not allowed.
                val showEditReceipt = receipt.missingData() &&
                        FSPConfig.globalConfig?.allowFullManualInput == true
                // Unlike the direct path in init, which passes false for both, this passes
                // showEditReceipt as the fourth argument and true as the fifth.
                this.action.postValue(
                    FSPAction(
                        FSPConfirmReceiptAction.ShowConfirm(
                            receipt,
                            recommendSeller,
                            manualInput,
                            showEditReceipt,
                            true
                        )
                    )
                )
            }
        }
    }

    fun send(seller: String?, context: Context) {
        this.action.value = FSPAction(FSPConfirmReceiptAction.ShowLoading)
        if (this.receiptImageUri != null) {

            // If the upload started in init is still running, submission waits for its callback; a
            // stored ID is used at once; a null ID, left by an upload that returned none, triggers
            // a fresh upload.
            if (isUploadingImage) {
                this.actionAfterUploadImage = { didUploadImage(seller, context) }
            } else if (this.uploadedImageID != null) {
                this.didUploadImage(seller, context)
            } else {
                this.receiptImageUri?.let {
                    this.receiptService.uploadReceiptImage(it, this.campaignID, context) { imageID ->
                        this.uploadedImageID = imageID
                        this.didUploadImage(seller, context)
                    }
                }
            }
        } else {
            this.receipt?.let {
                this.receiptService.uploadReceipt(
                    it,
                    seller,
                    this.consumerID,
                    this.campaignID,
                    context,
                    this::onSend
                )
            }
        }
    }

    private fun uploadImage(imageUri: Uri, context: Context) {
        this.isUploadingImage = true
        this.receiptService.uploadReceiptImage(
            imageUri,
            this.campaignID,
            context
        ) { imageID ->
            this.isUploadingImage = false
            this.uploadedImageID = imageID
            // Runs any submission that send queued while this upload was in flight.
            this.actionAfterUploadImage?.invoke()
        }
    }

    private fun onSend(success: Boolean) {
        if (success) {
            // The campaign service's mustUpdate flag is set only after a successful submission.
            FSPCampaignService.mustUpdate = true
            this.action.postValue(
                FSPAction(FSPConfirmReceiptAction.ShowSuccess)
            )
        } else {
            this.action.postValue(
                FSPAction(FSPConfirmReceiptAction.ShowError)
            )
        }
    }

    private fun didUploadImage(seller: String?, context: Context) {
        // Without an image ID the submission fails immediately through onSend(false) and the
        // service is not called.
        if (uploadedImageID != null) {
            this.receiptService.uploadReceiptImageID(
                this.uploadedImageID!!,
                seller,
                this.consumerID,
                this.campaignID,
                context,
                this::onSend
            )
        } else {
            this.onSend(false)
        }
    }
}
