/*
 * Spring bean that logs, every ten seconds, the state of each registered ThreadPoolExecutor and of
 * the injected Hikari connection pool. Pools are registered through the static addToMonitor into a
 * list shared by all instances. The @PostConstruct print adds the bean's own scheduler and starts
 * the task. The @PreDestroy destroy shuts down every registered pool, including pools added by
 * other code.
 */
package com.syrizo.skynet.manager.common.utils;

import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.HikariPoolMXBean;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ThreadPoolMonitorUtils {

    private static final Logger log = LoggerFactory.getLogger("threadPoolMonitorLog");

    @Autowired
    private HikariDataSource hikariDataSource;

    private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(3,new NamedThreadFactory("ThreadPoolMoniter"));

    /**
     * CopyOnWriteArrayList lets addToMonitor append from any thread while the scheduled task
     * iterates over a snapshot.
     */
    private static CopyOnWriteArrayList<ThreadPoolExecutor> toPrintThreadPools = new CopyOnWriteArrayList<>();
    @PostConstruct
    public void print() {
        // Executors.newScheduledThreadPool returns a ScheduledThreadPoolExecutor, which extends
        // ThreadPoolExecutor, so the cast succeeds and the monitor also reports on itself.
        toPrintThreadPools.add((ScheduledThreadPoolExecutor)executorService);
        Runnable printTask = () -> {
            for (ThreadPoolExecutor executorService: toPrintThreadPools) {
                printThreadPoolStatus(executorService);
            }
            dataSourcePoolMonitor();
        };
        // The first run comes one second after startup, and each later run starts ten seconds
        // after the previous one ends, so runs never overlap.
        executorService.scheduleWithFixedDelay(printTask, 1, 10, TimeUnit.SECONDS);
    }



    private void dataSourcePoolMonitor(){
        HikariPoolMXBean hikariPoolMXBean = hikariDataSource.getHikariPoolMXBean();
        // Skips the connection-pool line when Hikari exposes no pool bean.
        if(hikariPoolMXBean==null){
            return;
        }

        int activeConnections = hikariPoolMXBean.getActiveConnections();
        int idleConnections = hikariPoolMXBean.getIdleConnections();
        int totalConnections = hikariPoolMXBean.getTotalConnections();
        int threadsAwaitingConnection = hikariPoolMXBean.getThreadsAwaitingConnection();
        log.info("hikariPool: activeConnections:{}, idleConnections:{}, threadsAwaitingConnection:{}, totalConnections:{}",activeConnections,idleConnections,threadsAwaitingConnection,totalConnections);

    }




    private void printThreadPoolStatus(ThreadPoolExecutor tpe) {
        String threadFactoryNamePrefix = "";
        ThreadFactory threadFactory = tpe.getThreadFactory();
        // Only pools whose NamedThreadFactory has a non-blank prefix are logged; other pools stay
        // registered but print nothing. ThreadPoolExecutor.toString supplies the pool size, active
        // threads, queued tasks and completed tasks.
        if (threadFactory instanceof NamedThreadFactory) {
            NamedThreadFactory namedThreadFactory = (NamedThreadFactory) threadFactory;
            threadFactoryNamePrefix = namedThreadFactory.getNamePrefix();
        }

        if(StringUtils.isBlank(threadFactoryNamePrefix)){
            return;
        }
        log.info("线程池: {}{}",threadFactoryNamePrefix, tpe.toString());
    }




    public static void addToMonitor(ExecutorService executorService) {
        try {
            // Executors that are not ThreadPoolExecutor instances are ignored without notice.
            if (executorService instanceof ThreadPoolExecutor) {
                toPrintThreadPools.add((ThreadPoolExecutor) executorService);
            }
        } catch (Exception e) {
            log.error("addToMonter error", e);
        }
    }

    @PreDestroy
    public void destroy() {
        executorService.shutdown();

        toPrintThreadPools.stream().forEach(ThreadPoolExecutor::shutdown);
        toPrintThreadPools.clear();
        log.info("monitor destroy success");
    }

}
