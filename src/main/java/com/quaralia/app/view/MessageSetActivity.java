/*
 * Lets the user pin a message type to the top, mute it, clear its history or ignore all its
 * messages. Switch changes and button clicks are forwarded to the IMessageSet presenter, which is
 * created after the views are wired and then started. The presenter reports the current pin and
 * mute state back through onPermissionResult. Other screens open this page with go, passing the
 * type id as the typeid extra and a request code.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quaralia.app.R;
import app.view.PermissionView;
import com.quaralia.app.databinding.MessageSetBinding;
import app.factory.ComponentFactory;
import com.quaralia.app.impl.IMessageSet;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import com.quaralia.ui.widget.SwitchButton;

/**
 * 消息设置:置顶 免打扰
 *
 */
@Route(path = "/activity/messageset")
public class MessageSetActivity extends FrmBaseActivity implements PermissionView, SwitchButton.OnCheckedChangeListener {
    public IMessageSet.IPresenter presenter;
    public MessageSetBinding binding;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MessageSetBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
        presenter = (IMessageSet.IPresenter) ComponentFactory.presenterPool
                .create("MessageSetPresenter", pageControl, this);
        presenter.start();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
    
    public void initView() {
        setTitle(getContext().getString(R.string.msg_set));
        binding.sbTop.setOnCheckedChangeListener(this);
        binding.sbNoDisturb.setOnCheckedChangeListener(this);
        bindClickListeners();
    }
    
    public void bindClickListeners() {
        binding.clearHistoryView.setOnClickListener(v -> confirmClearHistory(v));
        binding.ignoreAllView.setOnClickListener(v -> ignoreAllMessages(v));
    }
    
    /**
     * Opens this screen for a result from an activity; the overload below starts it from a
     * fragment.
     */
    public static void go(Activity activity, String typeId, int requestCode) {
        PageRouter.getsInstance().build("/activity/messageset").withString("typeid", typeId).navigation(activity, requestCode);
    }
    
    public static void go(Fragment fragment, String typeId, int requestCode) {
        PageRouter.getsInstance().build("/activity/messageset").withString("typeid", typeId).navigation(fragment, requestCode);
    }
    
    private void ignoreAllMessages(View v) {
        presenter.ignoreAll();
    }
    
    /**
     * History is deleted only after the user confirms; the other button just dismisses the dialog.
     * Ignoring all messages, by contrast, goes straight to the presenter.
     */
    private void confirmClearHistory(View v) {
        AlertDialogUtil.showConfirm(getContext(), getContext().getString(R.string.prompt), getContext().getString(R.string.msg_clear_history2_remind), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.delete();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
    
    @Override
    public void onPermissionResult(boolean isStick, boolean isDisturb) {
        // Only a switch whose state differs from the presenter's value is changed, so matching
        // switches are left alone.
        if (binding.sbTop.isChecked() != isStick) {
            binding.sbTop.setChecked(isStick);
        }
        if (binding.sbNoDisturb.isChecked() != isDisturb) {
            binding.sbNoDisturb.setChecked(isDisturb);
        }
    }
    
    @Override
    public void onCheckedChanged(SwitchButton button, boolean isOpen) {
        // Both switches share this listener; the button's identity decides which presenter setting
        // changes.
        if (button == binding.sbTop) {
            presenter.setTopOrNot(isOpen);
        } else if (button == binding.sbNoDisturb) {
            presenter.setNoDisturb(isOpen);
        }
    }
}
