package app.task;

/**
 * Receives a task's result; AsyncTask passes null on failure.
 */
public interface ResultCallback<T> {
	void onResult(T result);
}
