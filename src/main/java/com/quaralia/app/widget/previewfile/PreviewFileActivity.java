/*
 * Previews a file in a web-loader page and lets the caller choose what the nav bar's first
 * right-hand text does. go packs the page URL and orientation into an EJSBean and routes here with
 * the file name, the download URL and the isfromejs flag. initBeans reads those values back into
 * the public fields. onResume then wires the button: when the flag is set, it opens
 * DownloadActivity with the stored URL, file name and ejsBean.pageUrl; otherwise it only closes the
 * page.
 */
package com.quaralia.app.widget.previewfile;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.view.DownloadActivity;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.common.util.Logger2;
import app.common.util.NumberUtil;

/**
 * 文件预览界面
 */

@Route(path = "/activity/previewfile")
public class PreviewFileActivity extends EJSWebLoader {

    public String downloadUrl;
    public String fileName;

    public boolean fromEjs = false;

    public static void go(Context context, String pageUrl, String FileName, String currDownloadUrl, String orientation,
            boolean isfromejs) {
        EJSBean bean = new EJSBean();
        bean.pageUrl = pageUrl;
        // An orientation of "-1" becomes 2, and anything else goes through NumberUtil.parseInt, so
        // "1" gives 1. The same number is sent both inside the bean and as its own "orientation"
        // extra.
        bean.orientation = "-1".equals(orientation) ? 2 : NumberUtil.parseInt(orientation);

        PageRouter.getsInstance().build("/activity/previewfile").withString("filename", FileName)
                .withString("downloadurl", currDownloadUrl).withInt("orientation", bean.orientation)
                .withSerializable("bean", bean).withBoolean("isfromejs", isfromejs).navigation(context);
    }

    @Override
    public void initBeans(Bundle savedInstanceState) {
        super.initBeans(savedInstanceState);
        // Each of the three values comes from the saved state first and from the intent extras
        // second, so a recreated activity keeps what it last saved. If neither source has the key,
        // the field keeps its previous value: null for the strings and false for fromEjs.
        if (savedInstanceState != null && savedInstanceState.containsKey("filename")) {
            fileName = String.valueOf(savedInstanceState.getSerializable("filename"));
        } else if (getIntent().hasExtra("filename")) {
            fileName = String.valueOf(getIntent().getSerializableExtra("filename"));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("downloadurl")) {
            downloadUrl = String.valueOf(savedInstanceState.getSerializable("downloadurl"));
        } else if (getIntent().hasExtra("downloadurl")) {
            downloadUrl = String.valueOf(getIntent().getSerializableExtra("downloadurl"));
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("isfromejs")) {
            // The stored Serializable is cast to Boolean and unboxed. go always stores this key
            // with withBoolean.
            fromEjs = (Boolean) savedInstanceState.getSerializable("isfromejs");
        } else if (getIntent().hasExtra("isfromejs")) {
            fromEjs = (Boolean) getIntent().getSerializableExtra("isfromejs");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both branches only write a log line; nothing is re-laid-out or reloaded when the
        // orientation changes.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏

            Logger2.debug("PreviewFileActivity", () -> {
                return "onConfigurationChanged: 竖屏";
            });
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏

            Logger2.debug("PreviewFileActivity", () -> {
                return "onConfigurationChanged: 横屏";
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // frm can still be null on this resume, so the button is only set up once it
        // exists. Because this runs on every resume, the text, visibility and click listener are
        // applied again each time, and the new listener replaces the old one.
        if (frm != null) {
            frm.getPageHost().getSearchModel().getViews().nbRightTvs[0]
                    .setText(getString(R.string.preview_right_btn));
            frm.getPageHost().getSearchModel().getViews().nbRightTvs[0].setVisibility(View.VISIBLE);
            frm.getPageHost().getSearchModel().getViews().nbRightTvs[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The values are read through the static accessors set by initBeans. The
                    // page URL passed last comes from the inherited bean, not from the downloadurl
                    // extra.
                    if (getFromEjs(PreviewFileActivity.this)) {
                        DownloadActivity.go(PreviewFileActivity.this, "", getDownloadUrl(PreviewFileActivity.this),
                                getFileName(PreviewFileActivity.this), "", true, false, false, ejsBean.pageUrl);
                    } else {
                        finish();
                    }
                }
            });

        }
    }

    //    文件预览界面不应该有滑动关闭
    @Override
    public boolean enableSlidClose() {
        return false;
    }

    public static boolean getFromEjs(PreviewFileActivity activity) {
        return activity.fromEjs;
    }

    public static String getDownloadUrl(PreviewFileActivity activity) {
        return activity.downloadUrl;
    }

    public static String getFileName(PreviewFileActivity activity) {
        return activity.fileName;
    }
}
