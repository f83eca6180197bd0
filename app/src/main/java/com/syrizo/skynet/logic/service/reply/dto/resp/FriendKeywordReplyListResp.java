/*
 * Returns a page of friend keyword reply details in list, with pageDto carrying the paging
 * information for that page.
 */
package com.syrizo.skynet.logic.service.reply.dto.resp;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class FriendKeywordReplyListResp implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<FriendKeywordReplyDetailResp> list;

	private PageDto pageDto;
	
	
	
}
