/*
 * Lists other ways to proceed, chosen by the "ways" extra (default 1), as OtherLoginWayTipItemView
 * rows added to llTipContainer. Ways 4 and 5 offer help from the administrator. When an
 * administrator name or phone is stored in ConfigStore, they also add a contact row whose phone
 * icon dials that number. Ways 3, 2 and every other value list fixed tips under their own or the
 * layout's title. Closing and going back both finish with result 101.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.widget.view.OtherLoginWayTipItemView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import framework.mobile.app.databinding.LoginWaysTipBinding;
import app.core.ConfigStore;
import app.core.ServiceHub;

import java.util.ArrayList;

@Route(path = "/activity/loginwaystip")
public class LoginWaysTipActivity extends FrmBaseActivity {

    public LoginWaysTipBinding binding;
    /**
     * With no extra, the value 1 falls to the final branch of initView, which lists three tips.
     */
    public int ways = 1;
    public String adminName = "";
    public String adminPhone = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginWaysTipBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);
        readIntentExtras();
        initView();
        bindClickListeners();
    }

    public void readIntentExtras() {
        if (pageControl.getActivity().getIntent() != null) {
            ways = pageControl.getActivity().getIntent().getIntExtra("ways", 1);
            pageControl.getActivity().getIntent().getStringExtra("loginid");
            ConfigStore configService = ConfigStore.INSTANCE;
            // The administrator's name and phone are read only when the activity has an intent.
            adminName = configService.getString("admin");
            adminPhone = configService.getString("adminphone");
        }
    }

    public void bindClickListeners() {
        binding.btnBack.setOnClickListener(this::onBackClick);
    }

    public void initView() {
        pageControl.getSearchModel().hideLine();
        pageControl.getSearchModel().getViews().nbLeftIv1.setVisibility(View.VISIBLE);
        pageControl.getSearchModel().getViews().nbLeftIv1.setImageResource(R.mipmap.img_exit_nav_btn);
        pageControl.getSearchModel().getViews().nbLeftIv1.setOnClickListener(this::onCloseClick);

        // Icons are taken by row index. Every branch puts its non-contact rows at indexes 0 to 2,
        // so the index stays within these three entries.
        int[] iconResIds = {
                R.mipmap.login_ways_tip_icon_one,
                R.mipmap.login_ways_tips_icon_two,
                R.mipmap.login_ways_tips_icon_three
        };

        // "phone" marks the entry that shows the administrator's contact
        ArrayList<String> tipItems = new ArrayList<String>();
        String item;
        if (ways != 3) {
            if (ways == 4) {
                binding.tvTitle.setText(getString(R.string.choose_deal_ways));
                tipItems.add(getString(R.string.change_pwd_by_admin));
                // The contact row is added when at least one of the name and the phone is set.
                if (!TextUtils.isEmpty(adminName) || !TextUtils.isEmpty(adminPhone)) {
                    tipItems.add("phone");
                }
            } else if (ways == 5) {
                binding.tvTitle.setText(getString(R.string.choose_deal_ways_findpwd));
                tipItems.add(getString(R.string.change_pwd_by_admin));
                if (!TextUtils.isEmpty(adminName) || !TextUtils.isEmpty(adminPhone)) {
                    tipItems.add("phone");
                }
            } else if (ways == 2) {
                // Way 2 sets its own title; the final branch keeps the title from the layout.
                binding.tvTitle.setText(R.string.login_no_face_tip);
                tipItems.add(getString(R.string.change_other_login_way));
                tipItems.add(getString(R.string.retry_after_edit_personal_info));
            } else {
                tipItems.add(getString(R.string.change_other_login_way));
                tipItems.add(getString(R.string.retry_after_edit_personal_info));
                tipItems.add(getString(R.string.change_pwd_by_admin));
            }
        } else {
            // Way 3 suggests checking the phone number or using another login way.
            binding.tvTitle.setText(getString(R.string.phone_unbind));
            item = getString(R.string.check_phone);
            tipItems.add(item);
            item = getString(R.string.change_other_login_way);
            tipItems.add(item);
        }

        for (int i = 0; i < tipItems.size(); ++i) {
            OtherLoginWayTipItemView itemView = new OtherLoginWayTipItemView(this);
            if (TextUtils.equals(tipItems.get(i), "phone")) {
                // The name is followed by the phone, shown with a "+86 " prefix in a colored font;
                // this row has no left icon.
                itemView.setTipText(Html.fromHtml(adminName + " <font color='#2463E0'>+86 " + adminPhone + "</font>"));
                itemView.hideIcon();
                // The dial icon appears only when a phone is set, so a row with only a name has no
                // action.
                if (!TextUtils.isEmpty(adminPhone)) {
                    itemView.setRightIconRes(R.mipmap.search_btn_phone);
                    itemView.setRightIconClick(this::onPhoneSearchClick);
                }
            } else {
                itemView.setTipText(tipItems.get(i));
                itemView.setIconRes(iconResIds[i]);
            }
            binding.llTipContainer.addView(itemView);
        }
    }

    private void onCloseClick(View v) {
        setResult(101);
        finish();
    }

    private void onPhoneSearchClick(View v) {
        // Dials the administrator's number through the core service from ServiceHub.
        ServiceHub.INSTANCE.getCore().dial(pageControl.getContext(), adminPhone);
    }

    private void onBackClick(View v) {
        // Going back returns the same result, 101, as the close button.
        setResult(101);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 is forwarded with its data and 101 without; any other result leaves this
        // screen open.
        if (requestCode == 1001) {
            if (resultCode == 100) {
                setResult(resultCode, data);
                finish();
            } else if (resultCode == 101) {
                setResult(resultCode);
                finish();
            }
        }
    }
}
