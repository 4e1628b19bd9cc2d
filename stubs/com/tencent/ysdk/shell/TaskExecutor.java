/*
 * Stand-in for the YSDK shell's task executor (com.tencent.ysdk.shell.TaskExecutor), which is not
 * served. Tasks run one after another on a background thread.
 */
package com.tencent.ysdk.shell;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "YSDK.TaskExecutor");
        thread.setDaemon(true);
        return thread;
    });

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
