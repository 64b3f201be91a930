package com.garnedor.idp.style.review.word.docx.content.handler;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.style.api.dto.word.WordBaseInfo;
import com.garnedor.idp.style.api.dto.word.WordFormatInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;

import java.util.List;
import java.util.Map;

/**
 * word正文内容处理
 */
public interface ContentHandler {
    /**
     * 判断当前对象是否支持处理
     */
    boolean support(Object contentCtl);

    /**
     * 处理word内容对象
     */
    List<WordBaseInfo> handle(Object contentCtl, int poiIndex, List<WordBaseInfo> parentInfo,
                              int poiStartIndex, WordFormatInfo wordFormatInfo, Object o,
                              Map<String, ExtractSettings> extractSettings, FileBytesInfo frs) throws Exception;
}
