package com.garnedor.idp.style.executor;

import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.vo.ExtractElement;

/**
 * 公共
 */
public interface IDocFormatExtractor {

    /**
     * 公共
     */
    ExtractElement extractElement(String docFilePath, ConfigDocElement docElement);
}
