/*
 * Pairs a numeric result code with its message, serializable with responses.
 */
package com.garnedor.idp.common.response;

import java.io.Serializable;

public interface IResultCode extends Serializable {
    String getMessage();

    int getCode();
}
