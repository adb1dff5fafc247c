/*
 * Front end of the records pipeline. write, flush and upload each wrap a request in a RecordsModel
 * and add it to a lock-free queue. The constructor starts a single RecordsWorker thread that
 * drains that queue. Each enqueue is followed by wake, so a worker that sleeps on an empty queue
 * resumes. getInstance keeps one logger per process, and its config argument only matters on the
 * first call.
 */
package app.records;

import android.text.TextUtils;

import com.quaralia.dailyrecords.RecordsConfig;
import com.quaralia.dailyrecords.model.RecordsModel;
import com.quaralia.dailyrecords.model.UploadAction;
import com.quaralia.dailyrecords.model.WriteAction;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RecordsLogger {

	public final RecordsConfig config;
	public ConcurrentLinkedQueue<RecordsModel> queue = new ConcurrentLinkedQueue<>();
	public RecordsWorker worker;
	public static volatile RecordsLogger instance;


	public RecordsLogger(RecordsConfig config) {
		// An invalid config is rejected before any thread starts; the exception type is always
		// NullPointerException, whichever check failed.
		if (!config.isValid()) {
			throw new NullPointerException("config's param is invalid");
		}
		this.config = config;
		// 启动任务
		startWorker();
	}

	public static RecordsLogger getInstance(RecordsConfig config) {
		// Double-checked locking: instance is volatile, so other threads see a fully constructed
		// logger.
		if (instance == null) {
			synchronized (RecordsLogger.class) {
				if (instance == null) {
					instance = new RecordsLogger(config);
				}
			}
		}
		return instance;
	}

	public void flush() {
		RecordsModel model = new RecordsModel();
		model.action = RecordsModel.Action.FLUSH;
		queue.add(model);
		if (worker != null) {
			worker.wake();
		}
	}

	/**
	 * 开启任务
	 */
	public final void startWorker() {
		// Calling this again does not start a second thread.
		if (worker == null) {
			worker = new RecordsWorker(queue, config);
			worker.setName("logan-thread");
			worker.start();
		}
	}


	public void upload() {
		RecordsModel model = new RecordsModel();
		UploadAction uploadAction = new UploadAction();
		model.action = RecordsModel.Action.UPLOAD;
		model.uploadAction = uploadAction;
		queue.add(model);
		if (worker != null) {
			worker.wake();
		}
	}

	public void write(String log, int flag, String typeName) {
		// Null or empty text is dropped without queuing and without waking the worker.
		if (TextUtils.isEmpty(log)) {//空内容不加入日志队列
			return;
		}
		RecordsModel model = new RecordsModel();
		model.action = RecordsModel.Action.WRITE;
		WriteAction writeAction = new WriteAction();
		writeAction.log = log;
		writeAction.flag = flag;
		writeAction.typeName = typeName;
		model.writeAction = writeAction;
		queue.add(model);
		if (worker != null) {
			worker.wake();
		}
	}
}
