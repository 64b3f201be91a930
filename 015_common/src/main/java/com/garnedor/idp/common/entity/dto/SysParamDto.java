/*
 * Carries a list of parameter keys so that several system parameters can be requested in one batch
 * call.
 */
package com.garnedor.idp.common.entity.dto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString
/**
 * 批量查询系统参数，数据传输对象
 */
public class SysParamDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 键列表
     */
    private List<String> paramKeys;
}
