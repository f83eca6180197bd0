package com.syrizo.skynet.stubs.wework;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import com.syrizo.wework.api.wechat.dto.WeworkAbility;
import com.syrizo.wework.api.wechat.service.WechatService;

/**
 * Plain stand-in of the wework service (not rebuilt here): a robot has the wework ability when
 * ${wework.standin.enabled} lists its wechat id.
 */
@Service
public class WeworkStandIn implements WechatService {

    @Value("${wework.standin.enabled:}")
    private Set<String> enabled = new HashSet<>();

    @Override
    public List<WeworkAbility> queryHaveWeworkAbility(Set<String> wechatIds, Long bizId) {
        return wechatIds.stream().map(id -> {
            WeworkAbility ability = new WeworkAbility();
            ability.setWechatId(id);
            ability.setEnableWework(enabled.contains(id));
            return ability;
        }).collect(Collectors.toList());
    }
}
