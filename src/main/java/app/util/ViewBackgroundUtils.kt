/*
 * Styling helpers for SearchBarView and rounded backgrounds. resetSearchBar applies the default
 * state, background and icons in that order, then shows the bar. Each helper returns early on a
 * null view, and its defaults can be overridden when it is called alone.
 */
@file:JvmName("ViewBackgroundUtils")

package app.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import app.core.AppContext
import app.core.device.DensityUtil
import app.search.ui.SearchBarView
import com.quaralia.app.R

fun createRoundedDrawable(): GradientDrawable {
    val drawable = GradientDrawable().apply {
        // This radius is in raw pixels, whereas setRoundedBackgroundColor converts its radius from
        // dp.
        cornerRadius = 50f
        setColor(AppContext.getApplication().resources.getColor(R.color.main_fragment_grey_background))
    }
    return drawable
}

fun resetSearchBar(searchBar: SearchBarView?) {
    if (searchBar == null) {
        return
    }
    setSearchBarState(searchBar)
    setBarBackground(searchBar)
    setIcons(searchBar)
    searchBar.showSearchBar()
}

fun setBarBackground(
    searchBar: SearchBarView?,
    backgroundColor:Int=Color.WHITE,
    backgroundValue: Int = ContextCompat.getColor(AppContext.getApplication(), R.color.main_fragment_grey_background)
) {
    if (searchBar == null) return
    val container = searchBar.searchContainer
    // The grey fill from createRoundedDrawable is overwritten with backgroundColor, white by
    // default, while the grey value is passed to the bar through setBackgroundValue.
    val drawable = createRoundedDrawable().apply {
        setColor(backgroundColor)
    }
    container.background = drawable
    searchBar.setBackgroundValue(backgroundValue)
}

fun setRoundedBackgroundColor(view: View?, bgColorRes: Int, radius: Float) {
    if (view == null) return

    (view.background as? GradientDrawable)?.let { drawable ->
        drawable.setColor(ContextCompat.getColor(view.context, bgColorRes))
        drawable.cornerRadius = DensityUtil.dp2px(view.context, radius).toFloat()
        view.background = drawable
    }
}

fun setIcons(searchBar: SearchBarView?, leftIconRes: Int = R.mipmap.search_icon, voiceIconRes: Int = R.mipmap.search_btn_voice) {
    if (searchBar == null) {
        return
    }
    searchBar.setLeftIcon(leftIconRes)
    searchBar.setVoiceIcon(voiceIconRes)
}

fun setSearchBarState(searchBar: SearchBarView?, roundCorners: Boolean = true, hideDivider: Boolean = true) {
    if (searchBar == null) {
        return
    }
    searchBar.setRoundCorners(roundCorners)
    if (hideDivider) {
        searchBar.hideDivider()
    }
}
