/*
 * Runs callables under Curator leader election on ZooKeeper. Each accepted path and name pair
 * creates one listener, which starts its LeaderSelector at once, re-queues automatically, and
 * calls the callable each time this process gains leadership. Listeners are kept in a static
 * concurrent map keyed by path and name, so a repeat registration is logged and ignored. All of
 * them are closed when the Spring context closes.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.google.common.collect.Maps;
import com.syrizo.skynet.manager.common.service.SelectLeaderService;

import java.io.Closeable;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;
import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.recipes.leader.LeaderSelector;
import org.apache.curator.framework.recipes.leader.LeaderSelectorListenerAdapter;
import org.apache.curator.utils.CloseableUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.stereotype.Service;

@Service
public class SelectLeaderServiceImpl implements SelectLeaderService, ApplicationListener<ContextClosedEvent> {

    private static final Logger log = LoggerFactory.getLogger(SelectLeaderServiceImpl.class);

    @Autowired
    CuratorFramework client;

    /**
     * The map is static, so duplicate detection spans every instance of this class in the JVM.
     */
    static final Map<String, MyLeaderSelectorListenerAdpater> instanceMap = Maps.newConcurrentMap();


    @Override
    public synchronized void selectLeaderAndExec(String path, String name, Callable callable) {

        if (StringUtils.isBlank(path) || StringUtils.isBlank(name) || callable == null) {
            return;
        }

        // Join with no separator simply concatenates, so path "/a" and name "b" give the key
        // "/ab#".
        String key = StringUtils.join(new String[]{path, name, "#"});

        if (!instanceMap.containsKey(key)) {
            instanceMap.put(key, new MyLeaderSelectorListenerAdpater(client, path, name, callable));
        } else {
            log.info("重复实例:{},exit", key);
        }
    }


    @Override
    public void onApplicationEvent(ContextClosedEvent event) {
        // closeQuietly swallows close errors, so one failing selector does not stop the others
        // from being closed.
        instanceMap.values().forEach(a -> CloseableUtils.closeQuietly(a));
    }


    class MyLeaderSelectorListenerAdpater extends LeaderSelectorListenerAdapter implements Closeable {
        private final String name;

        private final LeaderSelector leaderSelector;
        private final Callable callable;

        public MyLeaderSelectorListenerAdpater(CuratorFramework client, String path, String name, Callable callable) {
            this.name = name;
            this.callable = callable;
            // This listener is passed to its own selector. autoRequeue puts the process back into
            // the election after each leadership term, and start begins competing immediately,
            // inside the constructor.
            this.leaderSelector = new LeaderSelector(client, path, this);
            this.leaderSelector.autoRequeue();
            this.leaderSelector.start();
        }

        @Override
        public void close() {
            leaderSelector.close();
        }

        @Override
        public void takeLeadership(CuratorFramework client) throws Exception {
            log.info("{}当选为leader", name);
            try {
                callable.call();
            } catch (Exception e) {
                log.error("exec with error:", e);
                throw e;
            } finally {
                log.info("{}退选leader", name);
            }
        }
    }
}
