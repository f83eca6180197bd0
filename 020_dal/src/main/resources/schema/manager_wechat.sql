-- Manager DAL, package com.syrizo.skynet.manager.dal.wechat (entities and mapper XML in mapper/wechat).
-- Loaded after logic.sql and logic_reply.sql. logic.sql already creates, with every column these mappers use:
-- wechat_account, wechat_alias_info, wechat_chat_room, wechat_chat_room_group, wechat_chat_room_group_relation,
-- wechat_account_group_relation, wechat_contact, wechat_file (and marketing_traffic_level, joined for flow levels).

CREATE TABLE IF NOT EXISTS manager_message_group_send_task (
    ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    TASK_STATUS INT NULL,
    SEND_STATUS INT NULL
);
