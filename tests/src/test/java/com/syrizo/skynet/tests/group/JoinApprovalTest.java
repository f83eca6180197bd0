/*
 * Tests join approval. Two join-verification system messages for the same room are published: the
 * first names a stranger as the inviter, the second names the robot. The test then reads the ack
 * topic with its own Kafka consumer until a record that mentions the room appears. Only the
 * robot's invitation is expected to give an ack, with cmd -21, and exactly one approveJoinGroup
 * link call.
 */
package com.syrizo.skynet.tests.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Join approval (F14, type 10002): an invitation sent by a robot is approved through the link and its
 * record published to the ack topic as cmd -21; one sent by someone else is left alone.
 */
class JoinApprovalTest extends GroupTestSupport {

    /**
     * The ack topic taken from the program's own configuration, so the test reads where the
     * program publishes.
     */
    @Value("${kafkaMessage.consumer.skAckMessage.topic}")
    private String ackTopic;

    @Value("${spring.kafka.bootstrap-servers}")
    private String servers;

    /**
     * Builds the verification system message; only the room, the inviter and the single member
     * vary, and the ack body is checked for them.
     */
    private static String application(String room, String inviter, String member) {
        return "<sysmsg type=\"NewXmlChatRoomAccessVerifyApplication\"><NewXmlChatRoomAccessVerifyApplication>"
                + "<text><![CDATA[\"x\"想邀请1位朋友加入群聊]]></text><link><scene>roomaccessapplycheck_approve</scene>"
                + "<text><![CDATA[  去确认]]></text><ticket><![CDATA[t1]]></ticket><invitationreason><![CDATA[]]></invitationreason>"
                + "<inviterusername><![CDATA[" + inviter + "]]></inviterusername><memberlist><memberlistsize>1</memberlistsize>"
                + "<member><username><![CDATA[" + member + "]]></username><nickname><![CDATA[n]]></nickname>"
                + "<headimgurl><![CDATA[]]></headimgurl></member></memberlist></link>"
                + "<RoomName><![CDATA[" + room + "]]></RoomName></NewXmlChatRoomAccessVerifyApplication></sysmsg>";
    }

    @Test
    void anInvitationByARobotIsApprovedAndAcked() throws Exception {
        String robot = robot(1);
        String room = uid("room") + "@chatroom";
        String member = uid("wxid_user");
        String stranger = uid("wxid_user");

        // A fresh group id has no committed offsets, so the earliest reset lets the consumer see
        // acks published before its first poll is assigned partitions.
        try (Consumer<String, String> acks = new KafkaConsumer<>(Map.of(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, servers,
                ConsumerConfig.GROUP_ID_CONFIG, uid("ack"), ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest"),
                new StringDeserializer(), new StringDeserializer())) {
            acks.subscribe(Collections.singletonList(ackTopic));
            // The stranger's invitation goes first; an ack made from it would carry the stranger
            // as inviteWechatId and fail the checks below.
            publish(groupMessage(robot, room, room, 10002, application(room, stranger, member)));
            publish(groupMessage(robot, room, room, 10002, application(room, robot, member)));

            JsonNode ack = null;
            // Polls in 500 ms steps for up to 30 seconds; records of other rooms are skipped, and
            // within one batch the last matching record wins.
            long end = System.currentTimeMillis() + 30000;
            while (ack == null && System.currentTimeMillis() < end) {
                for (ConsumerRecord<String, String> record : acks.poll(Duration.ofMillis(500))) {
                    if (record.value().contains(room)) {
                        ack = JSON.readTree(record.value());
                    }
                }
            }
            assertTrue(ack != null, "ack record");
            assertEquals(-21, ack.path("cmd").asInt());
            // The body arrives as a JSON string inside the record, so it is parsed a second time.
            JsonNode body = JSON.readTree(ack.path("body").asText());
            assertEquals(room, body.path("chatRoomId").asText());
            assertEquals(robot, body.path("approveWechatId").asText());
            assertEquals(robot, body.path("inviteWechatId").asText());
            assertEquals(member, body.path("wechatIds").path(0).asText());
        }
        // Exactly one approveJoinGroup call names the room, so the stranger's invitation caused
        // none.
        assertEquals(1, linkCalls(c -> "approveJoinGroup".equals(c.path("method").asText())
                && c.toString().contains(room)).size());
    }
}
