/*
 * Marker interface for the extraction API; it declares no methods.
 */
package com.garnedor.idp.extract;

public interface ExtractApi {

}
