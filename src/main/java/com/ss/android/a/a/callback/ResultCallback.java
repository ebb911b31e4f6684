/*
 * Callback that receives a task together with its error code and result.
 */
package com.ss.android.a.a.callback;

import com.ss.android.a.a.listener.ErrorCode;
import com.ss.android.a.a.listener.Task;
import com.ss.android.a.a.listener.TaskResult;

public interface ResultCallback {
    void onResult(Task task, ErrorCode errorCode, TaskResult taskResult);
}
