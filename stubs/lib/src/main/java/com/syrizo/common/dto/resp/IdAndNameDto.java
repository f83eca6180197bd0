/* Stand-in for the maker's library class com.syrizo.common.dto.resp.IdAndNameDto (not available): written from its callers. */
package com.syrizo.common.dto.resp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class IdAndNameDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;
}
