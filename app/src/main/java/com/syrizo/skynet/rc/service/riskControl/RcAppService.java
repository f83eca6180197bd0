/*
 * Turns a word-pull request into a PullRcWordResp of chat-room plan pairs and plan words.
 */
package com.syrizo.skynet.rc.service.riskControl;

import com.syrizo.skynet.rc.service.common.dto.resp.PullRcWordResp;
import com.syrizo.skynet.rc.service.riskControl.dto.req.PullRcWordReq;

public interface RcAppService {
    PullRcWordResp pullRcWords(PullRcWordReq wordReq);
}
