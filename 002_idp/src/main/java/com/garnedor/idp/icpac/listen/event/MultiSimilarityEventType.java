/*
 * Enumerates event kinds; DELETE is the only constant declared.
 */
package com.garnedor.idp.icpac.listen.event;

public enum MultiSimilarityEventType {
    // 删除文档
    DELETE;
}
