/*
 * Shows the screen for choosing a default login unit, with a switch that turns the feature on and
 * a list of units to pick from. onCreate inflates the binding and hides the root, then creates the
 * presenter, whose fetch calls back displayViewData to reveal the page and fill the switch and the
 * adapter. Switch changes and row clicks go to the presenter's update call, and turning the switch
 * off sends null as the unit. Tapping the header button asks for the list again.
 */
package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SwitchButton;

import lib.base.app.databinding.LoginSettingBinding;
import app.factory.ComponentFactory;
import app.search.ui.RecyclerViewBinder;

@Route(path = "/activity/loginSettingActivity")
public class LoginSettingActivity extends FrmBaseActivity {
    private PartInfoAdapter partInfoAdapter;
    private LoginSettingBinding binding;
    private LoginSettingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginSettingBinding.inflate(LayoutInflater.from(getContext()), null, false);
        setLayout(binding.getRoot());
        // initView must run before initPresenter: the fetch's callback reaches displayViewData,
        // which needs the binding, the adapter and the header view that initView sets up.
        initView();
        initPresenter();
    }

    public void initPresenter() {
        //初始化业务层
        presenter = new LoginSettingPresenter(this, pageControl);
        //获取数据
        presenter.getDefaultSecondOuListV8();
    }

    public void initView() {
        //设置标题
        setTitle(getString(R.string.setting_login));
        //隐藏搜索图标
        pageControl.setSearchEnabled(false);

        //数据返回前先隐藏页面
        binding.getRoot().setVisibility(View.GONE);

        // displayViewData later uses this header view to show the failure icon or to dismiss it.
        pageControl.setHeaderView(new RecyclerViewBinder(pageControl, binding.selectDefaultOuButton, binding.contentView));

        //用一个专门的RecyclerView包装部门列表
        RecyclerView ouRecycler = binding.ouList;
        ouRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created with a null bean, so it shows zero rows until displayViewData
        // calls setBean. The cast expects the pool to map "PartInfoAdapter" to this class.
        partInfoAdapter = (PartInfoAdapter) ComponentFactory.adapterPool.create("PartInfoAdapter", getContext(), null);
        ouRecycler.setAdapter(partInfoAdapter);

        //给是否开启默认登录单位的开关绑定事件
        binding.defaultSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDefaultSwitchChanged(buttonView, isChecked));

        //给单位选项绑定点击事件
        partInfoAdapter.setListener(view -> onOuItemClick(view));

        //给指定默认登录单位ouName绑定点击事件
        binding.selectDefaultOuButton.setOnClickListener(view -> onSelectDefaultOuClick(view));
    }

    /**
     * Turning the switch off hides the list and also clears the server-side default in the same
     * step. Turning it on only shows the list and sends nothing until a row is tapped.
     */
    private void onDefaultSwitchChanged(SwitchButton buttonView, boolean isChecked) {
        if (isChecked) {
            //部门列表显示
            binding.ouList.setVisibility(View.VISIBLE);
        } else {
            //部门列表隐藏
            binding.ouList.setVisibility(View.GONE);
            //提交服务器的默认登录单位为空
            presenter.updateDefaultSecondOuV8(null);
        }
    }

    private void onOuItemClick(View view) {
        Object tag = view.getTag();
        // The adapter sets each row's tag to its ouguid, so a row with a null guid fails this
        // check and sends no update.
        if (tag instanceof String) {
            String ouGuid = (String) tag;
            //提交服务器
            presenter.updateDefaultSecondOuV8(ouGuid);
        }
    }

    /**
     * The presenter ignores this call while an earlier list request is still pending.
     */
    private void onSelectDefaultOuClick(View view) {
        //重新获取默认登录单位列表
        presenter.getDefaultSecondOuListV8();
    }

    /**
     * 显示页面数据，data为空时显示错误提示
     */
    public void displayViewData(LoginSettingBean data) {
        //显示视图
        binding.getRoot().setVisibility(View.VISIBLE);
        // Null means the request failed, returned no body or could not be parsed.
        if (data == null) {
            // On failure only the header changes, and the switch and list keep whatever state they
            // had before.
            pageControl.getHeaderView().setIconAndLabel(R.mipmap.load_icon_shibai, getString(R.string.setting_data_error));
        } else {
            //隐藏空视图
            pageControl.getHeaderView().dismiss();
            //开关数据
            boolean isOpenDefault = TextUtils.equals(data.getIsopendefault(), "1");
            binding.defaultSwitch.setChecked(isOpenDefault);

            //单位列表
            ViewGroup ouView = binding.ouList;
            //首先根据开关是否打开来确定单位视图是否显示
            if (isOpenDefault) {
                ouView.setVisibility(View.VISIBLE);
            } else {
                ouView.setVisibility(View.GONE);
            }

            if (partInfoAdapter != null) {
                // The adapter keeps this same bean, so its row clicks later rewrite isdefaultlogin
                // on these objects.
                partInfoAdapter.setBean(data);
                partInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    public LoginSettingPresenter getPresenter() {
        return presenter;
    }

    public PartInfoAdapter getPartInfoAdapter() {
        return partInfoAdapter;
    }

    public LoginSettingBinding getBinding() {
        return binding;
    }
}
