package com.garnedor.idp.extract.base.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 提取项导出数据：每个提取实现导出的一块数据
 *
 */
@Data
public class ExtractExportDataDTO implements Serializable {

    /**
     * 各实现类导出的数据
     */
    private List<ExtractData> data;

    /**
     * 单个实现类导出的数据
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ExtractData implements Serializable {

        /**
         * 导出内容
         */
        private Object data;

        /**
         * 导出数量
         */
        private Integer size;

        /**
         * 提取来源（实现类code）
         */
        private String extractSource;
    }
}
