/*
 * Shows one image, loaded from a URL, in a zoomable view with a close button. Callers get the
 * launch Intent from init, which stores the URL under a private extra key, and onCreate reads the
 * URL back from that key.
 */
package br.com.selvenex.smartpromo.view.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import br.com.selvenex.smartpromo.databinding.FspActivityImageViewerBinding
import br.com.selvenex.smartpromo.util.extensions.setImageUrl
import br.com.selvenex.smartpromo.view.FSPActivity

internal class FSPImageViewerActivity : FSPActivity<FspActivityImageViewerBinding>() {

    companion object {
        private const val IMAGE_URL = "consumer"

        /**
         * Build the Intent through this method so the extra key always matches the one onCreate
         * reads.
         */
        fun init(context: Context, imageUrl: String): Intent {
            return Intent(context, FSPImageViewerActivity::class.java).apply {
                putExtra(IMAGE_URL, imageUrl)
            }
        }
    }

    override val binding: FspActivityImageViewerBinding by lazy {
        FspActivityImageViewerBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is set before any image is loaded, so the zoom limit already applies to the first
        // image shown.
        binding.fspImageView.maxZoom = 10f

        // If the extra is missing, the image view is left empty and no error is raised.
        intent.getStringExtra(IMAGE_URL)?.let { imageUrl ->
            binding.fspImageView.setImageUrl(imageUrl)
        }

        // Closing goes through the normal back handling rather than calling finish directly.
        binding.fspBtnClose.setOnClickListener {
            onBackPressed()
        }
    }
}
