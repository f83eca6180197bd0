/* Stand-in for the maker's library class com.syrizo.common.sqlbuilder.dto.PageDto (not available): written from its callers. */
package com.syrizo.common.sqlbuilder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Paging of a list query: the request gives pageNum (from 1) and pageSize, the service fills in
 * count (all rows) and curPageCount (rows on this page).
 */
@Data
public class PageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private int pageNum = 1;

    private int pageSize = 10;

    private int count;

    private int curPageCount;

    /**
     * First row of the page, for LIMIT #{offset}, #{pageSize}.
     */
    public int getOffset() {
        return Math.max(pageNum - 1, 0) * pageSize;
    }

    public int getTotalPageNum() {
        return pageSize <= 0 ? 0 : (count + pageSize - 1) / pageSize;
    }
}
