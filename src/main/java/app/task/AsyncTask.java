/*
 * Connects TaskBody and ResultCallback to the executor's Callable and TaskCallback interfaces. The
 * constructor builds a TaskConfig with a pool size of 10. execute submits the given pair. When
 * this object is passed, call runs body, and the hooks forward to callback, with failure reported
 * as a null result.
 */
package app.task;

import app.core.executor.TaskCallback;
import app.core.executor.TaskConfig;

import java.util.concurrent.Callable;

public class AsyncTask implements Callable, TaskCallback  {

	public TaskConfig config;

	public TaskBody body;
	public ResultCallback callback;

	public AsyncTask() {
		TaskConfig.Builder builder = TaskConfig.Builder.newBuilder();
		builder.setPoolSize(10);
		config = builder.build();
	}


	public void execute(Callable body,TaskCallback callback){
		config.submit(body, callback);
	}

	@Override
	public Object call() throws Exception {
		if (body != null){
			return body.get();
		}
		// A missing body yields null, which onSuccess passes on unchanged.
		return null;
	}

	@Override
	public void onFailed(Throwable t) {
		if (callback != null)
		{
			callback.onResult(null);
		}
	}

	@Override
	public void onSuccess(Object result) {
		if (callback != null){
			callback.onResult(result);
		}
	}
}
