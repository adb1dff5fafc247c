/*
 * A single background thread drains the RecordsLogger queue into an in-memory JSON document,
 * pending. It saves that document to records.log under logDir and moves snapshots into failDir for
 * upload. run first resends failDir files if the last successful upload is older than
 * mUploadMaxDay days. It then starts a periodic tick that either uploads or prunes old files, and
 * loops polling the queue, waiting on lock while the queue is empty. The tick and the loop both
 * hold lock, so only one of them changes pending at a time. A successful upload deletes its file
 * and stores the time under dailyRecordsUploadTimeKey.
 */
package app.records;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import com.quaralia.dailyrecords.RecordsConfig;
import com.quaralia.dailyrecords.model.RecordsModel;
import com.quaralia.dailyrecords.model.WriteAction;
import com.quaralia.dailyrecords.provider.IDailyRecordServiceProvider;
import com.quaralia.dailyrecords.restapi.UploadApiCall;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.common.util.NumberUtil;
import app.core.AppContext;
import app.core.ConfigStore;
import app.core.device.DeviceIdentity;
import app.core.device.DeviceInfo;
import app.core.file.FileUtils;
import app.common.util.Logger2;
import app.service.ServiceLocator;
import app.network.observer.DataCallback;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RecordsWorker extends Thread {

	/**
	 * Set to logDir on first use by cleanOldFiles or writeLog.
	 */
	public File cacheDir;
	//本次写入日志的总集合
	public JsonObject pending;
	//json解析
	public final Gson gson;
	//任务队列
	public final ConcurrentLinkedQueue<RecordsModel> queue;
	//持有构造函数传进来的配置信息
	public final RecordsConfig config;
	//锁的对象
	public final Object lock = new Object();
	//当前线程是否正在执行
	public volatile boolean flushing;
	//当前队列是否正在运行
	public volatile boolean running = true;
	/**
	 * Updated at every tick; writeLog stores the time elapsed since it as the during property.
	 */
	public long lastTickTime = 0;
	/**
	 * May be null; when present it can take over writeLog completely.
	 */
	public final IDailyRecordServiceProvider dailyProvider = ServiceLocator.get(IDailyRecordServiceProvider.class);

	/**
	 * Only flushRecords reads and sets it. The starting value 0 means the first flush that meets
	 * the upload condition always rotates.
	 */
	public long lastFlushTime = 0;//上次upload now时间

	//日志目录
	public final static String logDir = AppContext.getApplication().getFilesDir().getAbsolutePath() + File.separator + "dailyRecords";
	//上传失败目录
	public final static String failDir = AppContext.getApplication().getFilesDir().getAbsolutePath() + File.separator + "dailyRecordsFail";

	public static String getLogDir() {
		return logDir;
	}

	public RecordsWorker(ConcurrentLinkedQueue<RecordsModel> queue, RecordsConfig config) {
		this.queue = queue;
		this.config = config;
		pending = new JsonObject();
		gson = new Gson();
	}

	@Override
	public void run() {
		// Thread.run does nothing here, because the worker is built without a Runnable target.
		super.run();
		//判断是否开启日志
		if (!config.isOpenDailyRecords) {
			// When records are turned off the thread ends here, so queued models are never
			// drained.
			return;
		}
		//上次上传日志的时间节点
		String dailyRecordsUploadTimeKey = "dailyRecordsUploadTimeKey";
		String lastUploadTime = ConfigStore.INSTANCE.getString(dailyRecordsUploadTimeKey);
		//当前时间
		long current = System.currentTimeMillis();
		long last = current;
		// On the first run the current time is stored and no catch-up upload happens. A stored
		// value that does not parse leaves last equal to current, with the same result.
		if (TextUtils.isEmpty(lastUploadTime)) {
			ConfigStore.INSTANCE.putString(dailyRecordsUploadTimeKey, String.valueOf(current));
		} else {
			try {
				last = Long.parseLong(lastUploadTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//根据规则规定,是否上传
		if (current - last > config.mUploadMaxDay * 24.0F * 60.0F * 60.0F * 1000.0F) {
			// The day limit is converted to milliseconds in float arithmetic; for example, 7 days
			// gives 7*24*60*60*1000 = 604,800,000 ms.
			uploadFailedFiles();
		}
		// 每隔 mUploadTime 秒检查一次是否上传
		Observable.interval(0L, config.mUploadTime, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.subscribe(t -> {
					// Ticks start at once (delay 0) and repeat every mUploadTime seconds on an io
					// thread. They take the same lock as the drain loop, so a tick never sees
					// pending in the middle of an update.
					synchronized (lock) {
						lastTickTime = System.currentTimeMillis();
						// When the network meets mUploadCondition the tick calls uploadNow;
						// otherwise it only prunes logDir.
						if (shouldUpload()) {
							uploadNow();
						} else {
							cleanOldFiles();
						}
					}
				});
		while (running) {
			synchronized (lock) {
				// flushing tells wake whether the loop is busy; it is cleared only around the wait
				// and after an exception.
				flushing = true;
				try {
					RecordsModel records = queue.poll();
					if (records == null) {
						flushing = false;
						// wait releases lock, which lets the tick and wake's notify acquire it.
						// The queue is checked once more first, so the loop does not sleep while a
						// model is still waiting.
						if (queue.isEmpty()) lock.wait();//睡眠：队列为空时阻塞在这里,直到有任务要执行时才继续往下走
						flushing = true;
					} else {
						dispatch(records);
					}
				} catch (Exception e) {
					// An exception from dispatch, such as malformed JSON in a log, is printed and
					// the loop moves on to the next model.
					e.printStackTrace();
					flushing = false;
				}
			}
		}
	}

	public void wake() {
		// Returns without notifying while the loop is marked busy, because a busy loop polls the
		// queue again before it waits.
		if (flushing) return;
		synchronized (lock) {
			lock.notify();//唤醒
		}
	}

	/**
	 * 判断是需要写入, 上传, 还是保存到本地缓存
	 */
	public final void dispatch(RecordsModel logRecord) {
		// Null or invalid models are dropped without any effect.
		if (logRecord == null || !logRecord.isValid()) {
			return;
		}
		//对当前事件任务进行判断,是需要保存到本地?还是需要上传?
		if (logRecord.action == RecordsModel.Action.WRITE)
		{
			//保存到本地
			writeLog(logRecord.writeAction);
		}
		else if (logRecord.action == RecordsModel.Action.UPLOAD)
		{
			//先把之前的失败文件上传
			if (shouldUpload()) {
				// An UPLOAD request only resends failDir files, and only when the network
				// condition holds; it never rotates pending.
				uploadFailedFiles();
			}
		}
		else if (logRecord.action == RecordsModel.Action.FLUSH)
		{
			//把本次数据一次性存放到本地
			flushRecords();
		}
	}

	/**
	 * 是否需要上传
	 */
	public final boolean shouldUpload() {
		//根据当前网络状态和上传条件,判断是否需要上传数据
		int onlineState = DeviceIdentity.getNetState(AppContext.getApplication());//网络状态
		// Upload condition 0 needs a net state of at least 0, condition 1 needs at least 1, and
		// condition 2 needs more than 1. For example, condition 2 with state 1 gives false.
		// Condition values outside 0 to 2 never allow an upload, and a net state of -1 meets none
		// of the conditions.
		int basicState = config.mUploadCondition;
		if (basicState == 0 && onlineState >= 0) return true;
		if (basicState == 1 && onlineState >= 1) return true;
		if (basicState == 2 && onlineState > 1) return true;
		return false;
	}

	/**
	 * 数据删除条件:
	 * 第一步: 判断本地缓存文件数量: 2048 个(2K个)
	 * 第二步: 判断是否超过30天
	 * 如果符合,则删除
	 */
	public final void cleanOldFiles() {
		if (cacheDir == null) {
			cacheDir = new File(logDir);
		}
		if (!cacheDir.isDirectory() || !cacheDir.exists()) {
			return;
		}
		File[] logFiles = cacheDir.listFiles();
		//2k的缓存数量限制
		if (logFiles.length > 2048) {
			for (int i = 0; i < logFiles.length; i++) {
				File file = logFiles[i];
				try {
					String fileName = file.getName();
					String timeString = fileName.substring(0, fileName.lastIndexOf("."));
					// 30 days is 2,592,000,000 ms, which is more than the int maximum; the cast
					// makes the multiplication run in long.
					if (System.currentTimeMillis() - Long.parseLong(timeString) > (long) 30 * 24 * 60 * 60 * 1000) {
						file.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Counts repeated texts per key: pending[key][data] holds the count as a string. For example,
	 * two calls with "mp" and the same text leave "2".
	 */
	public final void incrementCount(String key, String data) {
		if (pending.has(key)) {
			if (pending.getAsJsonObject(key).has(data)) {
				int num = NumberUtil.parseInt(pending.getAsJsonObject(key).get(data).getAsString(), 1);
				pending.getAsJsonObject(key).addProperty(data, String.valueOf(num + 1));
			} else {
				pending.getAsJsonObject(key).addProperty(data, "1");
			}
		} else {
			JsonObject object = new JsonObject();
			object.addProperty(data, "1");
			pending.add(key, object);
		}
	}

	/**
	 * Appends the parsed object to the array under key, creating the array on first use. Gson
	 * throws on malformed data, and the drain loop catches it.
	 */
	public final void appendJsonRecord(String key, String data) {
		if (pending.has(key)) {
			pending.getAsJsonArray(key).add(gson.fromJson(data, JsonObject.class));
		} else {
			JsonArray array = new JsonArray();
			array.add(gson.fromJson(data, JsonObject.class));
			pending.add(key, array);
		}
	}

	/**
	 * 一次存入所有的缓存日志文件
	 */
	public final void flushRecords() {
		// If the upload condition fails, or the last rotation was less than mUploadNowMinTime
		// seconds ago, records.log is just overwritten with pending. For example, with 60 s, a
		// flush 30 s after a rotation only saves. Otherwise rotateAndUpload(false) rotates
		// regardless of file size.
		if (!shouldUpload()) {
			//如果目前不满足上传条件
			File file = new File(logDir + File.separator + "records.log");
			saveToFile(pending, file);//保存日志到本地
			return;
		}
		//满足上传条件,判断距上次上传日志的时间,小于UploadNowMinTime,只做保存
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - lastFlushTime > config.mUploadNowMinTime * 1000L) {
			lastFlushTime = currentTimeMillis;
			rotateAndUpload(false);
		} else {
			//距离上次上传记录太短的记录，直接记录不做其它操作
			File file = new File(logDir + File.separator + "records.log");
			saveToFile(pending, file);
		}

	}

	/**
	 * 立即尝试上传
	 */
	public final void uploadNow() {
		// With true, rotateAndUpload rotates only when records.log is larger than mMaxFile bytes;
		// otherwise this only saves pending.
		rotateAndUpload(true);
	}

	/**
	 * 上传文件
	 */
	public final void uploadFile(File file, RecordsCallback callback) {
		// Files of 2 bytes or less, such as an empty "{}", are deleted and reported as success
		// without any request.
		if (file != null && file.exists() && file.length() <= 2) {
			// 删除空文件
			FileUtils.deleteFile(file);
			Logger2.debug("SampleRecord", () -> ("empty file, ignore"));
			if (callback != null) {
				callback.onSuccess2();
			}
			return;
		}
		UploadApiCall.uploaderrorlog(config.mUploadUrl, file).subscribe(new DataCallback<JsonObject>() {
			@Override
			public void onSuccess(JsonObject data) {
				Logger2.info("SampleRecord", () -> ("上传文件成功"));
				//更新随机key
				UploadApiCall.updateRandomKey();
				//删除当前文件
				FileUtils.deleteFile(file);
				//缓存当前日志上传时间节点
				ConfigStore.INSTANCE.putString("dailyRecordsUploadTimeKey", String.valueOf(System.currentTimeMillis()));
				if (callback != null) {
					callback.onSuccess2();
				}
			}

			@Override
			public void onError(int code, String msg, JsonObject data) {
				// The random key is refreshed on failure too; the file is left in place, so a
				// later uploadFailedFiles can resend it.
				UploadApiCall.updateRandomKey();
				Logger2.info("SampleRecord", () -> ("上传文件失败"));
				if (callback != null) {
					callback.onFailure();
				}
			}
		});
	}

	/**
	 * 上传失败文件
	 */
	public final void uploadFailedFiles() {
		// Walks failDir and starts one upload per file. It stops before the next file once the
		// callbacks have counted three failures. Successful uploads delete their files.
		File file = new File(failDir);
		final AtomicInteger failCount = new AtomicInteger(0);
		if (file.exists()) {
			for (File f : file.listFiles()) {
				if (failCount.get() == 3) {//失败三次后不再上传
					return;
				}
				uploadFile(f, new RecordsCallback() {//每次上传一份文件

					@Override
					public void onSuccess2() {

					}

					@Override
					public void onFailure() {
						failCount.addAndGet(1);
					}
				});
			}
		}
	}


	/**
	 * Synchronized on the worker object, not on lock. It writes a deep copy, so the text stays one
	 * consistent snapshot. When pending is empty, an existing file is left untouched. Otherwise
	 * the file is deleted and rewritten in full, never appended.
	 */
	public final synchronized void saveToFile(JsonObject pending, File file) {
		//copy存进来的json对象,只允许当前线程单独操作
		JsonObject uploadCache = pending.deepCopy();
		//判断当前的json对象有没有内容,如果没有就直接退,不往下执行
		if (uploadCache.keySet().isEmpty()) {
			return;
		}
		try {
			if (file.exists()) {
				//原文件要删除了,因为要重新保存一个新的
				FileUtils.deleteFile(file);
			}
			//当前创建的是临时本地缓存文件
			FileUtils.createFile(logDir + File.separator + "records.log");
			//往日志文件中填充数据
			FileUtils.writeFile(file.getPath(), uploadCache.toString());
			Logger2.debug("SampleRecord", () -> ("文件大小：" + FileUtils.getFileSize(file) + "\r\n是否在主线程："
					+ (Looper.getMainLooper() == Looper.myLooper())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The same array append as appendJsonRecord, but an empty key is ignored.
	 */
	public final void appendPageRecord(String key, String data) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		if (pending.has(key)) {
			pending.getAsJsonArray(key).add(gson.fromJson(data, JsonObject.class));
		} else {
			JsonArray array = new JsonArray();
			array.add(gson.fromJson(data, JsonObject.class));
			pending.add(key, array);
		}
	}

	// 保存日志
	public final void writeLog(WriteAction writeAction) {
		if (cacheDir == null) {
			cacheDir = new File(logDir);
		}
		//由外部提供者接管日志写入
		if (dailyProvider != null && dailyProvider.overrideRecordWriting(pending, writeAction)) {
			return;
		}
		// Log text of 2,097,152 characters (2 MiB) or more is dropped before pending changes.
		if (writeAction != null && !TextUtils.isEmpty(writeAction.log) && writeAction.log.length() >= 2 * 1024 * 1024) {
			return;
		}
		// during is overwritten by every write that reaches this line, including flag 4 and
		// unknown flags, so pending keeps only the latest gap.
		pending.addProperty("during", String.valueOf(System.currentTimeMillis() - lastTickTime));
		// Flags 1 and 2 count identical texts, flags 3, 5 and 6 append objects, and flags 7 and 8
		// append page records. Flag 4, and values below 1 such as 0, store nothing beyond during.
		// Above 8, typeName becomes the key, and an empty typeName stores nothing.
		switch (writeAction.flag) {
			//flag: 1-mp、2-h5、3-http、4-不记录、5-net接口、6-useractivity、7-mp页面记录、8-h5页面记录、大于8-自定义类型
			//mp
			case 0x1:
				incrementCount("mp", writeAction.log);
				Logger2.debug("SampleRecord___mp", () -> writeAction.log);
				break;
			//h5
			case 0x2:
				incrementCount("h5", writeAction.log);
				Logger2.debug("SampleRecord___h5", () -> writeAction.log);
				break;
			//http log
			case 0x3:
				// HTTP entries are enriched with device, app and network fields before they are
				// stored.
				appendJsonRecord("http", buildLogObject(writeAction.log).toString());
				Logger2.debug("SampleRecord___http", () -> writeAction.log);
				break;
			case 0x4:
				break;
			//net
			case 0x5:
				// Net entries whose text, with spaces removed, contains "action":"0" are skipped.
				if (!TextUtils.isEmpty(writeAction.log) && !writeAction.log.replace(" ", "").contains("\"action\":\"0\"")) {
					appendJsonRecord("net", writeAction.log);
					Logger2.debug("SampleRecord___net", () -> writeAction.log);
				}
				break;
			//UserActivity
			case 0x6:
				appendJsonRecord("useractivity", writeAction.log);
				Logger2.debug("SampleRecord___useractivity", () -> writeAction.log);
				break;
			case 0x7:
				appendPageRecord("mp_pagerecord", writeAction.log);
				break;
			case 0x8:
				appendPageRecord("h5_pagerecord", writeAction.log);
				break;
			default:
				if (writeAction.flag > 0x8 && !TextUtils.isEmpty(writeAction.typeName)) {
					appendCustomRecord(writeAction.typeName, writeAction.log);
					Logger2.debug("SampleRecord___custom_" + writeAction.typeName, () -> writeAction.log);
				}
				break;
		}
	}

	/**
	 * 整理网络请求JsonObject对象
	 */
	public final JsonObject buildLogObject(String log) {
		// Fields from system info overwrite log fields of the same name. Then appversion,
		// platform, title (the userguid from user info), flag and networkaccessmode are added.
		JsonObject object = gson.fromJson(log, JsonObject.class);
		JsonObject appObj = DeviceInfo.INSTANCE.getSystemInfo();
		for (String key : appObj.keySet()) {
			object.add(key, appObj.get(key));
		}
		// Used only when the package lookup throws.
		String appVersion = "2.3.6-sp6";
		try {
			PackageInfo packageInfo = AppContext.getApplication().getPackageManager().getPackageInfo(AppContext.getApplication().getPackageName(), 0);
			appVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		object.addProperty("appversion", appVersion);
		object.addProperty("platform", ServiceLocator.get(ICommonInfoProvider.class).getPlatform());
		object.addProperty("title", ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("userguid"));
		object.addProperty("flag", "android");
		// 获取网络类型
		int netType = DeviceIdentity.getOperatorType(AppContext.getApplication());
		int netStageType = DeviceIdentity.getNetworkType(AppContext.getApplication());

		// networkaccessmode is -1 when the net state is -1 or the operator type is not 0, 1 or 2.
		// It is 0 when the network type is 1. Otherwise it is picked from operator type and
		// whether the network type is 2 to 4: for example, operator 1 with network type 3 gives 3,
		// and with network type 5 gives 4.
		if (DeviceIdentity.getNetState(AppContext.getApplication()) == -1) {
			object.addProperty("networkaccessmode", "-1");
		} else {
			if (netStageType == 1) {
				object.addProperty("networkaccessmode", "0");
			} else {
				switch (netType) {
					case 0:
						if (netStageType == 2 || netStageType == 3 || netStageType == 4) {
							object.addProperty("networkaccessmode", "1");
						} else {
							object.addProperty("networkaccessmode", "2");
						}
						break;
					case 1:
						if (netStageType == 2 || netStageType == 3 || netStageType == 4) {
							object.addProperty("networkaccessmode", "3");
						} else {
							object.addProperty("networkaccessmode", "4");
						}
						break;
					case 2:
						if (netStageType == 2 || netStageType == 3 || netStageType == 4) {
							object.addProperty("networkaccessmode", "5");
						} else {
							object.addProperty("networkaccessmode", "6");
						}
						break;
					default:
						object.addProperty("networkaccessmode", "-1");
						break;
				}
			}
		}
		return object;
	}

	/**
	 * Stores custom typeNames as arrays in the same pending object as the built-in keys.
	 */
	public final void appendCustomRecord(String key, String data) {
		if (pending.has(key)) {
			pending.getAsJsonArray(key).add(gson.fromJson(data, JsonObject.class));
		} else {
			JsonArray array = new JsonArray();
			array.add(gson.fromJson(data, JsonObject.class));
			pending.add(key, array);
		}
	}

	/**
	 * Saves pending to records.log, then decides whether to rotate: with needUpload false it
	 * always rotates, and with true only when records.log is larger than mMaxFile. Rotation copies
	 * records.log to failDir as "<millis>.log", deletes records.log and uploads the copy. If the
	 * upload fails, the copy stays for uploadFailedFiles.
	 */
	public final void rotateAndUpload(boolean needUpload) {
		File file = new File(logDir + File.separator + "records.log");//当前是临时缓存文件
		//把日志保存本地,用于接下来判断出文件的大小
		saveToFile(pending, file);
		//是否需要上传日志
		if (!(FileUtils.getFileSize(file) > config.mMaxFile || !needUpload)) return;
		//缓存保存传进来的对象,用于外部重置pending对象
		final JsonObject uploadCache = pending;
		// pending is reset before the file steps, so records written afterwards start from an
		// empty object even if a later step fails.
		pending = new JsonObject();//重置
		Logger2.debug("SampleRecord", () -> getOversizeMessage());
		try {
			//在failDir中生成待上传的日志文件
			String logName = System.currentTimeMillis() + ".log";
			File rotateFile = new File(failDir + File.separator + logName);
			// When a file with the same millisecond name already exists, this rotation stops and
			// records.log stays where it is.
			if (rotateFile.exists()) {
				return;
			}
			//创建文件
			FileUtils.createFile(rotateFile.getAbsolutePath());
			//把临时缓存文件复制到 上传失败目录 的文件中
			FileUtils.copyFile(file.getPath(), rotateFile.getPath());
			//删除当前记录缓存文件
			FileUtils.deleteFile(file);

			if (rotateFile.exists()) {//复制成功,进行文件上传
				uploadFile(rotateFile, new RecordsCallback() {

					@Override
					public void onSuccess2() {
						// After a successful upload every file in logDir is sent as well.
						// records.log is then rewritten with the records gathered since rotation.
						File dir = new File(getLogDir());
						if (dir.exists() && dir.isDirectory()) {
							for (File f : dir.listFiles()) {
								if (f != null && f.exists() && f.isFile()) {
									uploadOne(RecordsWorker.this, f, null);
								}
							}
						}
						//上传成功,在日志目录创建临时日志缓存文件
						FileUtils.createFile(getLogDir() + File.separator + "records.log");
						FileUtils.writeFile(file.getPath(), pending.toString());

					}

					@Override
					public void onFailure() {

					}
				});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logged on every rotation, including rotations from flushRecords where the size check does
	 * not apply.
	 */
	private Object getOversizeMessage() {
		return "文件超过 " + config.mMaxFile + "B，上传文件";
	}

	/**
	 * Called from the anonymous success callback with RecordsWorker.this; it passes no callback,
	 * so the outcome of each extra upload is not reported.
	 */
	public static void uploadOne(RecordsWorker worker, File f, RecordsCallback recordsCallback) {
		worker.uploadFile(f, recordsCallback);
	}

	/**
	 * Reports the outcome of uploadFile; onSuccess2 also fires for near-empty files that were
	 * deleted without uploading.
	 */
	public interface RecordsCallback {
		void onSuccess2();

		void onFailure();
	}


}
