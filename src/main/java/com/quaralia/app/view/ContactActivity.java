/*
 * Hosts a ContactFragment in the base content area and titles the page from the "type" extra. It
 * also puts a back-to-home icon in the nav bar and adds a search bar that opens /activity/search.
 * A back press is offered to the fragment first. The static go overloads build this page's route
 * with the extras that onCreate and initView read.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.app.R;
import app.main.fragment.ContactFragment;
import app.util.ViewBackgroundUtils;
import app.core.AppContext;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.search.CommonSearchActivity;
import app.search.ui.SearchBarView;
import app.core.ui.util.ViewUtil;
import com.quaralia.ui.widget.NbImageView;

@Route(path = "/activity/contact")
public class ContactActivity extends FrmBaseActivity {

    public ContactFragment contactFragment;
    public SearchBarView searchBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as 0, which gives the org topology title.
        int type = getIntent().getIntExtra("type", 0);
        int res = R.string.tab_contact;
        switch (type) {
            case 0:
                res = R.string.org_topou;
                break;
            case 1:
                res = R.string.choose_person_mydept;
                break;
            // go(context, ouguid, ouname) passes type 3, which lands here and keeps the
            // tab_contact title.
            default:
                break;
        }
        setTitle(getString(res));
        initView();
    }

    public void initView() {
        // The first right-hand nav icon becomes a button back to the main activity.
        NbImageView customImageView = pageControl
                .getSearchModel().getViews().nbRightIvs[0];
        // Glide is bound to the application context here, not to this activity's lifecycle.
        RequestBuilder<Bitmap> tempbuilder = Glide.with(AppContext.getApplication()).asBitmap();
        tempbuilder.apply(RequestOptions.centerInsideTransform());
        tempbuilder.load(R.mipmap.contacts_nav_btn_backhome);
        tempbuilder.into(customImageView);
        // Clears any tint so the bitmap keeps its own colours.
        customImageView.clearColorFilter();
        customImageView.setOnClickListener(this::onBackHomeClick);
        customImageView.setVisibility(View.VISIBLE);
        pageControl.getSearchModel().hideLine();
        searchBar = new SearchBarView(pageControl);
        LinearLayout llSearch = searchBar.searchLayout.findViewById(R.id.llSearch);
        ViewUtil.applyMargin(llSearch, 20, Gravity.START);
        ViewUtil.applyMargin(llSearch, 20, Gravity.END);
        ViewBackgroundUtils.resetSearchBar(searchBar);
        ViewBackgroundUtils.setBarBackground(
                searchBar,
                ContextCompat.getColor(AppContext.getApplication(), R.color.main_fragment_grey_background),
                Color.WHITE
        );
        searchBar.keywordInput.setHint(getString(R.string.search_contact_dept_hint));
        searchBar.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens search with an empty keyword and TAG 0. fromSearchPage is true only when
                // the context is a CommonSearchActivity.
                PageRouter.getsInstance().build("/activity/search").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .withString("search_keyword", "")
                        .withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity)
                        .withInt("TAG", 0).navigation(getActivity());
            }
        });
        int baseContent = R.id.baseContent;
        findViewById(baseContent).setBackgroundResource(R.color.base_bg);
        // Receives the same type, the ouguid and ouname extras (null when opened through
        // go(context, type)), and true.
        contactFragment = ContactFragment.newInstance(getIntent().getIntExtra("type", 0), getIntent().getStringExtra("ouguid"), getIntent().getStringExtra("ouname"), true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace, not add, so only this fragment occupies baseContent.
        transaction.replace(baseContent, contactFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only if the fragment does not consume the back press.
        if (contactFragment != null && contactFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private void onBackHomeClick(View view) {
        PageRouter.getsInstance().build("/activity/mainActivity").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(getActivity());
    }

    /**
     * Opens the contact list for one org unit, always with type 3.
     */
    public static void go(Context context, String ouguid, String ouname) {
        PageRouter.getsInstance().build("/activity/contact").withString("ouguid", ouguid).withString("ouname", ouname).withInt("type", 3).navigation(context);
    }

    public static void go(Context context, int type) {
        PageRouter.getsInstance().build("/activity/contact").withInt("type", type).navigation(context);
    }

    /**
     * References are dropped after super.onDestroy so nothing later uses a destroyed search bar or
     * pageControl.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchBar != null) {
            searchBar = null;
        }
        if(pageControl != null){
            pageControl = null;
        }
    }
}
