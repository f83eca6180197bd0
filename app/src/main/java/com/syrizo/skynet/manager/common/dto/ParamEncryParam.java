/*
 * Validates the inputs for one encrypted link parameter and turns them into a ParamEncry entity.
 * validate checks the required fields, builds sourceStr from them and encrypts it with DESUtil
 * under password into aesStr. convert copies every field into the entity, so it belongs after
 * validate, because only validate fills sourceStr and aesStr.
 */
package com.syrizo.skynet.manager.common.dto;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.manager.common.enums.ParamEncryModule;
import com.syrizo.skynet.manager.common.enums.ParamEntityType;
import com.syrizo.skynet.manager.common.utils.DESUtil;
import com.syrizo.skynet.manager.dal.common.entity.ParamEncry;

import java.nio.charset.Charset;

import lombok.Data;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class ParamEncryParam {

    private static final Logger log = LoggerFactory.getLogger(ParamEncryParam.class);

    // the setting paramEncry.password, set by ParamEncryServiceImpl
    @ToString.Exclude
    private String password;

    String sourceStr;

    String fromId;

    Integer toType;

    String toId;

    Long businessCustomerId;

    Integer moduleType;

    String aesStr;

    // sourceStr: buId={buId}&from={fromId}&type={toType}&to={toId}
    public void validate(){

        // Each failed check throws IllegalArgumentException, so nothing is built unless all five
        // pass.
        Preconditions.checkArgument(businessCustomerId != null, "businessCustomerId is null");

        Preconditions.checkArgument(StringUtils.isNotEmpty(fromId), "fromId is null or empty");

        Preconditions.checkArgument(StringUtils.isNotEmpty(toId), "toId is null or empty");

        // toType and moduleType must also be codes that their enum lookups recognize, not merely
        // non-null.
        Preconditions.checkArgument(toType != null && ParamEntityType.getType(toType) != null, "toType is null");

        Preconditions.checkArgument(moduleType != null && ParamEncryModule.getParamEncryModule(moduleType) != null, "type is null");

        StringBuilder stringBuilder = new StringBuilder();

        // With businessCustomerId 10, fromId a, toType 1 and toId b, this gives
        // buId=10&from=a&type=1&to=b, with values appended unescaped.
        stringBuilder.append("buId=").append(businessCustomerId)
                .append("&from=").append(fromId)
                .append("&type=").append(toType)
                .append("&to=").append(toId);

        sourceStr = stringBuilder.toString();

        // A failed encryption is logged and leaves aesStr empty rather than throwing.
        try {
            this.aesStr = DESUtil.encrypt(sourceStr, Charset.forName("utf8"), password);
        } catch (Exception e) {
            log.error("加密异常", e);
            aesStr = StringUtils.EMPTY;
        }

    }

    public ParamEncry convert(){

        ParamEncry model = new ParamEncry();

        model.setBusinessCustomerId(this.getBusinessCustomerId());

        // The key used is stored next to the ciphertext it produced.
        model.setEncryPwd(password);

        model.setEncryStr(this.getAesStr());

        model.setFromId(this.getFromId());

        model.setModuleType(this.getModuleType());

        model.setSourceStr(this.getSourceStr());

        model.setToId(this.getToId());

        model.setToType(this.getToType());

        return model;
    }

    /**
     * Round-trip demo that prints the ciphertext and then its decryption.
     */
    public static void main(String[] args) {

        String sourceStr = "buId=10&from=wxid_samplefrom01&type=1&to=wxid_sampleto02";

        String password = "12345678";

        try {
            String aaa = DESUtil.encrypt(sourceStr, Charset.forName("utf8"), password);

            System.out.println(aaa);

            System.out.println(DESUtil.decrypt(aaa, Charset.forName("utf8"), password));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
