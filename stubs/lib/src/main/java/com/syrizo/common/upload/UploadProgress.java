/* Stand-in for the maker's library class com.syrizo.common.upload.UploadProgress (not available): it only appears as a return type. */
package com.syrizo.common.upload;

import lombok.Data;

import java.io.Serializable;

/**
 * State of an upload that is being processed.
 */
@Data
public class UploadProgress implements Serializable {

    private static final long serialVersionUID = 1L;
}
