/*
 * Concrete job whose constructor points every sub-unit at this job and at its shared counter, so
 * the last sub-unit to finish can hand the job to the finished queue.
 */
package com.syrizo.skynet.manager.common.utils.exec;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 可用于执行的task对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TaskJob extends AbstractTaskJob {

    public TaskJob(Long taskId, TaskJobType taskJobType, String wechatId, List<TaskJobRun> jobRunnables) {
        super(taskId, taskJobType, wechatId, jobRunnables);
        // A run must belong to one job only, since these setters overwrite any earlier parent and
        // counter.
        jobRunnableList.forEach(jobRunnable -> {
            jobRunnable.setParentJob(this);
            jobRunnable.setTotalSubJob(totalSubJob);
        });
    }

    @Override
    public String toString() {
        return "TaskJob{" +
                "wechatId='" + wechatId + '\'' +
                ", taskId=" + taskId +
                ", taskJobType=" + taskJobType +
                ", totalSubJob=" + totalSubJob +
                ", jobRunnableList=" + jobRunnableList +
                '}';
    }

}
