package com.syrizo.skynet.stubs.hosts;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.InternalSettingsPreparer;
import org.elasticsearch.node.Node;
import org.elasticsearch.transport.Netty4Plugin;

/**
 * Stand-in host: a real Elasticsearch 6.8 node (single-node discovery, http on 127.0.0.1:9200,
 * data under a temporary path.home). Runs until killed.
 */
public class ElasticsearchHost {

    static class PluginNode extends Node {
        PluginNode(Settings settings) {
            // Only the Netty4 plugin is loaded, so features that a standard Elasticsearch install
            // adds as modules, such as Painless scripting and reindex, are missing here.
            super(InternalSettingsPreparer.prepareEnvironment(settings, null), Collections.singletonList(Netty4Plugin.class), true);
        }

        @Override
        protected void registerDerivedNodeNameWithLogger(String nodeName) {
        }
    }

    public static void main(String[] args) throws Exception {
        Path home = Files.createTempDirectory("skynet-es");
        Settings settings = Settings.builder()
                .put("path.home", home.toString())
                .put("cluster.name", "skynet")
                .put("node.name", "skynet-es")
                .put("discovery.type", "single-node")
                .put("network.host", "127.0.0.1")
                .put("http.port", Integer.getInteger("es.port", 9200))
                .put("transport.type", "netty4")
                .put("http.type", "netty4")
                .build();
        Node node = new PluginNode(settings);
        node.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                node.close();
            } catch (Exception ignored) {
            }
        }));
        System.out.println("elasticsearch up on 127.0.0.1:" + settings.get("http.port"));
        Thread.currentThread().join();
    }
}
