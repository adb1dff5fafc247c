/*
 * Shows one contact's details: a header, avatar, name, department, phone, email and a shortcut
 * menu, all filled by a presenter from ComponentFactory.presenterPool. onCreate inflates the
 * layout, registers with EventBus, builds the views, and then creates and starts the presenter.
 * The presenter calls showUserInfo and showShortcutMenu back, passing in the bound views for it to
 * fill. A ResultEvent with code 24577 rebuilds the shortcut menu, and every back action goes to
 * presenter.finishPage.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.app.R;
import app.factory.ComponentFactory;
import com.quaralia.app.contract.IContactDetailView;
import com.quaralia.app.databinding.ContactDetailBinding;
import com.quaralia.app.impl.IContactDetail;
import app.net.model.ResultEvent;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.extension.AvatarDrawable;
import com.quaralia.ui.extension.imagepreview.ImagePreviewBuilder;
import com.quaralia.ui.widget.NbImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录详情界面
 */
@Route(path = "/activity/ContactDetailActivity")
public class ContactDetailActivity extends FrmBaseActivity implements IContactDetailView {
    /**
     * Assigned only after initView; the avatar click, back handling and onDestroy dereference it.
     */
    public IContactDetail.IPresenter presenter;
    public ContactDetailBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContactDetailBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        presenter = createPresenter();
        // start runs once the view is ready, since the presenter writes into the bound views.
        presenter.start();
    }

    /**
     * The first right-hand nav icon becomes a back-to-home button, the search model's line is
     * hidden, and the header gets an AvatarDrawable background.
     */
    public void initView() {
        NbImageView customImageView = pageControl
                .getSearchModel().getViews().nbRightIvs[0];
        RequestBuilder<Bitmap> tempbuilder = Glide.with(this).asBitmap();
        tempbuilder.apply(RequestOptions.centerInsideTransform());
        tempbuilder.load(R.mipmap.contacts_nav_btn_backhome);
        tempbuilder.into(customImageView);
        customImageView.clearColorFilter();
        customImageView.setOnClickListener(this::onBackHomeClick);
        customImageView.setVisibility(View.VISIBLE);
        pageControl.getSearchModel().hideLine();
        AvatarDrawable drawable = new AvatarDrawable(getContext(), "");
        binding.headerView.setBackground(drawable);
        bindListeners();
    }

    public void bindListeners() {
        binding.avatarView.setOnClickListener(this::onAvatarClick);
    }

    /**
     * Does nothing when the presenter has no head URL. Otherwise it opens a one-image preview at
     * position 0 and applies the fade transitions both to the intent and to the activity switch.
     */
    private void onAvatarClick(View view) {
        String headUrl = presenter.getHeadUrl();
        if (TextUtils.isEmpty(headUrl)) {
            return;
        }
        ArrayList<String> imgList = new ArrayList<>();
        imgList.add(headUrl);
        ImagePreviewBuilder.Builder builder = ImagePreviewBuilder.builder();
        builder.setImageUrls(imgList);
        builder.setTransition(R.anim.wpl_fade_in, R.anim.wpl_fade_out);
        builder.setPosition(0);
        Intent intent = builder.build(pageControl.getActivity());
        pageControl.getContext().startActivity(intent);
        pageControl.getActivity().overridePendingTransition(R.anim.wpl_fade_in, R.anim.wpl_fade_out);
    }

    private void onBackHomeClick(View view) {
        PageRouter.getsInstance().build("/activity/mainActivity").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(getActivity());
    }

    /**
     * 创建用户信息Presenter
     *
     * @return 用户信息Presenter实现类
     */
    public IContactDetail.IPresenter createPresenter() {
        // The key "ContactDetailPresenter" selects the implementation; pageControl and this view
        // are passed in, and the result is cast.
        return (IContactDetail.IPresenter) ComponentFactory.presenterPool.create("ContactDetailPresenter", pageControl, this);
    }

    /**
     * super.onBackPressed is never called, so closing the page is left to presenter.finishPage.
     */
    @Override
    public void onBackPressed() {
        onNbBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter teardown runs before unsubscribing from EventBus.
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main-thread subscriber; only code 24577 is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent event) {
        if (24577 == event.code) {
            showShortcutMenu();
        }
    }

    @Override
    public void showUserInfo() {
        // Hands the five bound views to the presenter to fill.
        presenter.addUserInfo(binding.userName, binding.department, binding.avatarView, binding.phone, binding.email);
    }

    @Override
    public void showShortcutMenu() {
        presenter.addShortcutMenu(binding.shortcutMenu);
    }

    /**
     * Chains to the full overload with sequenceid null and, after that, isOffline 0.
     */
    public static void go(Context context, String userguid) {
        go(context, userguid, null);
    }

    public static void go(Context context, String userguid, String sequenceid) {
        go(context, userguid, sequenceid, 0);
    }

    /**
     * Routes to this page with the userguid, sequenceid and isOffline extras.
     */
    public static void go(Context context, String userguid, String sequenceid, int isOffline) {
        PageRouter.getsInstance().build("/activity/ContactDetailActivity").withString("userguid", userguid).withString("sequenceid", sequenceid).withInt("isOffline", isOffline).navigation(context);
    }

    @Override
    public void onNbBack() {
        presenter.finishPage();
    }
}
