package app.task;

/**
 * Supplies the work that AsyncTask.call runs; get returns Object whatever T is.
 */
public interface TaskBody<T> {
	Object get();
}
