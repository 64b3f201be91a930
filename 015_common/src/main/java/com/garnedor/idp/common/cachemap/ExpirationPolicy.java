package com.garnedor.idp.common.cachemap;

/**
 * The type Expiration mode.
 */
public enum ExpirationPolicy
{
    /**
     * Renaming a constant breaks any stored or configured name referring to it.
     */
    ACCESSED, CREATED
}
