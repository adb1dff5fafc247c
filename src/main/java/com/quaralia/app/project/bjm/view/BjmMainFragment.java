/*
 * Fills in the web page bean for the home fragment from its router arguments, before the base
 * fragment sets up the view.
 */
package com.quaralia.app.project.bjm.view;

import android.os.Bundle;
import android.view.View;

import com.quaralia.ejs.bean.EJSBean;

import app.ejs.page.BaseFragment;

import java.util.Map;

/**
 * 首页（网页）：从路由打开时，页面地址取自栏目的页面参数 obj 中的 "url"
 */
public class BjmMainFragment extends BaseFragment {

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // "bean" is filled only when it is absent and "obj" is a Map. A missing url gives an empty
        // address; any other value is passed through String.valueOf.
        if (args != null && args.getSerializable("bean") == null && args.getSerializable("obj") instanceof Map) {
            Object url = ((Map<?, ?>) args.getSerializable("obj")).get("url");
            args.putSerializable("bean", new EJSBean(url == null ? "" : String.valueOf(url)));
        }
        super.onViewCreated(contentView, savedInstanceState);
    }
}
