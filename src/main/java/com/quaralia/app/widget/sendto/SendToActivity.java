/*
 * Reuses the person picker as a forward-file target chooser. configureChooser allows a single
 * choice and adds chat groups, a "my computer" entry and recent contacts. onConfirm passes the
 * chosen target to SendToPresenter. go calls prepare on LoginConfigManager, opens this page and
 * finishes the calling activity. initView stops early when the session has no IM type, and
 * onDestroy calls release only when the session does have one.
 */
package com.quaralia.app.widget.sendto;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.factory.ComponentFactory;
import app.util.UserSession;
import app.lib.main.widget.share.LoginConfigManager;

import java.util.LinkedHashSet;

/**
 * 转发文件功能页
 */
@Route(path = "/activity/sendto")
public class SendToActivity extends ChoosePersonActivity {

    public SendToPresenter presenter;

    public static void openFromBottom(Activity activity) {
        PageRouter.getsInstance().build("/activity/sendto").navigation(activity);
        activity.overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
    }

    public static void go(Activity activity) {
        LoginConfigManager.getInstance().prepare();
        PageRouter.getsInstance().build("/activity/sendto").navigation(activity);
        activity.finish();
        activity.overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
    }

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    @Override
    public void onConfirm() {
        LinkedHashSet<UserBean> users = getChoosedUser();
        // With single choice, the first selected user is the only one. A userguid equal to
        // "send_to_my_computer" is the sentinel for the my-computer entry, so that choice goes to
        // sendToMyComputer instead of sendFile.
        if (users != null && users.size() > 0
                && TextUtils.equals(users.iterator().next().userguid, "send_to_my_computer")) {
            presenter.sendToMyComputer();
            return;
        }
        presenter.sendFile(users, getChoosedChatGroup());
    }

    @Override
    public void configureChooser() {
        ChooseBuilder chooser = ChooseBuilder.with(this);
        chooser.setSingleChoice(true);
        chooser.setShowChatGroup(true);
        chooser.setShowMyComputer(true);
        chooser.setShowRecent(true);
        chooser.build();
        // The built chooser is stored in the inherited chooseBuilder field.
        this.chooseBuilder = chooser;
    }

    @Override
    public void finish() {
        super.finish();
        // This override also runs when the presenter or the cancel button closes the page, so
        // every exit uses the same animation.
        this.overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_bottom);
    }

    @Override
    public void initView() {
        if (!UserSession.getInstance().hasImType()) {
            // Without an IM type, super.initView is skipped, no presenter is created and
            // LoginConfigManager handles the unsupported case.
            basePresenter = null;
            LoginConfigManager.getInstance().handleUnsupported(this);
            return;
        }
        super.initView();
        // The presenter is created by name from the component pool with pageControl and this view.
        // It is stored both as the base class's presenter and as the typed field that onConfirm
        // uses.
        basePresenter = presenter = (SendToPresenter) ComponentFactory.presenterPool.create("SendToPresenter", pageControl, this);
        pageControl.getSearchModel().hideBack();
        pageControl.getSearchModel().getViews().nbLeftTv1.setText(getString(R.string.cancel));
        pageControl.getSearchModel().getViews().nbLeftTv1.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        if (UserSession.getInstance().hasImType()) {
            LoginConfigManager.getInstance().release();
        }
        super.onDestroy();
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        // The left button is shown as a "cancel" text, and a click on it closes the page.
        if (v == pageControl.getSearchModel().getViews().nbLeftTv1) {
            finish();
        }
    }

    @Override
    public void setTitle(String title) {
        // The title passed in is ignored, so the page always shows the send-to title.
        pageControl.setTitle(getString(R.string.sendto_title));
    }

}
