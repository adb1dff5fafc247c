/*
 * RecyclerView adapter that lists languages from entries of the form "display name:code" (or a
 * bare code) and keeps a single ticked checkbox. Binding ticks the row whose code equals
 * currentLocale and records that checkbox in currentSelectCb. A click on another row flips both
 * checkboxes, makes the clicked one current and notifies itemClickListener. Each row's code is
 * stored in its root view's tag, which is how the listener learns which language was chosen.
 */
package com.quaralia.workplatform.setting.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import common.modules.app.databinding.ItemLanguageSettingBinding
import app.filing.OnItemClickListener

open class LanguageSettingAdapter(
    val dataList: Array<String>,
    val currentLocale: String
) :
    RecyclerView.Adapter<LanguageSettingAdapter.ViewHolder>() {
    var currentSelectCb: CheckBox? = null //当前被选中的checkbox
    var itemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemLanguageSettingBinding =
            ItemLanguageSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = ViewHolder(binding)
        binding.root.setOnClickListener {
            // Clicks on the already ticked row do nothing, and so does any click made before a row
            // matching currentLocale has been bound.
            if (currentSelectCb != null && currentSelectCb != binding.cb) {
                //设置前一个item状态，和当前item作反差
                currentSelectCb?.apply {
                    isChecked = !this.isChecked
                }
                //设置当前item状态
                binding.cb.isChecked = !binding.cb.isChecked
                //设置当前cb为当前被选中的checkbox
                currentSelectCb = binding.cb
                // The clicked root view is passed along, and its tag holds the language code set
                // in onBindViewHolder.
                itemClickListener?.onItemClick(this@LanguageSettingAdapter, it, viewType)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //扫描到当前语言则设置选中
        val showAndShortCode = dataList[position]
        var showName: String
        var shortCode: String
        // For example, "English:en" gives showName English and shortCode en, while "en" alone is
        // used as both; any parts after the second are dropped.
        if (showAndShortCode.contains(":")) {
            showName = showAndShortCode.split(":")[0]
            shortCode = showAndShortCode.split(":")[1]
        } else {
            showName = showAndShortCode
            shortCode = showAndShortCode
        }
        with(holder.binding) {
            tvLanguage.text = showName
            root.tag = shortCode
            // Taps are handled by the row's root listener, so the checkbox itself must not consume
            // them.
            cb.isClickable = false
            // Recording this checkbox lets the first click on another row untick the current
            // language's row.
            if (TextUtils.equals(currentLocale, shortCode)) currentSelectCb = cb
            cb.isChecked = TextUtils.equals(currentLocale, shortCode)
        }
    }

    class ViewHolder(val binding: ItemLanguageSettingBinding) : RecyclerView.ViewHolder(binding.root)

}
