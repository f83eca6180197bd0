/*
 * Runs jobs so that at most one job per wechat id executes at a time, while their sub-units run in
 * parallel on a shared pool. addTaskJob registers a job and queues it. The dispatcher thread
 * starts a job only if its wechat id is not in runningJob, and otherwise requeues it. The last
 * sub-unit, or the dispatcher for an empty job, posts the job to finishedJob, and the completion
 * thread then clears both maps. Nothing is dispatched until start runs.
 */
package com.syrizo.skynet.manager.common.utils.exec;

import com.google.common.collect.Lists;
import com.google.common.collect.Queues;

import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class TaskJobExecutor {

    private static int availableCore = Runtime.getRuntime().availableProcessors();

    private static int blockSize = 2048;

    /**
     * Parallelism is four times the processor count. One pool serves every job, and close shuts it
     * down for all of them.
     */
    public static final ExecutorService executorService = Executors.newWorkStealingPool( availableCore  * 4);

    /**
     * runningJob is keyed by wechat id and holds the job currently dispatched for it. blockedJob
     * is keyed by getId and holds every job from add until its completion is processed.
     */
    private static final ConcurrentHashMap<String, AbstractTaskJob> runningJob = new ConcurrentHashMap<>(1024);
    private static final ConcurrentHashMap<String, AbstractTaskJob> blockedJob = new ConcurrentHashMap<>(1024);
    /**
     * Bounded; addTaskJob blocks on queueSlots once 2048 jobs are waiting.
     */
    private static final ArrayBlockingQueue<AbstractTaskJob> needRunningJob = Queues.newArrayBlockingQueue(2048);
    /**
     * One permit per queue slot, returned only when a job is dispatched, so a busy job put back
     * by the dispatcher always finds room.
     */
    private static final Semaphore queueSlots = new Semaphore(needRunningJob.remainingCapacity());
    /**
     * Bounded at 1024, so put in addFinishedJob blocks sub-unit threads when the completion thread
     * falls behind.
     */
    private static final ArrayBlockingQueue<AbstractTaskJob> finishedJob = Queues.newArrayBlockingQueue(1024);
    private static volatile AtomicBoolean run = new AtomicBoolean(true);

    public static synchronized void addTaskJob(AbstractTaskJob taskJob) {
        if (taskJob == null) {
            return;
        }
        // Once sub-units have decremented the counter it no longer matches the list size, so a job
        // that has already run is refused.
        if (taskJob.totalSubJob.get() != taskJob.jobRunnableList.size()) {
            log.error("error taskJob={}" ,taskJob);
            return;
        }
        // Refused by getId until the completion thread removes the earlier job, which happens
        // after all its sub-units finish.
        if (blockedJob.containsKey(taskJob.getId())){
            log.warn("task have been add to pool,id={},taskId={},wechatId={},",taskJob.getId(),taskJob.getTaskId(),taskJob.getWechatId());
            return;
        }
        blockedJob.put(taskJob.getId(),taskJob);
        try{
            // Blocks while holding the class lock, so once 2048 jobs are waiting every caller of
            // addTaskJob waits until the dispatcher starts one.
            queueSlots.acquire();
            needRunningJob.offer(taskJob);
        }catch (InterruptedException e){
            blockedJob.remove(taskJob.getId());
            Thread.currentThread().interrupt();
            log.error("push fail ",e);
            return;
        }
        log.info("put taskJob id={}",taskJob.getId());
    }

    final static Thread mainDispatcher = new Thread(()->{
        AbstractTaskJob latestJob = null;
        int count = 0;
        while(run.get()){
            try {
                AbstractTaskJob taskJob = needRunningJob.take();
                if (TaskJobExecutor.runningJob.containsKey(taskJob.getWechatId())){
                    //微信号对应有job正在执行
                    needRunningJob.put(taskJob);
                    // count rises only while the same job keeps coming back. The first requeue
                    // records it, the next sets count to 1, and from 2 onward each pass sleeps 200
                    // ms. A lone waiting job therefore sleeps on its third requeue and every
                    // requeue after that.
                    if (taskJob.equals(latestJob)){
                        //相同的job，则等待200ms
                        count++;
                        if (count >= 2){
                            Thread.sleep(200);
                        }
                        continue;
                    }
                    latestJob = taskJob;
                    count = 0;
                    continue;
                }else {
                    //微信号没有正在运行的job，则开始执行
                    TaskJobExecutor.runningJob.put(taskJob.getWechatId(),taskJob);
                    queueSlots.release();
                    // An empty job has no sub-unit to finish it, so it goes straight to the
                    // finished queue.
                    if (taskJob.jobRunnableList.size() == 0){
                        addFinishedJob(taskJob);
                    }
                    taskJob.subJobList().stream().forEach(jobRunnable->TaskJobExecutor.executorService.submit(jobRunnable));
                }
            }catch (InterruptedException e){
                // An interrupt from close lands here, and the loop then rechecks run and exits.
                e.printStackTrace();
            }
        }
    },"job任务分发器");

    final static Thread backgroudScaner = new Thread(()->{
        while (run.get()){
            try{
                AbstractTaskJob taskJob = finishedJob.take();
                runningJob.remove(taskJob.getWechatId());
                blockedJob.remove(taskJob.getId());
            }catch (InterruptedException e){
                e.printStackTrace();
            }
        }
    },"任务完成调度器");

    @PostConstruct
    public void start(){
        mainDispatcher.setPriority(Thread.MAX_PRIORITY);
        backgroudScaner.setPriority(Thread.MAX_PRIORITY);
        mainDispatcher.start();
        log.info("mainDispatcher start");
        backgroudScaner.start();
        log.info("backgroudScaner start");
    }

    public static void addFinishedJob(AbstractTaskJob taskJob){
        try{
            finishedJob.put(taskJob);
        }catch (InterruptedException e){
            e.printStackTrace();
            log.error("put to finished queue fail",e);
        }
    }

    /**
     * 停止执行器，只能调度一次
     */
    @PreDestroy
    public void close(){
        // Clears the flag and interrupts both loops so a blocked take() returns and sees the flag.
        run.compareAndSet(true,false);
        mainDispatcher.interrupt();
        backgroudScaner.interrupt();
        executorService.shutdown();
    }

    public static int blockJobSize(){
        return blockedJob.size();
    }

    public static int runningJobSize(){
        return runningJob.size();
    }

    public static List<String> blockJobs(){
        List<String> keys = Lists.newArrayList();

        Enumeration<String> enumeration = blockedJob.keys();
        while (enumeration.hasMoreElements()) {
            keys.add(enumeration.nextElement());
        }
        return keys;
    }

    /**
     * Returns wechat ids, not job ids, since runningJob is keyed by wechat id.
     */
    public static List<String> runningJobs(){
        List<String> keys = Lists.newArrayList();

        Enumeration<String> enumeration = runningJob.keys();
        while (enumeration.hasMoreElements()) {
            keys.add(enumeration.nextElement());
        }
        return keys;
    }
}
