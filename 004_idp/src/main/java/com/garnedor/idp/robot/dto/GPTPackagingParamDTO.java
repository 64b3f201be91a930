/*
 * Lombok @Data generates accessors, equals, hashCode and toString for both string fields.
 */
package com.garnedor.idp.robot.dto;

import lombok.Data;

/**
 * 流式问答的打包参数：提问时间与问答记录id（结束事件带回 qaId）
 */
@Data
public class GPTPackagingParamDTO {

    private String askTime;

    private String id;
}
