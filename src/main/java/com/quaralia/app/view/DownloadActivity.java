/*
 * Shows the state of a single file download and lets the user start, pause, open or forward the
 * file. Button clicks go to a presenter built through ComponentFactory. Progress arrives as
 * ResultEvent messages over EventBus on the main thread. go() passes the download parameters to
 * this route as extras. onReceiveMsg drops events for other URLs and maps each state to
 * onDownloadStart with onProgress, onDownloadFinish, or onDownloadPause, each of which sets which
 * buttons are visible. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, where the presenter is also released.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.impl.IDownload;
import com.quaralia.app.presenter.DownloadPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.core.main.databinding.DownloadBinding;
import app.factory.ComponentFactory;
import app.view.DownloadProgressView;
import app.util.UserSession;
import app.common.util.NumberUtil;
import app.core.file.FileUtils;
import app.net.model.ResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/activity/download")
public class DownloadActivity extends FrmBaseActivity implements DownloadProgressView {

    public DownloadBinding binding;
    /**
     * Created in onCreate after initView. The click listeners read this field only when clicked,
     * so they see the assigned presenter.
     */
    public IDownload.IPresenter presenter;

    /**
     * The fileExt argument is stored under the previewUrl key, and every other argument is stored
     * under the key shown next to it.
     */
    public static void go(Context context, String attachGuid, String url, String fileName, String type, boolean reDownloaded, boolean openAfterComplete, boolean defaultStart, String fileExt) {
        PageRouter.getsInstance().build("/activity/download")
                .withString("attachguid", attachGuid)
                .withString("url", url)
                .withString("filename", fileName)
                .withString("type", type)
                .withBoolean("reDownloaded", reDownloaded)
                .withBoolean("openAfterComplete", openAfterComplete)
                .withBoolean("defaultStart", defaultStart)
                .withString("previewUrl", fileExt)
                .navigation(context);
    }

    public IDownload.IPresenter createPresenter() {
        // Looks up the presenter by the name DownloadPresenter, passing the page control and this
        // activity as its view.
        IDownload.IPresenter presenter = (IDownload.IPresenter) ComponentFactory.presenterPool.create("DownloadPresenter",pageControl,this);
        return presenter;
    }

    @Override
    public void onProgress(long sofar, long total, String speed) {
        // The float division keeps small fractions from truncating to zero. For example, 512 of
        // 2048 bytes with a bar maximum of 100 gives 0.25 × 100 = 25.
        binding.progressBar.setProgress((int) ((float) sofar / total * binding.progressBar.getMax()));
        binding.fileSizeText.setText(FileUtils.formatSize(total));
        String size = "(" + FileUtils.formatSize(sofar) + "/" + FileUtils.formatSize(total) + ")";
        binding.progressText.setText(size);

        // The start button stays hidden while downloading, but it keeps the continue label with
        // the byte count. After a pause it shows how far the download got.
        binding.startButton.setText(String.format(getString(R.string.download_continue), size));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DownloadBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        // The guard avoids a second register call, which EventBus rejects with an exception when
        // the subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        presenter = createPresenter();
        // Starts the presenter only after the view is set to its initial state and the presenter
        // field is assigned.
        presenter.start();
    }


    /**
     * Sets the idle state: no status text and only the start button visible. The same four
     * listeners stay in place for the whole lifetime of the page.
     */
    public void initView() {
        binding.statusText.setText("");
        binding.progressBar.setVisibility(View.GONE);
        binding.pauseButton.setVisibility(View.GONE);
        binding.openButton.setVisibility(View.GONE);
        binding.forwardButton.setVisibility(View.GONE);
        binding.startButton.setVisibility(View.VISIBLE);

        binding.startButton.setText(getString(R.string.download_start));
        binding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start button calls reStart and not a separate first-start method. This
                // covers both the first download and resuming after a pause.
                presenter.reStart();
            }
        });
        binding.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pause();
            }
        });
        binding.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openFile();
            }
        });
        binding.forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.transpondFile();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters before releasing the presenter, so no event reaches this page after the
        // presenter is released.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent resultEvent) {
        // Starts at -1, which matches none of the handled states.
        int state = -1;
        // Only events with code 4101 are handled; all others are ignored.
        if (4101 == resultEvent.code) {
            // A missing url becomes an empty string. Events are acted on only when their url
            // equals the url extra this page was opened with, so updates for other downloads are
            // ignored.
            String newUrl = resultEvent.data.get("url") == null ? "" : resultEvent.data.get("url").toString();
            if (TextUtils.equals(getIntent().getStringExtra("url"), newUrl)) {
                state = NumberUtil.parseInt(resultEvent.data.get("state"), -1);
                if (state == DownloadPresenter.STATE_DOWNLOAD_PROGRESS) {
                    // A missing total defaults to 1, not 0, so the division in onProgress works;
                    // missing values show as 0 of 1 bytes.
                    int sofar = NumberUtil.parseInt(resultEvent.data.get("sofar"), 0);
                    int total = NumberUtil.parseInt(resultEvent.data.get("total"), 1);
                    String speed = resultEvent.data.get("speed") == null ? "" : resultEvent.data.get("speed").toString();
                    onDownloadStart();
                    onProgress(sofar, total, speed);
                } else if (state == DownloadPresenter.STATE_DOWNLOAD_COMPLETE) {
                    onDownloadFinish();
                } else if (state == DownloadPresenter.STATE_DOWNLOAD_PAUSE || state == DownloadPresenter.STATE_DOWNLOAD_ERROR) {
                    onDownloadPause();
                }
            }
        }

    }

    @Override
    public void onDownloadStart() {
        // Runs on every progress event, so it re-applies the same visibility each time: only the
        // progress bar and pause button are visible.
        binding.statusText.setText(getString(R.string.download_downloading));
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.pauseButton.setVisibility(View.VISIBLE);
        binding.openButton.setVisibility(View.GONE);
        binding.forwardButton.setVisibility(View.GONE);
        binding.startButton.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadPause() {
        binding.statusText.setText("");
        binding.progressText.setText("");
        binding.progressBar.setVisibility(View.GONE);
        binding.pauseButton.setVisibility(View.GONE);
        binding.openButton.setVisibility(View.GONE);
        binding.forwardButton.setVisibility(View.GONE);
        binding.startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadFinish() {
        // Fills the bar before hiding it, so it is full if a later state shows it again.
        binding.progressBar.setProgress(binding.progressBar.getMax());
        binding.statusText.setText(getString(R.string.download_openremind));
        binding.progressText.setText("");
        binding.progressBar.setVisibility(View.GONE);
        binding.pauseButton.setVisibility(View.GONE);
        binding.openButton.setVisibility(View.VISIBLE);
        // The forward button is shown only when the session reports isCcim or isRongy; otherwise
        // it stays hidden.
        if (UserSession.getInstance().isCcim() || UserSession.getInstance().isRongy()) {
            binding.forwardButton.setVisibility(View.VISIBLE);
        }
        binding.startButton.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadError(String fileName, String fileSize) {
        // Fills the header with the file name, size and icon. An empty name falls back to the
        // download title and the unknown label, and an empty size leaves the current size text
        // unchanged.
        if (TextUtils.isEmpty(fileName)) {
            setTitle(getString(R.string.download_title));
            binding.fileNameText.setText(getString(R.string.unknown));
        } else {
            setTitle(fileName);
            binding.fileNameText.setText(fileName);
        }
        if (!TextUtils.isEmpty(fileSize)) {
            binding.fileSizeText.setText(fileSize);
        }
        int resourceId = FileUtils.getFileIconType(fileName);
        // A result of 0 means no matching icon type, so the default document icon is used.
        if (resourceId == 0) {
            resourceId = R.mipmap.document_default;
        }
        Glide.with(this).load(resourceId).into(binding.iconView);
    }

}
