package com.syreren.task;

/**
 * Receives the result of a task on the UI thread. The result is null when the task failed.
 */
public interface TaskListener<T> {

    void onComplete(T result);
}
