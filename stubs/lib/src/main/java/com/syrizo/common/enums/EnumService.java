/* Stand-in for the maker's library interface com.syrizo.common.enums.EnumService (not available): written from its implementers. */
package com.syrizo.common.enums;

/**
 * An enum constant with an int value and a description.
 */
public interface EnumService {

    int getValue();

    String getDesc();
}
