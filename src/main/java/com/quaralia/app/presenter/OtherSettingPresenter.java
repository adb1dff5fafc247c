/*
 * Drives a settings page that shows the current cache size and clears caches once the user
 * confirms. The cache size comes from model.getCacheSize() and goes to view.showVersion in two
 * places: in start, and again at the end of clearCacheConfirmed, so the figure is read fresh after
 * deletion. clearCahce only opens the dialog, and all clearing runs in the confirm callback.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.R;
import android.content.DialogInterface;

import com.quaralia.app.impl.IOtherSetting;

import lib.frame.app.contract.OtherSettingModel;
import app.view.OtherSettingView;
import lib.frame.app.model.OtherSettingModelImpl;
import app.common.util.PathUtil;
import app.data.CacheManager;
import app.core.file.FileUtils;
import app.search.ui.SearchHost;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class OtherSettingPresenter implements IOtherSetting.IPresenter {

    public final OtherSettingModel model;
    public final SearchHost       pageControl;
    public final OtherSettingView view;

    public OtherSettingPresenter(SearchHost host, OtherSettingView view) {
        this.pageControl = host;
        this.view = view;
        model = new OtherSettingModelImpl(host.getContext());
    }

    @Override
    public void clearCahce() {
        // The dialog title is the clear-cache prompt and its message is the current cache size
        // string; only the positive action is wired, to clearCacheConfirmed.
        AlertDialogUtil.showConfirm(pageControl.getContext(),
                pageControl.getActivity().getString(R.string.wpl_setting_clear_cache_now), model.getCacheSize(),
                this::clearCacheConfirmed, null);
    }

    @Override
    public void onDestroy() {}

    @Override
    public void start() {
        if (view != null) {
            view.showVersion(model.getCacheSize());
        }
    }

    private void clearCacheConfirmed(DialogInterface dialog, int which) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        PathUtil.initPaths();

        // Removes the whole app cache directory tree, on top of the image loader caches cleared
        // above and the CacheManager stores cleared below.
        FileUtils.deleteFile(new File(pageControl.getContext().getCacheDir().getAbsolutePath()));
        pageControl.getContext().deleteDatabase("webview.db");
        pageControl.getContext().deleteDatabase("webviewCache.db");
        CacheManager.getInstance().clearMemory();
        CacheManager.getInstance().clearDisk();

        pageControl.showTip(pageControl.getContext().getString(R.string.set_clear_cache_success));

        // The size is read again after deletion so the view shows the reduced figure rather than
        // the one shown in the dialog.
        if (view != null) {
            view.showVersion(model.getCacheSize());
        }
    }

    /**
     * @return the model
     */
    public OtherSettingModel getModel() {
        return model;
    }

    /**
     * @return the pageControl
     */
    public SearchHost getPageControl() {
        return pageControl;
    }

    /**
     * @return the view
     */
    public OtherSettingView getView() {
        return view;
    }

}
