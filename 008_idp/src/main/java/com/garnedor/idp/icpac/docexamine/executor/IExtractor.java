package com.garnedor.idp.icpac.docexamine.executor;

import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.doccontrast.entity.dto.DocSubtaskDto;

import java.util.List;

/**
 * 通用提取器
 *
 */
public interface IExtractor {

    /**
     * 子任务提取文档要素
     */
    List<ExtractElement> extract(DocSubtaskDto subTask);
}
