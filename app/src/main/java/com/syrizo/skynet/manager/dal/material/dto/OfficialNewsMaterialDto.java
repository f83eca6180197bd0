/*
 * Holds the id, title, digest, url and cover returned per material by queryMaterialInfoByIds.
 */
package com.syrizo.skynet.manager.dal.material.dto;

import lombok.Data;

/**
 * 公众号图文素材
 */
@Data
public class OfficialNewsMaterialDto {

    private Long id;

    private String title;

    private String digest;

    private String url;

    private String cover;
}
