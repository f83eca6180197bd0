package com.syrizo.skynet.tests.managerhost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import com.google.common.collect.Lists;
import com.syrizo.skynet.manager.common.utils.exec.TaskJob;
import com.syrizo.skynet.manager.common.utils.exec.TaskJobExecutor;
import com.syrizo.skynet.manager.common.utils.exec.TaskJobRun;
import com.syrizo.skynet.manager.common.utils.exec.TaskJobType;
import com.syrizo.skynet.tests.ProgramTest;

/**
 * TaskJobExecutor as the program starts it: one job per wechat id at a time, a job id refused
 * until that job has finished.
 */
class TaskJobExecutorTest extends ProgramTest {

    private static TaskJob job(long taskId, String wechatId, Runnable... runs) {
        List<TaskJobRun> list = Lists.newArrayList();
        for (Runnable run : runs) {
            list.add(new TaskJobRun(run::run));
        }
        return new TaskJob(taskId, TaskJobType.GROUPSEND, wechatId, list);
    }

    @Test
    void oneJobPerWechatIdAndDuplicatesRefusedUntilFinished() throws Exception {
        String wechatId = "wxid_exec" + UUID.randomUUID().toString().substring(0, 8);
        CountDownLatch release = new CountDownLatch(1), bothStarted = new CountDownLatch(2);
        AtomicInteger secondJob = new AtomicInteger(), duplicate = new AtomicInteger(), other = new AtomicInteger();
        Runnable blocking = () -> {
            bothStarted.countDown();
            try {
                release.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        };
        TaskJobExecutor.addTaskJob(job(1, wechatId, blocking, blocking));
        TaskJobExecutor.addTaskJob(job(2, wechatId, secondJob::incrementAndGet));
        TaskJobExecutor.addTaskJob(job(1, wechatId, duplicate::incrementAndGet));
        TaskJobExecutor.addTaskJob(job(1, wechatId + "x", other::incrementAndGet));

        // both sub-runs of job 1 run side by side; job 2 of the same wechat id waits, another id does not
        assertTrue(bothStarted.await(10, TimeUnit.SECONDS));
        assertTrue(await(10, () -> other.get() == 1));
        Thread.sleep(1000);
        assertEquals(0, secondJob.get());
        assertTrue(TaskJobExecutor.runningJobs().contains(wechatId));
        assertEquals(2, TaskJobExecutor.blockJobs().stream().filter(id -> id.endsWith("##" + wechatId)).count());

        release.countDown();
        assertTrue(await(10, () -> secondJob.get() == 1));
        assertTrue(await(10, () -> !TaskJobExecutor.blockJobs().contains("GROUPSEND##1##" + wechatId)));
        assertEquals(0, duplicate.get());
        // once finished, the same job id is taken again
        TaskJobExecutor.addTaskJob(job(1, wechatId, duplicate::incrementAndGet));
        assertTrue(await(10, () -> duplicate.get() == 1));
        // a job with no sub-runs finishes at once, so the next job of its wechat id runs
        TaskJobExecutor.addTaskJob(job(3, wechatId));
        TaskJobExecutor.addTaskJob(job(4, wechatId, secondJob::incrementAndGet));
        assertTrue(await(10, () -> secondJob.get() == 2));
    }
}
