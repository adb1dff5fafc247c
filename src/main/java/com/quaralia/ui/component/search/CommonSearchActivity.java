/*
 * Shows a panel of past searches and swaps it with a result list as searches run and are cleared.
 * createIntent packs a search type and a "1"/"0" speech flag into extras, and onCreate reads them
 * after the base setup. The type decides which history the SearchRecordView loads, and the flag
 * makes the search page press its voice button. Picking a history entry puts its text into the
 * SearchPage's edit box. onNbSearch hides the panel and shows results, and onNbSearchClear does
 * the reverse.
 */
package com.quaralia.ui.component.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.search.ui.SearchPage;

import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * 搜索结果页。
 * 1.实现了软键盘搜索键的监听，和搜索结果的展示
 * 2.实现了搜索历史记录的呈现，和删除功能
 * 3.支持外部通过searchType传入搜索类型，保证搜索记录的分类记录功能。
 * 4.支持外部通过showSpeech标识决定是否唤醒语音搜索功能。默认不唤醒
 */
public class CommonSearchActivity extends FrmBaseActivity implements SearchRecordView.SearchRecordListener {

    public SearchRecordView searchRecordView;
    public RecyclerView resultList;
    public View footer;
    public String searchText;

    /**
     * @param searchType 搜索类型，该值控制搜索历史记录数据的存取，不同搜索类型的历史数据，互不影响。
     * @param showSpeech 是否唤醒语音搜索
     */
    public static Intent createIntent(String searchType, boolean showSpeech) {
        Intent intent = new Intent();
        intent.putExtra("searchType", searchType);
        // The flag is stored as a string; applySearchType compares it with "1" using
        // TextUtils.equals, so a missing extra counts as off.
        intent.putExtra("showSpeech", showSpeech ? "1" : "0");
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Written into the launching intent before super.onCreate, so the value is already present
        // while the base class's onCreate runs.
        getIntent().putExtra("pageStyle", 2);
        super.onCreate(savedInstanceState);
        initView();
        // Must follow initView, because it uses searchRecordView; with a null panel the history
        // step is skipped.
        applySearchType();
    }

    public void initView() {
        setLayout(R.layout.frm_common_search_activity);
        searchRecordView = findViewById(R.id.srv);
        searchRecordView.setSearchRecordListener(this);
        resultList = findViewById(R.id.rv_result);
        footer = findViewById(R.id.footer);
    }

    public void applySearchType() {
        String currentSearchType = getIntent().getStringExtra("searchType");
        if (searchRecordView != null) {
            // The type is set before loadHistory because loadHistory does nothing while the type
            // is null; a missing extra therefore loads no history.
            searchRecordView.setSearchType(currentSearchType);
            searchRecordView.loadHistory();
        }

        //语音搜索模式下
        if (TextUtils.equals("1", getIntent().getStringExtra("showSpeech"))) {
            if (pageControl.getSearchModel() instanceof SearchPage) {
                SearchPage searchPage = (SearchPage) pageControl.getSearchModel();
                // The click fires 200 ms later and looks up the search model again at that moment.
                searchPage.voiceButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((SearchPage) pageControl.getSearchModel()).voiceButton.callOnClick();
                    }
                }, 200);
            }
        }
    }


    @Override
    public void onRecordSelected(String text) {
        searchText = text;
        if (pageControl.getSearchModel() instanceof SearchPage) {
            SearchPage page = (SearchPage) pageControl.getSearchModel();
            // Called before setText, so whatever it sets up is already in place when the text
            // change arrives; setSelection then puts the cursor after the last character.
            page.requestImmediateSearch();
            page.searchEdit.setText(text);
            page.searchEdit.setSelection(text.length());
        }
    }

    @Override
    public void onNbSearch(String text) {
        super.onNbSearch(text);
        searchText = text;
        resultList.setVisibility(View.VISIBLE);
        if (searchRecordView != null) {
            searchRecordView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();
        // Cleared to an empty string, not null.
        searchText = "";
        resultList.setVisibility(View.GONE);
        if (searchRecordView != null) {
            // Redraws from the in-memory list, so records added during this screen's life appear
            // without reloading storage.
            searchRecordView.showRecords();
        }
        pageControl.getHeaderView().dismiss();
    }
}
