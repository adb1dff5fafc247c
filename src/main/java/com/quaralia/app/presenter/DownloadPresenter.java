/*
 * Downloads one file described by the launching intent with the OkDownload library, and reports
 * its state through EventBus events and the progress view. start builds a single-connection task,
 * restores the shown state from any breakpoint record, and optionally starts the download. When no
 * record exists but the file is already on disk, start treats it as complete. The listener in
 * startDownload turns library callbacks into sendBroadcast calls. A resume rejected with a
 * precondition failure falls back to DownloadManager as an RxJava stream, and a response without a
 * usable Content-Range restarts the task. A finished file can be opened, previewed or forwarded
 * through SendToActivity.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.IDownload;
import com.quaralia.app.widget.previewfile.PreviewFileActivity;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.google.gson.JsonObject;

import app.view.DownloadProgressView;
import app.view.FileInfo;
import shared.base.app.model.DownloadModelImpl;
import app.util.UserSession;
import app.lib.main.widget.share.LoginConfigManager;
import app.net.api.HttpHelper;
import app.net.api.ResponseCallback;
import app.net.model.ResultEvent;
import app.common.util.PathUtil;
import app.common.util.ToastUtil;
import app.core.file.FileUtils;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.exception.ResumeFailedException;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DownloadPresenter implements IDownload.IPresenter {
	
	/**
	 * Built from the launching intent; supplies the url, filename, type directory, sub-directory
	 * and the auto-start, resume and open flags.
	 */
	private FileInfo model;
	private DownloadProgressView iView;
	private SearchHost control;
	
	/**
	 * These codes are the "state" value in events posted by sendBroadcast.
	 */
	public static final int STATE_DOWNLOAD_ERROR = 0;// 下载错误
	public static final int STATE_DOWNLOAD_PROGRESS = 1;// 正在下载
	public static final int STATE_DOWNLOAD_PAUSE = 2;// 暂停下载
	public static final int STATE_DOWNLOAD_COMPLETE = 3;// 下载完成
	/**
	 * Replaced when the task is rebuilt for a redownload, so it always refers to the task
	 * currently queued.
	 */
	private DownloadTask task;
	/**
	 * Subscription to the fallback download; onDestroy disposes it.
	 */
	private Disposable fallbackDisposable;
	/**
	 * Taken from the intent's "previewUrl" extra and may be null.
	 */
	private String previewUrl = "";
	
	public DownloadPresenter(SearchHost sc, DownloadProgressView iView) {
		super();
		this.iView = iView;
		control = sc;
		model = new DownloadModelImpl(sc.getActivity().getIntent());
		
		previewUrl = sc.getActivity().getIntent().getStringExtra("previewUrl");
		// The preview action in the first right navigation text view appears only when a preview
		// URL was supplied.
		if (!TextUtils.isEmpty(previewUrl)) {
			sc.getSearchModel().getViews().nbRightTvs[0].setText(sc.getContext().getString(R.string.download_preview));
			sc.getSearchModel().getViews().nbRightTvs[0].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					previewFile();
				}
			});
			sc.getSearchModel().getViews().nbRightTvs[0].setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void start() {
		if (iView != null) {
			// Shows the filename with a null size before any status is known; initStatus later
			// calls the same method with a formatted size once the task is complete.
			iView.onDownloadError(model.getFilename(), null);
		}
		// The type directory and sub-directory are joined by plain string concatenation.
		String saveDir = PathUtil.getTypeDir(model.getType()) + model.getSubDir();
		initTask(saveDir);
		// Must follow initTask, because it reads the status of the task built there.
		initStatus();
		if (model.isAutoStart()) {
			if (iView != null) {
				iView.onDownloadStart();
			}
			startDownload();
		}
		
		// No breakpoint record while resume is allowed may still mean a complete file from
		// earlier. If that file exists, tryOpenFile broadcasts completion and may open it.
		if (task != null) {
			BreakpointInfo info = StatusUtil.getCurrentInfo(task);
			if (info == null && !model.isResumeDisabled()) {
				// 没有下载记录，检查是否已有完整文件
				File file = new File(saveDir, model.getFilename());
				if (file.exists()) {
					tryOpenFile(R.string.file_open_fail);
				}
			}
		}
		
	}
	
	@Override
	public void pause() {
		
		if (iView != null) {
			iView.onDownloadPause();
		}
		if (task != null) {
			// Cancelling ends the task with CANCELED, which makes taskEnd broadcast the pause
			// state.
			task.cancel();
			// This extra cleanup of the task's id and file runs only when its set connection count is 1.
			if (task.getSetConnectionCount() != null && task.getSetConnectionCount() == 1) {
				// Every task built in this class sets a connection count of 1, so pausing discards
				// the breakpoint record and the partial file, and reStart downloads from the
				// beginning.
				OkDownload.with().downloadDispatcher().cancel(task.getId());
				OkDownload.with().breakpointStore().remove(task.getId());
				File file = task.getFile();
				if (file != null && file.exists()) {
					file.delete();
				}
			}
		}
	}
	
	@Override
	public void reStart() {
		if (iView != null) {
			iView.onDownloadStart();
		}
		// Enqueues the same task object again with a new listener.
		startDownload();
	}
	
	@Override
	public void onDestroy() {
		// The tag is removed before cancelling, so a pending "redownload" tag cannot make taskEnd
		// rebuild and restart the task.
		if (task.getConnectionCount() != 0) {
			task.removeTag();
			task.cancel();
		}
		if (fallbackDisposable != null) {
			fallbackDisposable.dispose();
		}
		if (iView != null) {
			iView = null;
		}
		if (control != null) {
			control = null;
		}
	}
	
	/**
	 * 初始化文件下载状态
	 */
	public void initStatus() {
		// A completed task shows the finished state and the file size. Otherwise an existing
		// breakpoint record shows the saved progress in a paused state.
		StatusUtil.Status status = StatusUtil.getStatus(task);
		if (status == StatusUtil.Status.COMPLETED && iView != null) {
			iView.onDownloadFinish();
			if (task.getFile() != null) {
				iView.onDownloadError(model.getFilename(), FileUtils.formatSize(task.getFile().length()));
			}
		}
		else {
			BreakpointInfo info = StatusUtil.getCurrentInfo(task);
			if (info != null && iView != null) {
				iView.onProgress(info.getTotalOffset(), info.getTotalLength(), null);
				iView.onDownloadPause();
			}
		}
	}
	
	public void initTask(String saveDir) {
		
		Map<String, List<String>> headerMaps = new HashMap<>();
		// Authorization is sent only when a bearer token exists. Values are lists because
		// OkDownload takes multi-valued header maps.
		String token = HttpHelper.getBearerToken();
		if (!TextUtils.isEmpty(token)) {
			List<String> values = new ArrayList<>();
			values.add(token);
			headerMaps.put("Authorization", values);
		}
		
		List<String> values = new ArrayList<>();
		values.add("EpointMobile/Platform_ANDROID");
		headerMaps.put("User-Agent", values);
		// 设置请求 header
		task = new DownloadTask.Builder(model.getUrl(), saveDir, model.getFilename())
				.setMinIntervalMillisCallbackProcess(150)
				.setPassIfAlreadyCompleted(!model.isResumeDisabled())
				.setConnectionCount(1)
				.setHeaderMapFields(headerMaps)
				.build();
	}
	
	public void startDownload() {
		
		task.enqueue(new DownloadListener4WithSpeed() {
			// Filled in infoReady and reused in progress, which supplies only the bytes received
			// so far.
			public long total;
			
			@Override
			public void progressBlock(DownloadTask task, int srcBlockCount, long newLineSofarBytes, SpeedCalculator newLineSpeed) {
				
			}
			
			@Override
			public void taskEnd(DownloadTask task, EndCause status, Exception realCause, SpeedCalculator realSpeed) {
				// When the server rejects a resume with a precondition failure, the same url,
				// directory and filename go to DownloadManager. Its progress and errors reach
				// reportProgress and reportError, and completion reaches handleComplete with this
				// task so that its file is used.
				if (status == EndCause.ERROR && realCause instanceof ResumeFailedException
						&& ((ResumeFailedException) realCause).getResumeFailedCause() == ResumeFailedCause.RESPONSE_PRECONDITION_FAILED) {
					String saveDir = PathUtil.getTypeDir(model.getType()) + model.getSubDir();
					fallbackDisposable = DownloadManager.INSTANCE.download(model.getUrl(), saveDir, model.getFilename())
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(DownloadPresenter.this::reportProgress,
											DownloadPresenter.this::reportError,
											() -> handleComplete(task));
					return;
				}
				// The "redownload" tag is set in connectTrialEnd when the response has no usable
				// Content-Range. The task is rebuilt and started again instead of reporting an end
				// state.
				if (task.getTag() != null && TextUtils.equals("redownload", task.getTag().toString())) {
					// 重新下载
					OkDownload.with().downloadDispatcher().cancel(task.getId());
					OkDownload.with().breakpointStore().remove(task.getId());
					// The rebuilt task keeps the URL, path and headers but has a fresh id state
					// after the dispatcher cancel and store removal.
					DownloadPresenter.this.task = task.toBuilder().setConnectionCount(1).build();
					DownloadPresenter.this.task.removeTag();
					startDownload();
					return;
				}
				// Cleared before reporting, so this end is not mistaken for a redownload request
				// later.
				task.setTag(null);
				if (status == EndCause.COMPLETED) {
					onDownloadComplete(task, R.string.download_error, R.string.file_open_fail);
				}
				else if (status == EndCause.CANCELED) {
					// Pause cancels the task, so CANCELED is reported as the paused state rather
					// than as an error.
					sendBroadcast(STATE_DOWNLOAD_PAUSE, 0, 0, null);
				}
				else {
					// Any other end cause, such as an error, broadcasts an error and shows a tip.
					sendBroadcast(STATE_DOWNLOAD_ERROR, 0, 0, null);
					if (control != null) {
						control.showTip(control.getContext().getString(R.string.download_error));
					}
				}
			}
			
			@Override
			public void progress(DownloadTask task,
						  long sofarBytes,
						  SpeedCalculator speed) {
				// The speed is passed as the formatted string from the SpeedCalculator.
				String speedStr = speed.speed();
				sendBroadcast(STATE_DOWNLOAD_PROGRESS, sofarBytes, total, speedStr);
			}
			
			@Override
			public void connectEnd(DownloadTask task,
						  int blockIndex,
						  int contentLength,
						  Map<String, List<String>> requestHeaderFields) {
			
			}
			
			@Override
			public void infoReady(DownloadTask task,
						  BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
				// Remembered so that later progress events carry the same total.
				total = info.getTotalLength();
				sendBroadcast(STATE_DOWNLOAD_PROGRESS, info.getTotalOffset(), total, null);
			}
			
			@Override
			public void taskStart(DownloadTask task) {
			
			}
			
			@Override
			public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
			
			}
			
			@Override
			public void blockEnd(DownloadTask task,
						  int blockIndex,
						  BlockInfo cause,
						  SpeedCalculator blockSpeed) {
			
			}
			
			//断点续传相关
			@Override
			public void connectTrialEnd(DownloadTask xtask,
						  int responseCode,
						  Map<String, List<String>> responseHeaderFields) {
				super.connectTrialEnd(xtask, responseCode, responseHeaderFields);
				// The Content-Range check is skipped when the set connection count is 1.
				Integer priority = xtask.getSetConnectionCount();
				if (priority != null && xtask.getSetConnectionCount() == 1) {
					return;
				}
				boolean findContentRange;
				String processKey = "content-range";
				// A fast test on the map's string form runs before the exact key scan. For
				// example, "bytes 0-99/1000" contains "/" and counts as found.
				if (!responseHeaderFields.toString().toLowerCase().contains(processKey)) {
					findContentRange = false;
				}
				else {
					findContentRange = false;
					for (String key : responseHeaderFields.keySet()) {
						if (processKey.equalsIgnoreCase(key)) {
							List<String> contentRanges = responseHeaderFields.get(key);
							for (String value : contentRanges) {
								if (value.contains("/")) {
									findContentRange = true;
									break;
								}
							}
							break;
						}
					}
				}
				if (!findContentRange) {
					// The tag plus cancel makes taskEnd rebuild and restart the task instead of
					// reporting a pause.
					xtask.setTag("redownload");
					xtask.cancel();
				}
			}
		});
		
	}
	
	//下载完毕
	private void onDownloadComplete(DownloadTask task, int emptyFileMsg, int errorMsg) {
		// Without a file the download is reported as an error with the message chosen by the
		// caller.
		if (task.getFile() == null) {
			sendBroadcast(STATE_DOWNLOAD_ERROR, 0, 0, null);
			if (control != null) {
				control.showTip(control.getContext().getString(emptyFileMsg));
			}
		}
		else {
			// A missing file is created empty, so the open attempt has a file to work on.
			if (!task.getFile().exists()) {
				FileUtils.createFile(task.getFile().getAbsolutePath());
			}
			//尝试打开文件
			tryOpenFile(errorMsg);
		}
	}
	
	private void handleComplete(DownloadTask task) throws Exception {
		onDownloadComplete(task, R.string.download_error, R.string.file_open_fail);
	}
	
	public void sendBroadcast(int state, long sofar, long total, String speed) {
		// Listeners read "url" to tell which download an event concerns. The sofar, total and
		// speed keys are added only for progress events.
		ResultEvent event = new ResultEvent(4101);
		Map<String, Object> map = new HashMap<>();
		map.put("state", state);
		map.put("url", model.getUrl());
		if (state == STATE_DOWNLOAD_PROGRESS) {
			map.put("sofar", sofar);
			map.put("total", total);
			map.put("speed", speed);
		}
		event.data = map;
		EventBus.getDefault().post(event);
	}
	
	@Override
	public void openFile() {
		if (control != null) {
			// The file must exist; when the system cannot open it, a tip is shown instead.
			if (task.getFile() != null && task.getFile().exists()) {
				if (!FileUtils.openFile(control.getActivity(), task.getFile())) {
					control.showTip(control.getContext().getString(R.string.file_open_fail));
				}
			}
			else {
				control.showTip(control.getContext().getString(R.string.file_not_found));
			}
		}
	}
	
	/**
	 * 转发文件功能
	 */
	@Override
	public void transpondFile() {
		
		if (control != null) {
			
			if (task.getFile() != null && task.getFile().exists()) {
				Map<String, String> map = new HashMap<>(1);
				map.put("method", "getLoginState");
				// Asks the provider for login state through PageRouter2. Only a state of "1" hands
				// the file path to LoginConfigManager and opens SendToActivity. Any other answer
				// shows a toast, and a failed request does nothing.
				PageRouter2.getInstance().invoke(control.getContext(), UserSession.getInstance().getImType(), "provider", "serverOperation", map, new ResponseCallback<JsonObject>() {
					@Override
					public void onResponse(JsonObject data) {
						
						if (data != null && data.has("state") &&TextUtils.equals(data.get("state").getAsString(), "1")) {
							LoginConfigManager.getInstance().release();
							LoginConfigManager.getInstance().filePath = task.getFile().getAbsolutePath();
							SendToActivity.go(control.getActivity());
						}
						else {
							ToastUtil.show(control.getContext().getString(R.string.main_no_create_group));
						}
					}
					
					@Override
					public void onFailure(int errorCode, String errorMsg, JsonObject response) {
					
					}
				});
			}
			else {
				control.showTip(control.getContext().getString(R.string.file_not_found));
			}
		}
	}
	
	public void previewFile() {
		String filename = model.getFilename();
		String fileSuffix = "";
		// The suffix keeps its dot and is lower-cased. For example, "Report.PDF" gives ".pdf",
		// while a name with no dot or ending in a dot gives an empty suffix.
		if (filename.contains(".") && !filename.endsWith(".")) {
			fileSuffix = filename.substring(filename.lastIndexOf("."))
							.toLowerCase();
		}
		// The suffix is accepted when it occurs in the allowed list; for example, ".pdf" passes
		// and ".exe" shows the unable tip.
		if (TextUtils.isEmpty(fileSuffix) || !".doc.docx.rtf.xls.xlsx.ppt.pptx.pdf.zip.rar.7z.wps.txt.png.jpg.jpeg.gif".contains(fileSuffix)) {
			if (control != null) {
				control.showTip(control.getContext().getString(R.string.download_preview_unable));
				return;
			}
		}
		if (control != null) {
			PreviewFileActivity.go(control.getContext(), previewUrl, filename, model.getUrl(), "2", false);
		}
	}
	
	//尝试打开文件
	private void tryOpenFile(int errorMsg) {
		// Completion is always broadcast; the file is opened only when the model asks for it and a
		// host is attached.
		sendBroadcast(STATE_DOWNLOAD_COMPLETE, 0, 0, null);
		if (model != null && model.shouldOpen() && control != null) {
			boolean opened = FileUtils.openFile(control.getActivity(), task.getFile());
			if (!opened && control != null) {
				control.showTip(control.getContext().getString(errorMsg));
			}
		}
	}
	
	/**
	 * Progress from the fallback download carries an empty speed string.
	 */
	private void reportProgress(DownloadProgress progress) throws Exception {
		sendBroadcast(STATE_DOWNLOAD_PROGRESS, progress.getDownloadedBytes(), progress.getTotalBytes(), "");
		progress.getFilePath();
	}
	
	/**
	 * Errors from the fallback stream are reported like a failed OkDownload task.
	 */
	private void reportError(Throwable error) throws Exception {
		sendBroadcast(STATE_DOWNLOAD_ERROR, 0, 0, null);
		if (control != null) {
			control.showTip(control.getContext().getString(R.string.download_error));
		}
	}
	
	public DownloadTask getTask() {
		return task;
	}
	
	public FileInfo getModel() {
		return model;
	}
	
	public DownloadProgressView getiView() {
		return iView;
	}
	
	public SearchHost getControl() {
		return control;
	}
	
	public String getPreviewUrl() {
		return previewUrl;
	}
}
