/*
 * Checks an applet's server-side detail record against the copy installed through AppletCache and
 * installs a newer package when needed. A detail or preview request is unwrapped into an
 * IEpth5DetailBean, checkLocalVersion turns it into a status code, and update() only reports
 * whether that code is 3 or 4. resolveDetails() and downloadAndUnpack() go further: they pass the
 * code to handleStatus, which downloads, verifies, unzips and places the package, and wrap the
 * outcome in an ApiResult. The listener lists and copyTargets are mutable state read during those
 * flows, so they should be registered before subscribing. closeApplets separately finishes the
 * running screens registered for this appId.
 */
package app.ejs.update;

import android.app.Activity;
import android.os.RecoverySystem;
import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.ejs.R;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5CardDetailBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.midevik.bean.PluginJsonBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.google.gson.JsonObject;

import app.kit.core.net.ApiResult;
import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.core.AppContext;
import app.util.Md5Utils;
import app.core.file.FileUtils;
import app.kit.core.util.file.zip.ZipUtils;
import app.exception.ApiException;
import app.kit.hybrid.api.AppletApi;
import app.kit.hybrid.applet.cache.AppletCache;
import ejs.midevik.page.AppletsFragment;
import applet.stack.AppletHost;
import applet.stack.AppletTaskManager;
import app.kit.hybrid.page.host.UpdateCallbacks;
import app.ejs.page.BaseFragment;
import app.common.util.Logger2;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppletUpdater {

	public interface StateListener {

		/**
		 * 监听小程序更新状态的变化
		 *
		 * @param versionStatus 小程序版本更新的状态码
		 * @param detailBean    小程序相关的Bean对象
		 */
		void onState(Integer versionStatus, IEpth5DetailBean detailBean);
	}

	/**
	 * When true, the immediate download in handleStatus treats the checksum as matching;
	 * downloadInBackground still checks the MD5.
	 */
	public boolean skipMd5;
	/**
	 * Chooses downloadAndUnpack over the version check in resolveDetails, and is handed to the
	 * default AppletCache.
	 */
	public final boolean synchronous;
	public final String appId;
	public final AppletCache cache;
	public StateListener stateListener;
	public UpdateCallbacks.ResultListener resultListener;
	/**
	 * Listeners get one 0–100 scale: download fills 0–80 and unzipping fills the rest.
	 */
	public List<RecoverySystem.ProgressListener> progressListeners = new ArrayList<>();
	public List<ResponseCallback<String>> responseListeners = new ArrayList<>();
	/**
	 * When non-empty, unpacked files are copied into each path and the unzip directory is deleted;
	 * otherwise the unzip directory is renamed onto the applet directory.
	 */
	public List<String> copyTargets = new ArrayList<>();

	public AppletUpdater(String appId, boolean synchronous) {
		this(appId, synchronous, new AppletCache(appId, synchronous));
	}

	public AppletUpdater(String appId, boolean synchronous, AppletCache cache) {
		this.appId = appId;
		this.synchronous = synchronous;
		this.cache = cache;
	}

	public void setStateListener(StateListener listener) {
		this.stateListener = listener;
	}

	public void setResultListener(UpdateCallbacks.ResultListener listener) {
		this.resultListener = listener;
	}

	public void addResponseListener(ResponseCallback<String> listener) {
		responseListeners.add(listener);
	}

	public void addCopyTarget(String path) {
		copyTargets.add(path);
	}

	public void addProgressListener(RecoverySystem.ProgressListener listener) {
		progressListeners.add(listener);
	}

	/**
	 * Emits true when the status is 3 or 4, meaning a download is needed now or can be deferred;
	 * nothing is downloaded in this chain.
	 */
	public Observable<Boolean> update(boolean isPreview, Epth5Bean epth5Bean) {
		return requestBean(isPreview, epth5Bean)
				.compose(RequestTransformer.defaultTransformer())
				.compose(beans -> {
					Observable<? extends IEpth5DetailBean> detailBeanObservable = extractDetail(beans);
					Observable<Integer> versionStatusObservable = mapToStatusCode(detailBeanObservable);
					return mapToResult(versionStatusObservable);
				});
	}

	/**
	 * Any missing status, or a code other than 1 or 200, ends the stream with an ApiException. For
	 * example, code 500 becomes ApiException(500, status text).
	 */
	public Observable<? extends IEpth5DetailBean> extractDetail(Observable<? extends BaseData<? extends IEpth5DetailBean>> source) {
		return source.map(data -> {
			BaseData.StatusBean statusBean = data.getStatus();
			if (statusBean == null) {
				throw new ApiException(-1, AppContext.getApplication().getString(R.string.midevik_load_server_error));
			}
			int statusCode = statusBean.getCode();
			if (statusCode != 1 && statusCode != 200) {
				throw new ApiException(statusCode, statusBean.getText());
			}
			return data.getCustom();
		});
	}

	public Observable<Integer> mapToStatusCode(Observable<? extends IEpth5DetailBean> source) {
		return source.map(this::checkLocalVersion);
	}

	public Observable<Boolean> mapToResult(Observable<Integer> source) {
		return source.map(this::isFinalState);
	}

	/**
	 * The asynchronous branch runs on the io scheduler: checkLocalVersion is paired with the
	 * detail, the state listener is told, then handleStatus does the work.
	 */
	public Observable<ApiResult<? extends IEpth5DetailBean, Void>> resolveDetails(Observable<? extends IEpth5DetailBean> source) {
		if (synchronous) {
			return downloadAndUnpack(source);
		}
		return source
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.map(this::attachStatus)
				.observeOn(Schedulers.io())
				.map(this::applyStatus)
				.map(this::finishUpdate);
	}

	/**
	 * Returns true when the fixed current version satisfies the plugin's minimum. Both strings
	 * split on dots and need at least three parts. Example: a minimum of "4.1.0" gives parts 4, 1,
	 * 0. The current string gives 4, 2 and "2-sp20". The first parts tie, then 1 against 2 yields
	 * true.
	 */
	public boolean isVersionCompatible(PluginJsonBean pluginJsonBean) {
		String minEJSVersion = pluginJsonBean.getMinEJSVersion();
		if (TextUtils.isEmpty(minEJSVersion)) {
			//未设置最低版本，视为兼容
			return true;
		}
		if (TextUtils.isEmpty(minEJSVersion) && TextUtils.isEmpty("4.2.2-sp20")) {
			return false;
		} else {
			if (TextUtils.equals(minEJSVersion, "4.2.2-sp20")) {
				return true;
			}
		}
		String[] remoteVCodeParts = minEJSVersion.split("\\.");
		String[] remoteCCodeParts = "4.2.2-sp20".split("\\.");
		if (remoteVCodeParts.length < 3 || remoteCCodeParts.length < 3) {
			return false;
		}
		if (remoteVCodeParts.length > 3) {
			StringBuilder sb = new StringBuilder();
			for (int i = 2; i < remoteVCodeParts.length; i++) {
				sb.append(remoteVCodeParts[i]);
			}
			remoteVCodeParts[2] = sb.toString();
		}
		if (remoteCCodeParts.length > 3) {
			StringBuilder sb = new StringBuilder();
			for (int i = 2; i < remoteCCodeParts.length; i++) {
				sb.append(remoteCCodeParts[i]);
			}
			remoteCCodeParts[2] = sb.toString();
		}
		//以下是比较过程
		//第一位：
		int res = compareVersionPart(remoteVCodeParts[0], remoteCCodeParts[0]);
		if (res > 0) {
			//小程序所需的最低版本 > 当前版本
			return false;
		} else if (res < 0) {
			//小程序所需的最低版本 < 当前版本
			return true;
		}//版本号相等，向下继续进行比较
		res = compareVersionPart(remoteVCodeParts[1], remoteCCodeParts[1]);
		if (res > 0) {
			return false;
		} else if (res < 0) {
			return true;
		}
		//第三位，可能是String，版本号相等
		int preDot = remoteVCodeParts[2].indexOf("-SNAPSHOT");
		String remote = remoteVCodeParts[2];
		if (preDot > 0) {
			remote = remote.substring(0, remote.length() - "-SNAPSHOT".length());
		}
		preDot = remoteCCodeParts[2].indexOf("-SNAPSHOT");
		String current = remoteCCodeParts[2];
		if (preDot > 0) {
			current = current.substring(0, current.length() - "-SNAPSHOT".length());
		}
		// At this point preDot holds the current version's suffix index, so equal third parts
		// return true only when the current version carried "-SNAPSHOT".
		if (TextUtils.equals(remote, current)) {
			return preDot > 0;
		}
		// Plain string order, so "10" sorts before "9" here.
		return current.compareTo(remote) > 0;
	}

	/**
	 * Compares numerically when both trimmed strings parse as ints ("10" beats "9"), otherwise
	 * falls back to untrimmed lexicographic order.
	 */
	private static int compareVersionPart(String a, String b) {
		try {
			return Integer.compare(Integer.parseInt(a.trim()), Integer.parseInt(b.trim()));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}

	public boolean isFinalState(int state) {
		switch (state) {
			case 3:
			case 4:
				return true;
		}
		return false;
	}

	/**
	 * Passes the pair through unchanged; it only notifies the state listener.
	 */
	public Pair<Integer, IEpth5DetailBean> applyStatus(Pair<Integer, IEpth5DetailBean> pair) {
		notifyStatusListener(pair);
		return pair;
	}

	private Pair<Integer, IEpth5DetailBean> attachStatus(IEpth5DetailBean detail) {
		int status = checkLocalVersion(detail);
		return new Pair<>(status, detail);
	}

	private Pair<Integer, IEpth5DetailBean> notifyStatusListener(Pair<Integer, IEpth5DetailBean> pair) {
		if (stateListener != null) {
			stateListener.onState(pair.first, pair.second);
		}
		return pair;
	}

	/**
	 * Status codes: -2 means the record belongs to another applet, 1 means up to date, 3 means
	 * download now, 4 means download can be deferred. Only a readable local plugin.json can yield
	 * 1 or 4.
	 */
	public int checkLocalVersion(IEpth5DetailBean detail) {
		// The record matches when its appid equals appId, or when a non-empty appkeyalias equals
		// appId.
		if (!TextUtils.equals(detail.getAppid(), appId) &&
				(TextUtils.isEmpty(detail.getAppkeyalias()) || !TextUtils.equals(detail.getAppkeyalias(), appId))) {
			//接口数据与当前小程序不匹配
			return -2;
		} else {
			if (cache.isInstalled()) {
				//本地存在小程序的话。
				//先获取本地的plugin.json文件
				PluginJsonBean localBean = cache.getPluginJson();
				Logger2.debug("ejs", () -> "本地已有小程序的资源plugin.json：");
				Logger2.debug("ejs", () -> localBean);
				// A missing or unreadable plugin.json counts as a broken install: the applet
				// directory is deleted and the method falls through to 3.
				if (localBean != null) {
					String localVersionCode = localBean.getVersion();
					//版本号一致
					if (TextUtils.equals(localVersionCode, detail.getVersion())) {
						return 1;//不需要更新
					} else {
						if (cache.getUnzipDir().exists()) {
							if (TextUtils.equals(localVersionCode, detail.getVersion())) {
								//已有解压好的更新资源
								return 2;
							} else {
								//先跳过更新
								return 4;
							}
						} else {
							//没有解压好的更新资源
							//检查小程序状态
							if (detail.updateNow()) {
								//如果是最低版本更新要求 需要更新
								return 3;
							} else {
								//如果不是最低版本更新 允许先跳过更新
								return 4;
							}

						}
					}
				} else {
					FileUtils.deleteFile(cache.getAppletDir());
				}
			}
		}
		//达到这里说明，检查后，本地没有此小程序，或者本地的小程序的缓存资源有问题，比如没有plugin.json文件
		return 3;
	}

	/**
	 * Case 3 does the whole install and re-enters with -1 (MD5 or unzip failure) or -3 (download
	 * failure), so failures share the plain failure cases below.
	 */
	public ApiResult<Void, Void> handleStatus(Pair<Integer, IEpth5DetailBean> pair) {
		ApiResult<Void, Void> response = new ApiResult<>();
		IEpth5DetailBean detailBean = pair.second;
		String downloadUrl = detailBean.getDownloadUrl();
		File updateFile = cache.getAppletDir();
		switch (pair.first) {
			case -2: {
				response.setFailure(-2, "接口数据不匹配", null);
				break;
			}
			case 1:
			case 2:
				response.setSuccessCode(pair.first);
				break;
			case 3:
				// A null URL is replaced by an empty string so the downloader gets a non-null
				// argument.
				if (downloadUrl == null) {
					downloadUrl = "";
				}

				// The installed copy is removed and its directory recreated as the download
				// destination before the download starts.
				FileUtils.deleteFile(updateFile);
				updateFile.mkdirs();
				ApiResult<File, ?> downloadResult = AppletDownloader
						.download(downloadUrl,
								detailBean.getVersion(),
								updateFile.getAbsolutePath(),
								this::notifyDownloadProgress);

				// Success needs both a success result and a non-null file.
				if (downloadResult.isSuccess() && downloadResult.data != null) {
					boolean checkMD5Success;
					if (skipMd5) {
						checkMD5Success = true;
					} else {
						checkMD5Success = isMd5Matched(downloadResult.data, detailBean);
					}
					// Any leftover unzip directory is cleared so unpacking starts empty.
					File outDir = cache.getUnzipDir();
					if (outDir.exists()) {
						FileUtils.deleteFile(outDir);
					}
					// The && skips unzipping when the checksum fails.
					if (checkMD5Success && unzipTo(downloadResult.data, outDir)) {
						//解压成功后 删除更新包存放位置的所有文件
						FileUtils.deleteFile(updateFile);
						if (copyTargets != null && !copyTargets.isEmpty()) {
							for (String tar : copyTargets) {
								File target = new File(tar);
								//先删除目标目录下的所有文件
								FileUtils.deleteFile(target);
								copyDirectory(outDir, target);
							}
							//最后删除解压目录
							FileUtils.deleteFile(outDir);
						} else {
							outDir.renameTo(updateFile);
						}
						response.setSuccessCode(3);
					} else {
						//解压失败 或者 MD5校对失败 删除解压目录
						FileUtils.deleteFile(outDir);
						// Both a checksum mismatch and a failed unzip report as -1.
						return handleStatus(new Pair<>(-1, detailBean));
					}
				} else {
					return handleStatus(new Pair<>(-3, detailBean));
				}
				break;
			case -1: {
				response.setFailure(-1, "解压失败", null);
				break;
			}
			case -3: {
				response.setFailure(-3, "下载失败", null);
				break;
			}
			// Returns success at once while the download continues asynchronously.
			case 4:
				response.setSuccessCode(4);
				downloadInBackground(detailBean);
				break;
			// Unknown codes, including 2 when it reaches here, fall to setInvalid.
			default:
				response.setInvalid();
				break;
		}
		return response;
	}

	/**
	 * Any IOException while hashing counts as a mismatch; the comparison is case-sensitive.
	 */
	public boolean isMd5Matched(File file, IEpth5DetailBean detailBean) {
		try {
			return TextUtils.equals(Md5Utils.md5File(file), detailBean.getMd5());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Success means the unzip reported more than zero total length, so an archive yielding nothing
	 * fails.
	 */
	public boolean unzipTo(File src, File dist) {
		cache.prepareUnzip();
		int unzipTotalLength = ZipUtils.getInstance().unzip(src.getAbsolutePath(), dist.getAbsolutePath(), null, this::notifyInstallProgress);
		return unzipTotalLength > 0;
	}

	/**
	 * 关闭正在运行的小程序界面
	 *
	 * @return 首页的页面栈被清空时返回true
	 */
	public boolean closeApplets() {
		// Returns true only when at least the first screen remains, it is an Epth5AppletsWebLoader
		// hosting an AppletsFragment, and that WebView's history was cleared.
		boolean shouldRecreate = false;
		List<Activity> list = AppletTaskManager.activitiesByAppid.get(appId);
		if (list != null) {
			//1.关闭当前正在运行的小程序
			//从后往前finish小程序的界面，保留首页（Index 0）
			Activity a;
			// Walking backwards lets list.remove(i) drop entries without shifting the ones not yet
			// visited. Index 0 is kept.
			for (int i = list.size() - 1; i >= 0; i--) {
				if (i != 0) {
					a = list.get(i);
					if (a instanceof AppletHost) {
						((AppletHost) a).finishApplet();
					} else {
						a.finish();
					}
					list.remove(i);
				}
			}
			if (list.size() == 1) {
				a = list.get(0);
				if (a instanceof Epth5AppletsWebLoader) {
					BaseFragment fragment = ((Epth5AppletsWebLoader) a).appletFragment;
					if (fragment instanceof AppletsFragment) {
						((AppletsFragment) fragment).getWebView().clearHistory();
						shouldRecreate = true;
					}
				}
			}
		}
		return shouldRecreate;
	}

	public AppletCache getCache() {
		return cache;
	}

	/**
	 * The preview flag only picks which detail endpoint is called; both take the same URI bean.
	 */
	public Observable<? extends BaseData<? extends IEpth5DetailBean>> requestBean(boolean isPreview, Epth5Bean epth5Bean) {
		if (isPreview) {
			return AppletApi.requestPreviewDetail(epth5Bean.epth5UriBean);
		} else {
			return AppletApi.requestDetail(epth5Bean.epth5UriBean);
		}
	}

	/**
	 * Unpacks into the unzip directory but does not move it, leaving it for a later check. No
	 * callback fires on an MD5 mismatch, and download failures are ignored.
	 */
	public void downloadInBackground(IEpth5DetailBean detailBean) {
		File updateFile = cache.getAppletDir();
		AppletDownloader.downloadAsync(detailBean.getDownloadUrl(),
				detailBean.getVersion(),
				updateFile.getAbsolutePath(),
				new ResponseCallback<File>() {
					@Override
					public void onResponse(File response) {
						if (response != null && response.exists()) {
							if (isMd5Matched(response, detailBean)) {
								File outDir = cache.getUnzipDir();
								if (!unzipTo(response, outDir)) {
									FileUtils.deleteFile(outDir);
									if (resultListener != null) {
										resultListener.onResult(false);
									}
								} else {
									if (resultListener != null) {
										resultListener.onResult(true);
									}
								}
							}
							// The downloaded package is deleted whether or not it matched and
							// unpacked.
							response.delete();
						}
					}

					@Override
					public void onFailure(int code, String message, JsonObject data) {
					}
				});
	}


	/**
	 * Skips checkLocalVersion and forces status 3 for every item, so the package is always
	 * downloaded and installed.
	 */
	public Observable<ApiResult<? extends IEpth5DetailBean, Void>> downloadAndUnpack(Observable<? extends IEpth5DetailBean> source) {
		return source
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.map(detailBean -> {
					//直接按需要下载处理
					Pair<Integer, IEpth5DetailBean> pair = new Pair<>(3, detailBean);
					if (stateListener != null) {
						stateListener.onState(pair.first, pair.second);
					}
					return pair;
				})
				.map(pair -> {
					ApiResult<Void, Void> response = handleStatus(pair);
					ApiResult<IEpth5DetailBean, Void> result = new ApiResult<>();
					// On success the detail bean becomes the result's data; on failure the error
					// data from handleStatus is passed through.
					if (response.isSuccess()) {
						result.setSuccess(response.code, response.message, pair.second);
					} else {
						result.setFailure(response.code, response.message, response.errorData);
					}
					return result;
				});
	}

	/**
	 * Subscribes at once; each registered response listener gets "success" or a failure with code
	 * 0.
	 */
	public void startCardUpdate(Epth5CardDetailBean cardDetailBean) {
		Observable<Epth5CardDetailBean> flow = Observable.just(cardDetailBean);
		Observable<ApiResult<? extends IEpth5DetailBean, Void>> networkFlow
				= downloadAndUnpack(flow);
		networkFlow.subscribe(response -> {
			notifyCallbacks(response);
		}, throwable -> {
			if (responseListeners != null && !responseListeners.isEmpty()) {
				for (ResponseCallback<String> listener : responseListeners) {
					listener.onFailure(0, throwable.getMessage(), null);
				}
			}
		});
	}

	/**
	 * Failures are reported with code 0 and the ApiResult's message.
	 */
	private void notifyCallbacks(ApiResult<? extends IEpth5DetailBean, Void> response) throws Exception {
		if (response.isSuccess()) {
			if (responseListeners != null && !responseListeners.isEmpty()) {
				for (ResponseCallback<String> listener : responseListeners) {
					listener.onResponse("success");
				}
			}
		} else {
			if (responseListeners != null && !responseListeners.isEmpty()) {
				for (ResponseCallback<String> listener : responseListeners) {
					listener.onFailure(0, response.message, null);
				}
			}
		}
	}

	/**
	 * Performs the same wrapping as the second step of downloadAndUnpack, adding debug logging.
	 */
	private ApiResult<? extends IEpth5DetailBean, Void> finishUpdate(Pair<Integer, IEpth5DetailBean> pair)
			throws Exception {
		Logger2.debug("ejs", () -> "与接口返回值比对");
		Logger2.debug("ejs", () -> pair);
		ApiResult<Void, Void> response = handleStatus(pair);
		ApiResult<IEpth5DetailBean, Void> result = new ApiResult<>();
		if (response.isSuccess()) {
			result.setSuccess(response.code, response.message, pair.second);
		} else {
			result.setFailure(response.code, response.message, response.errorData);
		}
		return result;
	}

	/**
	 * Scales download progress into 0–80. For example, 50 becomes 40.
	 */
	private void notifyDownloadProgress(int progress) {
		if (progressListeners != null && !progressListeners.isEmpty()) {
			for (RecoverySystem.ProgressListener listener : progressListeners) {
				listener.onProgress((int) (progress * 0.8f));
			}
		}
	}

	/**
	 * Scales install progress into roughly 80–100, so it follows the download band.
	 */
	private void notifyInstallProgress(int progress) {
		if (progressListeners != null && !progressListeners.isEmpty()) {
			for (RecoverySystem.ProgressListener listener : progressListeners) {
				listener.onProgress((int) (progress * 0.19999999f + 80));
			}
		}
	}

	/**
	 * Creates the target, then copies files and recurses into subdirectories. An empty source
	 * still leaves an empty target.
	 */
	public static void copyDirectory(File sourceDir, File targetDir) {
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		// 文件夹下所有文件或文件夹放入数组
		File[] files = sourceDir.listFiles();
		if (files.length == 0) {
			return;
		}
		for (File file : files) {
			// 如果当前是文件
			if (file.isFile()) {
				// 开始复制
				try {
					FileUtils.copyFile(
							file.getAbsolutePath(),
							targetDir.getAbsolutePath() + File.separator + file.getName());
				} catch (IOException e) {
					// An IOException is rethrown unchecked, which stops the remaining copies.
					e.printStackTrace();
					throw new RuntimeException(e);
				}
			}
			// 如果当前是文件夹
			else if (file.isDirectory()) {
				copyDirectory(file,
						new File(targetDir.getAbsolutePath() + File.separator + file.getName()));
			}
		}
	}
}
