package com.garnedor.idp.synchronization.dto;

import com.garnedor.idp.synchronization.handler.SynchronizationHandler;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 数据被使用消息dto
 *
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UsageDataDto {

    /**
     * 产生被使用该数据的源code
     */
    private String sourceCode;

    /**
     * 被使用的数据id
     */
    private String dataId;

    /**
     * 数据操作类型
     */
    private Integer operationType;

    /**
     * 同步处理器实例
     */
    private SynchronizationHandler processorInstance;
}
