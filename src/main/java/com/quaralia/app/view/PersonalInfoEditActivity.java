/*
 * Edits a single profile field on a page opened through go(), which passes the page title, the
 * current text, the field key and a request code. The presenter supplies the key and text through
 * showInput. The navigation bar's right button (Save) sends the trimmed input to the presenter,
 * and the left button (Cancel) closes the page. A clear button is shown only while the input has
 * text.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.IPersonalInfoEdit;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import common.base.app.databinding.PersonalInfoEditBinding;
import app.factory.ComponentFactory;
import app.view.PersonalInfoEditView;

/**
 * 电话、邮箱等信息编辑
 */
@Route(path = "/activity/personalinfoedit")
public class PersonalInfoEditActivity extends FrmBaseActivity implements PersonalInfoEditView {

    public IPersonalInfoEdit.IPersenter presenter;
    public PersonalInfoEditBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PersonalInfoEditBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
        presenter = (IPersonalInfoEdit.IPersenter) ComponentFactory.presenterPool.create("PersonalInfoEditPresenter", pageControl, this);
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showInput(String key, String text) {
        if (key != null) {
            // 按不同内容返回不同的键盘格式
            if (key.contains("mobile") || key.contains("phone")) {
                binding.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (key.contains("mail")) {
                binding.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            binding.inputEdit.setText(text);
            binding.inputEdit.setSelection(text.length());
        }
    }

    /**
     * The request code comes back with the result, so the caller can tell this edit apart from its
     * other results.
     */
    public static void go(Activity activity, String title, String key, String text, int requestCode) {
        PageRouter.getsInstance().build("/activity/personalinfoedit")
                .withString("pageTitle", title).withString("text", text)
                .withString("key", key)
                .navigation(activity, requestCode);
    }

    /**
     * Sets up the navigation bar's left text as Cancel and its first right text as Save. These map
     * to onNbLeft and onNbRight.
     */
    public void initView() {
        pageControl.refresh();

        getNbViewHolder().nbLeftTv1.setVisibility(View.VISIBLE);
        getNbViewHolder().nbLeftTv1.setText(getString(R.string.cancel));
        getNbViewHolder().nbRightTvs[0].setText(getString(R.string.save));
        getNbViewHolder().nbRightTvs[0].setVisibility(View.VISIBLE);

        binding.clearButton.setOnClickListener(view -> clearInput(view));

        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field through clearInput triggers this callback with length 0,
                // which hides the clear button again.
                if (charSequence.length() < 1) {
                    binding.clearButton.setVisibility(View.GONE);
                } else {
                    binding.clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void clearInput(View v) {
        binding.inputEdit.setText("");
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        this.finish();
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        // The input is trimmed before saving, so text made only of spaces is saved as an empty
        // string.
        String value = binding.inputEdit.getText().toString().trim();
        presenter.save(value);
    }
}
