package com.syrizo.skynet.manager.common.utils.exec;

import java.util.List;

/**
 * @Description 可以运行的Task，分开为 很多 可运行的子运行单位
 */
public interface ITaskJob {
    /**
     * 子运行单位列表
     * @return list of {TaskJobRun}
     */
    List<TaskJobRun> subJobList();
}
