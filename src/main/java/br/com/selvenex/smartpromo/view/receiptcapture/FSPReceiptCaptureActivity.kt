/*
 * Runs a camera screen that reads a receipt or a QR code, either live, from a photo taken here or
 * from a gallery image. CameraX binds a preview, a still capture and an image analysis use case.
 * Live QR results go through foundQRCode, which acts only while isReading and isQRCodeMode are
 * both true; otherwise it stores the code with a timestamp so the next photo can use it. isReading
 * is the shared gate: the tutorial, every confirmation or message dialog and manual input set it
 * false, and their dismiss or return paths set it true again. View model LiveData drives the
 * tutorial, the starting capture mode and the loading or error state, while the campaign's
 * captureAction decides whether a code is parsed as a receipt or decrypted as an instant prize.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.appcompat.widget.AppCompatTextView
import com.google.mlkit.vision.common.InputImage
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.currentColor
import br.com.selvenex.smartpromo.databinding.FspActivityReceiptCaptureBinding
import br.com.selvenex.smartpromo.models.FSPCaptureAction
import br.com.selvenex.smartpromo.models.FSPCaptureMode
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPData
import br.com.selvenex.smartpromo.models.FSPInstantPrizeType
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.models.FSPTutorialItem
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPReceiptService
import br.com.selvenex.smartpromo.services.QRCodeImageAnalyzer
import br.com.selvenex.smartpromo.services.QRCodeScanner
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.util.FSPCryptoUtil
import br.com.selvenex.smartpromo.util.FSPFileUtil
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.util.extensions.resColorStateList
import br.com.selvenex.smartpromo.util.extensions.setStyle
import br.com.selvenex.smartpromo.util.extensions.show
import br.com.selvenex.smartpromo.util.extensions.hide
import br.com.selvenex.smartpromo.view.FSPActivity
import br.com.selvenex.smartpromo.view.confirm.FSPConfirmReceiptMessage
import br.com.selvenex.smartpromo.view.manualinput.FSPReceiptManualInputActivity
import br.com.selvenex.smartpromo.view.prizes.instantprize.FSPInstantPrizeViewMessage
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessageButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import java.io.IOException
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Owns the camera lifecycle and all dialogs opened over it; the view model supplies tutorials,
 * capture mode and load actions.
 */
class FSPReceiptCaptureActivity : FSPActivity<FspActivityReceiptCaptureBinding>() {
    override val binding by lazy { FspActivityReceiptCaptureBinding.inflate(layoutInflater) }
    private val viewModel: FSPReceiptCaptureViewModel by viewModels()

    /**
     * Tint for whichever of the picture and QR toggle buttons is not the active mode.
     */
    private val blackButtonColor: ColorStateList by lazy { R.color.fsp_black_button.resColorStateList(this) }

    /**
     * Tint that marks the active mode's toggle button; actionPicture and actionQRCode swap the two
     * tints.
     */
    private val blackButtonSelectedColor: ColorStateList by lazy {
        R.color.fsp_black_button_selected.resColorStateList(this)
    }

    /**
     * Stays null until startCamera's provider future completes; stopAndGo unbinds through it
     * before leaving.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Null until a bind succeeds, so onRestart uses it to tell whether permission and binding must
     * be retried.
     */
    private var camera: Camera? = null
    /**
     * takePhoto does nothing while this is null, that is before startCamera has run.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Created in onCreate before any startCamera call; the QR analyzer is set on it.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Set at the start of actionPicture or actionQRCode, before the view model's tutorial check
     * calls back.
     */
    private var isQRCodeMode = false
    private var isReading = true
    private var isFlashOn = false
    /**
     * At most one photo-warning countdown is kept; it is cancelled before a new one is stored.
     */
    private var timer: CountDownTimer? = null
    /**
     * Latest code seen while live reading was off; takePhoto uses it only if it is under 500 ms
     * old.
     */
    private var lastQRCodeFound: Pair<Date, String>? = null

