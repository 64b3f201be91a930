/*
 * Exposes two values injected from Spring properties: whether the data-migration source is
 * enabled, and the OCR connection timeout.
 */
package com.garnedor.idp.icpac.common.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 全局一些共享的变量
 */
@Component
public class OverAllVarConfig {

    @Value("${data_migration.source.enable}")
    private Boolean isFromRemoteDB;

    @Value("${rmifeign.ocr.connection-timeout}")
    private long ocrConnectionTimeOut;

    public Boolean getIsFromRemoteDB() {
        return isFromRemoteDB;
    }

    public long getOcrConnectionTimeOut() {
        return ocrConnectionTimeOut;
    }
}
