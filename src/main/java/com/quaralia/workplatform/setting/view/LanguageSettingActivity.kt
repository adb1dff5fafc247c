/*
 * Screen where the user picks an app language and saves it. The adapter reports row clicks, and
 * the activity keeps the chosen code in selectLocale. The Save button is enabled only when that
 * code differs from currentLocale. Saving writes the locale through LanguageManager, shows a
 * loading indicator and asks the view model for the tab list. A true result marks the language as
 * changed and restarts at the main activity in a cleared task; a false one shows an error and
 * writes the previous locale back.
 */
package com.quaralia.workplatform.setting.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.quaralia.workplatform.setting.adapter.LanguageSettingAdapter
import com.quaralia.workplatform.setting.viewmodel.LanguageSettingViewModel
import common.modules.app.databinding.ActivityLanguageSettingBinding
import app.factory.ComponentFactory
import common.modules.frame.util.LocaleFormatter
import common.modules.i18n.language.LanguageManager
import app.filing.OnItemClickListener
import timber.log.Timber

@Route(path = "/activity/languages")
class LanguageSettingActivity : FrmBaseActivity() {
    /**
     * The binding is created on first access from the main thread, so the lazy needs no
     * synchronization.
     */
    private val binding: ActivityLanguageSettingBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityLanguageSettingBinding.inflate(
            layoutInflater
        )
    }
    private var dataList: Array<String>? = null
    private var nbRight: TextView? = null
    private var languageAdapter: LanguageSettingAdapter? = null
    /**
     * This is the locale at screen creation; it is compared with each pick and restored if saving
     * fails.
     */
    private var currentLocale: String = ""
    /**
     * This is the code from the last clicked row's tag, and it stays empty until a row is clicked.
     */
    private var selectLocale: String = ""
    private val languageViewModel: LanguageSettingViewModel by lazy {
        ViewModelProvider(this)[LanguageSettingViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayout(binding.root)
        title = getString(R.string.wpl_setting_language_title)
        // The first right-hand text view of the navigation bar serves as the Save button.
        nbRight = pageControl.searchModel.views.nbRightTvs[0]
        nbRight?.apply {
            text = getString(R.string.save)
        }
        nbRight?.visibility = View.VISIBLE
        nbRight?.setOnClickListener {
            //保存langugae到本地
            saveLocale()
        }
        // Save starts disabled and dimmed until a language other than the current one is picked;
        // this follows setOnClickListener, which makes the view clickable again.
        nbRight?.isClickable = false
        nbRight?.alpha = 0.5f
        //获取本地currentLanguage
        currentLocale = LanguageManager.getCurrentLocale()
        Timber.tag("language").d(LocaleFormatter.format(currentLocale))
        dataList = resources.getStringArray(R.array.wpl_language_name)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
        // The adapter is created by name from a factory pool; if that returns null the list has no
        // adapter, and the null-safe calls below skip it.
        languageAdapter = ComponentFactory.adapterPool.create(
            "LanguageSettingAdapter",
            dataList,
            currentLocale
        ) as LanguageSettingAdapter?
        binding.recyclerView.adapter = languageAdapter
        languageAdapter?.itemClickListener = object : OnItemClickListener {
            override fun onItemClick(
                adapter: RecyclerView.Adapter<*>?,
                itemView: View?,
                itemPosition: Int
            ) {
                if (null != itemView) {
                    selectLocale = itemView.tag.toString()
                    //不同状态下的nbRight控件
                    if (!TextUtils.equals(currentLocale, selectLocale)) {
                        nbRight?.isClickable = true
                        nbRight?.alpha = 1.0f
                    } else {
                        nbRight?.isClickable = false
                        nbRight?.alpha = 0.5f
                    }
                }
            }
        }

        languageViewModel.resultLiveData.observe(this) {
            hideLoading()
            // Success is reported only after the new locale has already been saved in saveLocale.
            if (it) {
                //语言设置成功
                LanguageManager.markLanguageChanged()
                //返回到首页
                PageRouter.getsInstance()
                    .build("/activity/mainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation()
            } else {
                // Because saveLocale persisted the new choice before the request, failure has to
                // write the original locale back.
                toast(getString(R.string.wpl_setting_language_set_error))
                LanguageManager.saveLocale(currentLocale)
            }
        }
    }

    /**
     * 保存语言类型
     */
    private fun saveLocale() {
        // The locale is persisted before the request runs, and the resultLiveData observer in
        // onCreate rolls it back if the request fails.
        LanguageManager.saveLocale(selectLocale)
        showLoading(getString(R.string.wpl_setting_language_loading))
        // The outcome arrives as a boolean through resultLiveData, and the observer set up in
        // onCreate hides the loading indicator.
        languageViewModel.getTabList()
    }


}
