/*
 * Listener for a task's lifecycle: its start and finish, plus the start, progress, success, error
 * and cancel of each item.
 */
package com.ss.android.a.a.listener;

import com.ss.android.sdk.api.model.Item;

public interface TaskListener {

    void onStart();

    void onFinish(Task task, TaskResult taskResult);

    void onItemStart(Item item);

    void onItemProgress(Item item, int progress);

    void onItemSuccess(Item item);

    void onItemError(Item item, int code);

    void onItemCancel(Item item);
}
