/* Stand-in for the maker's library class com.syrizo.common.upload.Storage (not available): it only appears as a return type. */
package com.syrizo.common.upload;

import lombok.Data;

import java.io.Serializable;

/**
 * Where an uploaded file was stored.
 */
@Data
public class Storage implements Serializable {

    private static final long serialVersionUID = 1L;
}