    /**
     * A grant starts the camera at once, without the delay checkPermission uses; a denial opens
     * the denied-permission message.
     */
    private val requestCameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) startCamera()
        else handleCameraPermissionDenied()
    }

    /**
     * Same flow for gallery access: a grant opens the picker and a denial shows the gallery
     * permission message.
     */
    private val requestPhotoPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            openGallery()
        } else {
            handlePhotoPermissionDenied()
        }
    }

    /**
     * Only an OK result that carries an image URI is scanned; a cancelled pick changes nothing.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK && it.data != null) {
            it.data?.data?.let { uri ->
                scanPhoto(uri)
            }
        }
    }

    private val receiptService = FSPReceiptService()

    private val scanner = QRCodeScanner()

    companion object {
        private const val DATA = "DATA"
        private const val CONSUMER_ID = "CONSUMER_ID"
        // Builds the launch intent; both extras may be null and onCreate reads them back under the
        // same keys.
        fun init(context: Context, data: FSPData? = null, consumerID: String? = null): Intent {
            return Intent(context, FSPReceiptCaptureActivity::class.java).apply {
                putExtra(DATA, data)
                putExtra(CONSUMER_ID, consumerID)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The executor must exist before checkPermission, because startCamera hands it to the
        // analyzer.
        cameraExecutor = Executors.newSingleThreadExecutor()
        // Observers are registered before the view model is initialised, so they react to what
        // init publishes.
        startObserver()
        // Both masks start fully transparent.
        binding.fspPictureMask.root.alpha = 0f
        binding.fspQrcodeMask.root.alpha = 0f
        hideTutorial()
        // hideTutorial just made the content visible, so it is hidden again until a capture mode
        // or the tutorial's close calls hideTutorial.
        binding.fspContent.visibility = View.INVISIBLE
        viewModel.init(
            data = intent.getParcelableExtra(DATA),
            consumerID = intent.getStringExtra(CONSUMER_ID),
            context = this
        )
        // Either starts the camera or asks for the camera permission.
        checkPermission()
    }

    /**
     * The tutorial gets both top and bottom insets, the close button row only the top one and the
     * action row only the bottom one. Every other side keeps its current padding.
     */
    override fun updateSafeAreaMargin(insets: Insets) {
        super.updateSafeAreaMargin(insets)
        binding.fspTutorialContent.fspContent.setPadding(
            binding.fspTutorialContent.fspContent.paddingLeft,
            insets.top,
            binding.fspTutorialContent.fspContent.paddingRight,
            insets.bottom
        )

        binding.fspContainerBtnClose.setPadding(
            binding.fspContainerBtnClose.paddingLeft,
            insets.top,
            binding.fspContainerBtnClose.paddingRight,
            binding.fspContainerBtnClose.paddingBottom
        )

        binding.fspContainerBtnActions.setPadding(
            binding.fspContainerBtnActions.paddingLeft,
            binding.fspContainerBtnActions.paddingTop,
            binding.fspContainerBtnActions.paddingRight,
            insets.bottom
        )
    }

    /**
     * Coming back from manual input, settings or a permission prompt resumes reading, unless the
     * tutorial or a message is still open over the camera (its own close resumes it). A null
     * camera means it was never bound, so permission and binding are retried.
     */
    override fun onRestart() {
        super.onRestart()
        if (binding.fspTutorialContent.root.visibility != View.VISIBLE &&
            supportFragmentManager.fragments.none { it is FSPMessenger }) isReading = true
        if (camera == null) {
            checkPermission()
        }
    }

    private fun startObserver() {
        // A non-null tutorial pauses reading and covers the camera; null simply hides the
        // tutorial.
        viewModel.showTutorial.observe(this@FSPReceiptCaptureActivity) {
            onShowTutorial(tutorial = it)
        }
        viewModel.captureMode.observe(this@FSPReceiptCaptureActivity) {
            onCaptureMode(it)
        }
        // The action arrives wrapped and is unwrapped with get() before dispatch.
        viewModel.action.observe(this@FSPReceiptCaptureActivity) { actionGet ->
            onAction(action = actionGet.get())
        }
    }
    private fun onAction(action: FSPReceiptCaptureAction?) {
        // Only loading, hiding and the campaign error are handled; null or any other action is
        // ignored.
        when (action) {
            is FSPReceiptCaptureAction.ShowLoading -> showLoading()
            is FSPReceiptCaptureAction.HideLoading -> hideLoading()
            is FSPReceiptCaptureAction.ShowGetCampaignError -> showGetCampaignError()
            else -> {}
        }
    }

    override fun setupViews() {
        super.setupViews()
        setupBtnClose()
        setupBtnTutorial()
        setupBtnManualInput()
        setupBtnPictureInput()
        setupBtnQRCodeInput()
        setupBtnCapture()
        setupBtnPhoto()
        setupBtnFlash()
    }

    /**
     * Every exit, including the close button and the done actions of the confirmation dialogs,
     * unbinds the camera first.
     */
    override fun onBackPressed() {
        stopAndGo { super.onBackPressed() }
    }

    private fun setupBtnClose() {
        binding.fspBtnClose.setOnClickListener { onBackPressed() }
    }

    private fun setupBtnTutorial() {
        // Closing the tutorial tells the view model it was seen and resumes live reading.
        binding.fspTutorialContent.fspBtnGotIt.setOnClickListener {
            viewModel.tutorialGotIt()
            hideTutorial()
            isReading = true
        }
    }

    private fun setupBtnManualInput() {
        binding.fspBtnManual.setOnClickListener {
            actionManual()
        }
    }

    private fun setupBtnPictureInput() {
        binding.fspBtnPicture.setOnClickListener {
            actionPicture()
        }
    }

    private fun setupBtnQRCodeInput() {
        binding.fspBtnQrcode.setOnClickListener {
            actionQRCode()
        }
    }

    private fun showLoading() {
        binding.fspBackdrop.root.show()
        binding.fspGlobalSpinner.show()
    }

    private fun hideLoading() {
        binding.fspBackdrop.root.hide()
        binding.fspGlobalSpinner.hide()
    }

    /**
     * The spinner is removed first, and both the button callback and the dismiss callback close
     * the screen, so the error cannot be dismissed back into capture.
     */
    private fun showGetCampaignError() {
        hideLoading()
        val item = FSPMessenger.errorMessageItem(
            this, { finish() }
        )
        FSPMessenger(item).run {
            onDismiss = {
                finish()
            }
            show(this@FSPReceiptCaptureActivity)
        }
    }

    /**
     * When the view model callback receives true, the photo warning is shown right away along with
     * picture mode.
     */
    private fun actionPicture() {
        isQRCodeMode = false
        viewModel.checkTutorialToPictureInput(this@FSPReceiptCaptureActivity) { notShow ->
            showPictureMode()
            binding.fspBtnPicture.backgroundTintList = blackButtonSelectedColor
            binding.fspBtnQrcode.backgroundTintList = blackButtonColor

            if (notShow) {
                showPhotoWarning()
            }
        }
    }

    private fun showPictureMode() {
        binding.fspBtnCapture.show()
        binding.fspPictureMask.root.show()
        binding.fspQrcodeMask.root.hide()
    }

    /**
     * Once QR mode is shown, the countdown starts; in receipt campaigns it raises the photo
     * warning if no code is confirmed in time.
     */
    private fun actionQRCode() {
        isQRCodeMode = true
        viewModel.checkTutorialToQRCodeInput(
            this@FSPReceiptCaptureActivity,
            {
                showQrcodeMode()
                binding.fspBtnPicture.backgroundTintList = blackButtonColor
                binding.fspBtnQrcode.backgroundTintList = blackButtonSelectedColor
                waitForTimeOut()
            }
        )
    }

    private fun showQrcodeMode() {
        binding.fspBtnCapture.hide()
        binding.fspPictureMask.root.hide()
        binding.fspQrcodeMask.root.show()
    }

    private fun setupBtnCapture() {
        binding.fspBtnCapture.setOnClickListener {
            takePhoto()
        }
    }

    private fun setupBtnPhoto() {
        binding.fspBtnPhoto.setOnClickListener {
            importPhoto()
        }
    }

    private fun setupBtnFlash() {
        // The flash button is hidden at setup and is not shown again anywhere in this class.
        binding.fspBtnFlash.hide()
    }

    private fun onShowTutorial(tutorial: FSPTutorialItem?) {
        if (tutorial != null) {
            isReading = false
            binding.fspTutorialContent.fspTitle.text = tutorial.title
            // The checklist container is cleared first so a repeated tutorial emission does not
            // stack duplicate rows.
            binding.fspTutorialContent.fspContainerChecklist.removeAllViews()
            val marginVertical = this.resources.getDimension(R.dimen.fsp_margin_1_5x).toInt()
            val marginHorizontal = this.resources.getDimension(R.dimen.fsp_margin_2x).toInt()
            // Each checklist entry becomes one horizontal row: a checkmark icon followed by bold
            // white 20sp text, with vertical padding on the row and a left gap before the text.
            tutorial.checklist.forEach { checkText ->
                val container = LinearLayout(this)
                container.orientation = LinearLayout.HORIZONTAL
                container.gravity = Gravity.CENTER_VERTICAL
                val icon = ImageView(this)
                icon.setImageResource(R.drawable.fsp_ic_checkmark)
                container.addView(icon)
                val txtMessage = AppCompatTextView(this)
                txtMessage.setStyle(R.style.FSPText_Bold)
                txtMessage.textSize = 20F
                txtMessage.text = checkText
                txtMessage.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                txtMessage.gravity = Gravity.START
                txtMessage.setPadding(marginHorizontal, 0,0, 0)
                container.addView(txtMessage)
                container.setPadding(0, marginVertical, 0, marginVertical)
                binding.fspTutorialContent.fspContainerChecklist.addView(container)
            }
            // While the tutorial shows, the camera content and both masks are hidden; actionManual
            // later re-shows the current mode's mask.
            binding.fspTutorialContent.root.visibility = View.VISIBLE
            binding.fspContent.visibility = View.INVISIBLE
            binding.fspQrcodeMask.root.visibility = View.INVISIBLE
            binding.fspPictureMask.root.visibility = View.INVISIBLE
        } else {
            hideTutorial()
        }
    }

    private fun hideTutorial() {
        binding.fspTutorialContent.root.visibility = View.GONE
        binding.fspContent.visibility = View.VISIBLE
    }

    private fun onCaptureMode(captureMode: FSPCaptureMode) {
        // Receipt campaigns follow the capture mode: ALL and ONLY_QRCODE start in QR mode,
        // ONLY_PICTURE in picture mode, and the toggle of an excluded mode is removed.
        if (FSPCampaignService.campaign?.captureAction == FSPCaptureAction.RECEIPT) {
            binding.fspQrcodeMask.fspTxtInfoCapture.setText(R.string.fsp_capture_info_qrcode_receipt)
            hideTutorial()
            when (captureMode) {
                FSPCaptureMode.ALL -> {
                    actionQRCode()
                    binding.fspBtnPicture.visibility = View.VISIBLE
                    binding.fspBtnQrcode.visibility = View.VISIBLE
                }

                FSPCaptureMode.ONLY_PICTURE -> {
                    actionPicture()
                    binding.fspBtnPicture.visibility = View.VISIBLE
                    binding.fspBtnQrcode.visibility = View.GONE
                }

                FSPCaptureMode.ONLY_QRCODE -> {
                    actionQRCode()
                    binding.fspBtnPicture.visibility = View.GONE
                    binding.fspBtnQrcode.visibility = View.VISIBLE
                }
            }
        } else {
            // Non-receipt campaigns are always in QR mode, and the manual, picture and QR buttons
            // are all removed.
            binding.fspQrcodeMask.fspTxtInfoCapture.setText(R.string.fsp_capture_info_qrcode_qrcode)
            actionQRCode()
            binding.fspBtnManual.visibility = View.GONE
            binding.fspBtnPicture.visibility = View.GONE
            binding.fspBtnQrcode.visibility = View.GONE
        }
    }

    /**
     * With permission already granted, the camera starts through FSPAsync.runDelayed rather than
     * inline; otherwise the permission result launcher starts it.
     */
    private fun checkPermission() {
        if (permissionsGranted()) {
            FSPAsync.runDelayed {
                startCamera()
            }
        } else {
            requestCameraPermission.launch(Manifest.permission.CAMERA)
        }
    }

    private fun importPhoto() {
        // From API 33, gallery access is READ_MEDIA_IMAGES; older versions ask for
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        val result = ContextCompat.checkSelfPermission(this, permission)
        if (result != PackageManager.PERMISSION_GRANTED) {
            requestPhotoPermission.launch(permission)
        } else {
            openGallery()
        }
    }

    private fun openGallery() {
        pickImage.launch(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
    }

    private fun takePhoto() {
        imageCapture?.let {
            val lastQrcode = lastQRCodeFound

            // A QR code seen less than 500 ms ago is used instead of a picture
            if (lastQrcode != null) {
                val lastDate = lastQrcode.first
                val qrcode = lastQrcode.second
                // For example, a code found at 10 000 ms and a tap at 10 400 ms gives 400 < 500,
                // so the code is tried first. If it does not parse as a receipt, or the tap came
                // 600 ms later, a photo is taken.
                val timeInterval = Date().time - lastDate.time
                val existQrcode = timeInterval < 500

                if (existQrcode && qrcodeFromPicture(qrcode)) return
            }

            // Create a temporary file for the photo.
            val photoFile = FSPFileUtil.createTempFile(this, ext = "jpeg")

            // Create output options object which contains file + metadata
            val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

            // Set up image capture listener, which is triggered after photo has
            // been taken
            it.takePicture(
                outputOptions,
                ContextCompat.getMainExecutor(this),
                object : ImageCapture.OnImageSavedCallback {
                    // A failed capture is only logged; the screen stays as it was and reading is
                    // not paused.
                    override fun onError(exc: ImageCaptureException) {
                        FSPLog.e("Photo capture failed: ${exc.message}", exc)
                    }

                    // The saved temp file is shown for confirmation as a file URI.
                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        val savedUri = Uri.fromFile(photoFile)
                        showConfirmPhoto(savedUri)
                    }
                }
            )
        }
    }

    /**
     * The image is scanned for a QR code first, and only if none is found, or it does not parse as
     * a receipt, is the picture itself offered for confirmation.
     */
    private fun scanPhoto(uri: Uri) {
        var qrcode: String? = null
        // A picture that cannot be opened or read is only logged, like a failed capture.
        val image = try {
            InputImage.fromFilePath(this@FSPReceiptCaptureActivity, uri)
        } catch (exc: IOException) {
            FSPLog.e("Picked image could not be read: ${exc.message}", exc)
            return
        }
        // The scan callback only records the code; the decision waits for the completion listener,
        // so the recorded value is read once the scan has finished.
        scanner.scan(image) {
            qrcode = it
        }.addOnCompleteListener {
            val found = qrcode
            if (found != null) {
                if (qrcodeFromPicture(found)) return@addOnCompleteListener
            }

            showConfirmPhoto(uri)
        }
    }

    /**
     * Pauses reading while the photo is confirmed; dismissing resumes it, and finishing leaves
     * through onBackPressed.
     */
    private fun showConfirmPhoto(uri: Uri) {
        isReading = false
        FSPConfirmReceiptMessage(
            receiptImageUri = uri,
            actionAfterDismissing = {
                isReading = true
            },
            actionDone = {
                onBackPressed()
            },
            activity = this
        ).show()
    }

    /**
     * Parses the code against the campaign's stores, with an empty list when there is no campaign.
     * A true result means the receipt confirmation is already showing and the caller must stop.
     */
    private fun qrcodeFromPicture(qrcode: String): Boolean {
        val receipt = receiptService.extractInfoFromReceiptWithStoreName(
            qrcode,
            FSPCampaignService.campaign?.stores ?: listOf(),
            true
        )

        if (receipt != null) {
            showConfirmMessage(receipt)
            return true
        } else {
            return false
        }
    }

    @SuppressLint("RestrictedApi")
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder()
                .build()
                .also {
                    it.setSurfaceProvider(binding.fspPreview.surfaceProvider)
                }

            val capture = ImageCapture.Builder().build()
            imageCapture = capture

            val imageAnalyzer = ImageAnalysis.Builder()
                .build()
                .also {
                    // Null analyzer results are dropped; any decoded text goes to foundQRCode.
                    it.setAnalyzer(cameraExecutor, QRCodeImageAnalyzer { qrcode -> if (qrcode != null) foundQRCode(qrcode) })
                }

            // Select back camera as a default
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            // Unbinding first lets a repeated call, such as the retry from onRestart, rebind
            // without stacking use cases. A failed bind is only logged and leaves camera null.
            try {
                // Unbind use cases before rebinding
                cameraProvider?.unbindAll()

                // Bind use cases to camera
                camera = cameraProvider?.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    capture,
                    imageAnalyzer
                )
            } catch (exc: Exception) {
                FSPLog.e("Use case binding failed", exc)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * A live code is acted on only in QR mode while reading. In all other cases it is kept with
     * the current time for takePhoto.
     */
    private fun foundQRCode(qrcode: String) {
        if (isReading && isQRCodeMode) {
            if (FSPCampaignService.campaign?.captureAction == FSPCaptureAction.RECEIPT) {
                searchReceiptByQrcode(qrcode)
            } else {
                decryptQrcode(qrcode = qrcode)
            }
        } else {
            lastQRCodeFound = Pair(Date(), qrcode)
        }
    }

    /**
     * Same parse as qrcodeFromPicture, but an unparseable live code shows the invalid-code message
     * instead of falling through.
     */
    private fun searchReceiptByQrcode(qrcode: String) {
        val receipt = receiptService.extractInfoFromReceiptWithStoreName(
            qrcode,
            FSPCampaignService.campaign?.stores ?: listOf(),
            true
        )

        if (receipt != null) {
            showConfirmMessage(receipt)
        } else {
            showInvalidQrcode()
        }
    }

    /**
     * Returns silently when there is no campaign or the consumer has no instant prizes. Decryption
     * uses the campaign id, and a null result becomes an empty string, which fails the prefix
     * check.
     */
    private fun decryptQrcode(qrcode: String) {
        val campaign = FSPCampaignService.campaign ?: return
        val consumer = FSPCampaignService.consumer
        val prize = consumer?.instantPrizes ?: return

        isReading = false
        val content: String = FSPCryptoUtil.decrypt(qrcode, campaign.id) ?: ""

        if (!content.startsWith("SMARTPROMO")) {
            // Reading resumes, unless showInvalidQrcode pauses it again for its message.
            isReading = true
            showInvalidQrcode()
        } else {
            // A campaign without an instant prize mode uses the carousel.
            val mode = campaign.instantPrizeMode ?: FSPInstantPrizeType.CAROUSEL
            FSPInstantPrizeViewMessage(
                mode,
                prize,
                content,
                {
                    // Dismissing the prize view resumes live reading.
                    isReading = true
                },
                this
            ).show()
        }
    }

    /**
     * With no configured message, nothing is shown and reading is not paused. Its buttons route
     * through messageAction, and dismissal resumes reading.
     */
    private fun showInvalidQrcode() {
        val message = FSPConfig.globalConfig?.invalidQrcodeMessage ?: return
        isReading = false
        val item = FSPMessengerItem(message).apply {
            btnPrimary?.onTap =  {
                messageAction(message.primaryActionTap, it)
            }

            btnSecondary?.onTap =  {
                messageAction(message.secondaryActionTap, it)
            }
        }

        FSPMessenger(item, onDismiss = {
            isReading = true
        }).show(this)
    }

    private fun showConfirmMessage(receipt: FSPReceipt) {
        // The pending photo warning is cancelled so it cannot appear over the receipt
        // confirmation.
        timer?.cancel()

        isReading = false
        // Dismissing resumes reading and restarts the countdown. Choosing manual input opens the
        // manual screen prefilled with this receipt, and done leaves through onBackPressed.
        FSPConfirmReceiptMessage(
            receipt = receipt,
            actionAfterDismissing = {
                isReading = true
                waitForTimeOut()
            },
            actionOpenManualInput = { actionManual(receipt = it) },
            actionDone = { onBackPressed() },
            activity = this
        ).show()
    }

    private fun permissionsGranted() = ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Unbinds every camera use case before running the given exit action.
     */
    private fun stopAndGo(go: () -> Unit) {
        cameraProvider?.unbindAll()
        go()
    }

    private fun waitForTimeOut() {
        // Only receipt campaigns get the warning countdown.
        if (FSPCampaignService.campaign?.captureAction != FSPCaptureAction.RECEIPT) return
        timer?.cancel()
        // delayToWarning is in seconds: 10 gives 10 000 ms. A missing value gives 0 ms, so the
        // warning appears right away. The tick interval equals the duration, and ticks are
        // ignored.
        val delay = (FSPConfig.globalConfig?.delayToWarning ?: 0).toLong() * 1000L
        timer = object : CountDownTimer(delay, delay) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                showPhotoWarning()
            }
        }.apply { start() }
    }

    private fun actionManual(receipt: FSPReceipt? = null) {
        // Pauses reading; onRestart resumes it when the user returns from the manual screen.
        isReading = false
        val open = {
            FSPReceiptManualInputActivity.run {
                startActivity(init(this@FSPReceiptCaptureActivity, receipt))
            }
            FSPAsync.runDelayed {
                if (isQRCodeMode) showQrcodeMode() else showPictureMode()
            }
        }

        // A receipt already read skips the manual-input tutorial check and opens the manual screen
        // at once.
        if (receipt != null) {
            open()
        } else {
            viewModel.checkTutorialToManualInput(this@FSPReceiptCaptureActivity) { open() }
        }
    }

    private fun showPhotoWarning() {
        // With no configured warning nothing is shown, and reading is not paused here.
        val mensagem = FSPConfig.globalConfig?.photoWarningMessage ?: return
        val item = FSPMessengerItem(mensagem).apply {
            btnPrimary?.onTap =  {
                messageAction(mensagem.primaryActionTap, it)
            }

            btnSecondary?.onTap =  {
                messageAction(mensagem.secondaryActionTap, it)
            }
        }
        FSPMessenger(item).show(this)
    }

    /**
     * The message is dismissed before routing. Null or unrecognised actions only dismiss.
     */
    private fun messageAction(tapAction: String?, messenger: FSPMessenger) {
        messenger.apply {
            dismiss()
            when(tapAction) {
                "INPUT_PICTURE" -> actionPicture()
                "INPUT_MANUAL" -> actionManual()
                "INPUT_QRCODE" -> actionQRCode()
            }
        }
    }

    /**
     * Settings opens the app's system settings page; after the return, onRestart retries
     * permission because camera is still null. Cancel leaves the screen.
     */
    private fun handleCameraPermissionDenied() {
        val msg = "Para ler o QRCode ou tirar foto, é necessário permitir o acesso a câmera."
        val item = FSPMessengerItem(
            title = "Permissão Negada",
            message = msg,
            btnSecondary = FSPMessageButton("Configurações", {
                it.dismiss()
                openSettings()
            }),
            btnPrimary = FSPMessageButton("Cancelar", {
                it.dismiss()
                onBackPressed()
            })
        )

        isReading = false
        FSPMessenger(item, onDismiss = {
            isReading = true
        }).show(this)
    }

    /**
     * Only the settings button has an action; cancel just dismisses and reading resumes.
     */
    private fun handlePhotoPermissionDenied() {
        val item = FSPMessengerItem(
            title = "Permissão Negada",
            message = "Para importar uma foto, é necessário permitir o acesso a galeria.",
            btnSecondary = FSPMessageButton("Configurações", {
                it.dismiss()
                openSettings()
            }),
            btnPrimary = FSPMessageButton("Cancelar")
        )

        isReading = false
        FSPMessenger(item, onDismiss = {
            isReading = true
        }).show(this)
    }

    private fun openSettings() {
        // Opens the system details page for this app's package, where its permissions can be
        // changed.
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            val uri = Uri.fromParts("package", packageName, null)
            data = uri
            startActivity(this)
        }
    }

    /**
     * The executor is shut down after super.onDestroy. isShutdown guards against shutting it down
     * twice. A pending photo-warning countdown is cancelled, so it cannot fire on a closed screen.
     */
    override fun onDestroy() {
        // A scan-only session clears the shared currentColor when the screen closes.
        if (viewModel.isOnlyScan) {
            currentColor = null
        }
        timer?.cancel()

        super.onDestroy()

        if (!cameraExecutor.isShutdown) {
            cameraExecutor.shutdown()
        }
    }
}
