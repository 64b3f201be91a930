package com.garnedor.idp.common.entity.ocrconfigxtract;

import lombok.Data;

/**
 * 单个填空内容信息
 */
@Data
public class SingleWriteDataInfo extends SingleSignInfo {

}
