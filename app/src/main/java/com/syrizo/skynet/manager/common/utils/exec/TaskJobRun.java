/*
 * Wraps one piece of work so it runs on the executor pool and counts down its job's shared counter
 * whether the work succeeds or throws. The run that brings the counter to zero posts the parent
 * job as finished.
 */
package com.syrizo.skynet.manager.common.utils.exec;

import java.util.concurrent.atomic.AtomicInteger;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

/**
 * @Description 一个task 拆分出来的独立可运行的单位，负责执行、完成后减少总数
 */
@Slf4j
@Data
public class TaskJobRun implements Runnable {
    /**
     * 每个子单位执行完成后，需要减少总数 用于判断空闲
     */
    private AtomicInteger totalSubJob;

    // 父job的toString/equals/hashCode会包含子单位列表，这里排除父job以免递归
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private TaskJob parentJob;

    private ITaskRunnable runnable;

    public TaskJobRun(ITaskRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (parentJob == null) {
            log.error("parentJob is null");
        }
        // A missing or already-zero counter means the run was never wired or its job has finished,
        // so the work is skipped without decrementing.
        if (totalSubJob == null || totalSubJob.get() == 0) {
            log.error("total error, total={}", totalSubJob);
            return;
        }
        try {
            runnable.run();
        } catch (Exception e){
            log.error("sub job run failed, task id={}", parentJob == null ? null : parentJob.getId(), e);
        }finally{
            // Sits in finally so a thrown exception still counts the sub-unit. Errors also pass
            // through here.
            int left = totalSubJob.decrementAndGet();
            if (left <= 0) {
                // 恰好为0 说明 是最后一个 则 放到完成队列当中
                TaskJobExecutor.addFinishedJob(parentJob);
                log.info("finish task id={}", parentJob.getId());
            }
        }
    }

    public void setParentJob(TaskJob taskJob){
        this.parentJob = taskJob;
    }

    public void setTotalSubJob(AtomicInteger totalSubJob) {
        this.totalSubJob = totalSubJob;
    }

    public AtomicInteger getTotalSubJob() {
        return totalSubJob;
    }

    public TaskJob getParentJob(){
        return this.parentJob;
    }

    public ITaskRunnable getRunnable(){
        return this.runnable;
    }
}
