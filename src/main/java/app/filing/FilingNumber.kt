/*
 * Builds the filing number text and query URL once, on first access to the object. Both stay null
 * unless the "app_filing_number" config value is non-empty. The URL falls back to a string
 * resource when its own config entry is null or empty, and the text is underlined from its first
 * to its last character.
 */
package app.filing

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import app.core.AppContext
import app.core.ConfigStore
import com.quaralia.mobileframenew.mshield.jiangxi.R

/**
 * 备案信息
 */
object FilingNumber {
    var filingNumberUrl: String? = null
        private set
    var filingNumberText: SpannableStringBuilder? = null
        private set

    init {
        val filingNumber = ConfigStore.getString("app_filing_number")
        if (filingNumber.isNotEmpty()) {
            filingNumberUrl = ConfigStore.getString("filing_number_queryurl")
            if (filingNumberUrl.isNullOrEmpty()) {
                filingNumberUrl = AppContext.getApplication().getString(R.string.wpl_filing_number_url)
            }

            filingNumberText = SpannableStringBuilder(filingNumber).apply {
                setSpan(UnderlineSpan(), 0, filingNumber.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
    }
}
