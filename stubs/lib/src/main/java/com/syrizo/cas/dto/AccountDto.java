/* Stand-in for the maker's CAS client class com.syrizo.cas.dto.AccountDto (not available): written from its callers. */
package com.syrizo.cas.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * The account logged in through CAS.
 */
@Data
public class AccountDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String loginName;
}
