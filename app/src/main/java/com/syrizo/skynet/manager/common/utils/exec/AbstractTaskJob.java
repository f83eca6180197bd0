/*
 * Holds a job's wechat id, task id and type, plus its sub-units and one counter that starts at the
 * list size and is shared with them. The executor uses getId to refuse duplicates and wechatId to
 * run one job per wechat id at a time.
 */
package com.syrizo.skynet.manager.common.utils.exec;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

/**
 * @Description 一个可运行的task，里面 可以有多个子运行单位，每个子运行单位都是 可以运行的task
 */
@Data
public abstract class AbstractTaskJob implements ITaskJob {

    /**
     * 群发发的微信id
     */
    String wechatId;

    /**
     * 任务id
     */
    Long taskId;

    /**
     * task类型
     */
    TaskJobType taskJobType;

    /**
     * 总共的子job
     */
    protected AtomicInteger totalSubJob;

    /**
     * 本任务的 所有可以运行的 子运行单位
     */
    protected List<TaskJobRun> jobRunnableList;

    public AbstractTaskJob(Long taskId, TaskJobType taskJobType, String wechatId, List<TaskJobRun> jobRunnables) {
        this.taskId = taskId;
        this.taskJobType = taskJobType;
        this.wechatId = wechatId;
        totalSubJob = new AtomicInteger(jobRunnables.size());
        jobRunnableList = jobRunnables;
    }

    public String getId(){
        // Joins the type name, task id and wechat id with "##", so GROUPSEND, 7 and "abc" give
        // "GROUPSEND##7##abc". A null task id or type throws.
        return StringUtils.join(Lists.newArrayList(taskJobType.name(),taskId.toString(),wechatId),"##");
    }

    public TaskJobType getJobType(){
        return taskJobType;
    }

    public Long getTaskId() {
        return taskId;
    }


    @Override
    public List<TaskJobRun> subJobList() {
        return jobRunnableList;
    }
}
