package br.com.selvenex.smartpromo.example

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import br.com.selvenex.smartpromo.SmartPromo
import br.com.selvenex.smartpromo.models.FSPConsumer

/**
 * A host app's screen: it sets SmartPromo up with its keys, its user and its colour, and opens a
 * campaign. The keys are those of the local stub server (stubs/); the campaign and the user's CPF
 * may come as extras (none: the user identifies with the CPF inside SmartPromo).
 */
class ExampleHostActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)

        val smartPromo = SmartPromo()
            .setupAccessKeyAndSecretKey(ACCESS_KEY, SECRET_KEY)
            .setConsumer(FSPConsumer(
                cpf = intent.getStringExtra(CPF),
                name = "Maria da Silva",
                email = "maria@example.com",
                phone = "(11) 91234-5678"
            ))
            .setColor(Color.parseColor("#6A1B9A"))
        smartPromo.setIsHomolog(true)
        smartPromo.setMetadata("example-host/1.0")

        val campaignID = intent.getStringExtra(CAMPAIGN_ID) ?: CAMPAIGN
        when (intent.getStringExtra(MODE)) {
            MODE_SCAN -> smartPromo.scan(campaignID, intent.getStringExtra(CPF), this)
            MODE_MULTI -> smartPromo.goMulti("Carteira", "Minhas promoções", "Escolha uma promoção", this)
            else -> smartPromo.go(campaignID, this)
        }
    }

    companion object {
        const val ACCESS_KEY = "stub-access-key-0123456789abcdef"
        const val SECRET_KEY = "stub-secret-key"
        const val CAMPAIGN = "promo-notas-premiadas-01"

        const val CAMPAIGN_ID = "campaign_id"
        const val CPF = "cpf"
        const val MODE = "mode"
        const val MODE_SCAN = "scan"
        const val MODE_MULTI = "multi"
    }
}
