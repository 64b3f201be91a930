package com.garnedor.idp.extract.domain.extractor;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 抽取器初始参请求封装
 * </p>
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExtractorIntiInfo {

    /**
     * 入参
     */
    private String inKey;

    /**
     * 出参
     */
    private String outKey;
}
