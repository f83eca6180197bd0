/*
 * Runs the executor outside Spring. It starts the threads, queues two batches of 40 jobs, each
 * with 40 one-second sub-units, and polls until no job is blocked or running.
 */
package com.syrizo.skynet.manager.common.utils.exec;

import com.google.common.collect.Lists;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;

@Slf4j
public class TaskJobTest {

    public static void main(String[] arg) {
        // Called directly because no container triggers PostConstruct here.
        new TaskJobExecutor().start();
        List<TaskJob> taskJobList = Lists.newArrayList();

        taskJobList = buildTask();
        for (TaskJob taskJob : taskJobList){
            TaskJobExecutor.addTaskJob(taskJob);
        }

        try{
            Thread.sleep(3000);
        }catch (InterruptedException e){
            e.printStackTrace();
        }

        // The second batch rebuilds the same task ids, types and wechat ids, so getId repeats and
        // any job whose first-batch twin is still registered is refused.
        taskJobList = buildTask();

        for (TaskJob taskJob : taskJobList){
            TaskJobExecutor.addTaskJob(taskJob);
        }


        // Both counts must reach zero, since a job leaves runningJob before it leaves blockedJob.
        while(TaskJobExecutor.blockJobSize() != 0 || TaskJobExecutor.runningJobSize()!= 0){
            try{
                Thread.sleep(500);
                log.info("blockJobSize={},runningJobSize={}",TaskJobExecutor.blockJobSize(),TaskJobExecutor.runningJobSize());
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        System.out.println("finish");
        System.exit(0);
    }

    private static List<TaskJob> buildTask(){
        List<TaskJob> taskJobList = Lists.newArrayList();

        for (int i = 0; i < 40; i++) {
            List<TaskJobRun> list = Lists.newArrayList();
            for (int j = 0; j < 40; j++) {
                int finalJ = j;
                int finalI = i;
                TaskJobRun run = new TaskJobRun(()->{
                    log.info("taskJobrun " + finalI + ","+finalJ+" start");
                    try{
                        Thread.sleep(1000);
                    }catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    log.info("taskJobrun " + finalI + ","+finalJ+" end");

                });

                list.add(run);
            }
            int n = i%20;
            // Builds ids from characters counting up from '0', each repeated five times. Jobs i
            // and i+20 share an id, giving 20 ids, so each pair runs one after the other.
            String wechatId = StringUtils.repeat((char)(n+48),5);
            TaskJob taskJob = new TaskJob((long)i,TaskJobType.GROUPSEND,wechatId,list);

            taskJobList.add(taskJob);
        }
        return taskJobList;
    }
}
