/*
 * No-op TaskListener whose methods all do nothing. It can stand in where a listener is required
 * but no events need handling.
 */
package com.ss.android.a.a.callback;

import com.ss.android.a.a.listener.Task;
import com.ss.android.a.a.listener.TaskListener;
import com.ss.android.a.a.listener.TaskResult;
import com.ss.android.sdk.api.model.Item;

public class EmptyTaskListener implements TaskListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onFinish(Task task, TaskResult taskResult) {

    }

    @Override
    public void onItemStart(Item item) {

    }

    @Override
    public void onItemProgress(Item item, int current) {

    }

    @Override
    public void onItemSuccess(Item item) {

    }

    @Override
    public void onItemError(Item item, int code) {

    }

    @Override
    public void onItemCancel(Item item) {

    }
}
