/* Stand-in for the maker's library class com.syrizo.common.dto.resp.Node (not available): written from its callers. */
package com.syrizo.common.dto.resp;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the organisation tree with the names of the path from the root down to it.
 */
@Data
public class Node implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private List<String> names;
}
