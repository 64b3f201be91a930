package com.garnedor.usehub.dto;

import lombok.Data;

/**
 * 反馈记录的审核内容（提取项）
 */
@Data
public class ReviewContentVo {

    /** 提取项key */
    private String extractItemId;

    /** 提取项名称 */
    private String extractItemName;

    /** 提取方式 */
    private String extractType;

    /** 返回类型 */
    private String returnType;

    /** 审核结果 */
    private String result;

    /** 原始提取结果 */
    private String resultOld;

    /** 附加信息 */
    private String addenda;

    /** 结果位置 */
    private String location;
}
