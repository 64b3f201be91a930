package com.garnedor.idp.style.executor;

import com.garnedor.idp.style.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.vo.ExtractElement;

import java.util.List;

/**
 * 要素抽取执行器
 */
public interface IExtractor {

    /**
     * 执行要素抽取
     */
    List<ExtractElement> extract(DocSubtaskDto subtask);
}
