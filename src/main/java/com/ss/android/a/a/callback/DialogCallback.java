/*
 * Callback that shows a dialog for a task, given its result, error code, message and download
 * status.
 */
package com.ss.android.a.a.callback;

import android.content.Context;

import com.ss.android.a.a.listener.ErrorCode;
import com.ss.android.a.a.listener.Task;
import com.ss.android.a.a.listener.TaskResult;

public interface DialogCallback {
    void show(Context context, Task task, TaskResult taskResult, ErrorCode errorCode, String errorMsg, int downloadStatus);
}
