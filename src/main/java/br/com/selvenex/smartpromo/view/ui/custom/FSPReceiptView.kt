package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewReceiptBinding
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.util.extensions.FSPMask
import br.com.selvenex.smartpromo.util.extensions.dateStringBR
import br.com.selvenex.smartpromo.util.extensions.mask
import br.com.selvenex.smartpromo.util.extensions.toCurrency

class FSPReceiptView(context: Context, attrs: AttributeSet? = null): CoordinatorLayout(context, attrs) {
    private val binding = FspViewReceiptBinding.inflate(LayoutInflater.from(context), this, true)

    fun setup(receipt: FSPReceipt){
        with(binding) {
            fspTxtStoreName.text = receipt.storeName
            fspTxtStoreId.text = receipt.storeCnpj?.mask(FSPMask.CNPJ)
            fspTxtNumber.text = receipt.number
            fspTxtDate.text = receipt.date?.dateStringBR()

            // An image URL wins over a QR code, and a null or empty QR code falls back to the
            // manual-input icon.
            when {
                receipt.imageUrl != null -> {
                    fspImgInputType.setImageResource(R.drawable.fsp_image)
                }
                receipt.qrCode?.let {
                    it.isNotEmpty()
                } ?: false -> {
                    fspImgInputType.setImageResource(R.drawable.fsp_qr_code)
                }
                else -> {
                    fspImgInputType.setImageResource(R.drawable.fsp_manual_input)
                }
            }

            // A missing or zero amount hides both the divider and the amount row instead of
            // showing a zero value.
            when (receipt.amount) {
                null, 0.0 -> {
                    fspDivAmount.visibility = GONE
                    fspAmountContent.visibility = GONE
                }
                else -> {
                    fspTxtAmount.text = receipt.amount?.toCurrency()
                    fspDivAmount.visibility = VISIBLE
                    fspAmountContent.visibility = VISIBLE
                }
            }
            // Spaces are removed before grouping so only key characters are counted, and a null
            // key hides the field.
            receipt.accessKey
                ?.replace(" ","")
                ?.let { accessKey ->
                    fspTxtKey.visibility = VISIBLE
                    // Splits the key into groups of four characters
                    fspTxtKey.text = accessKey.run {
                        var accessKeyFormatted = ""
                        for (i in accessKey.indices) {
                            accessKeyFormatted += accessKey.substring(i, i + 1)
                            // Two spaces follow every fourth character except the last, so
                            // "12345678" becomes "1234  5678".
                            if (i % 4 == 3 && i < accessKey.indices.last) accessKeyFormatted += "  "
                        }
                        accessKeyFormatted
                    }
                } ?: run {
                fspTxtKey.visibility = GONE
            }
        }
    }
}
