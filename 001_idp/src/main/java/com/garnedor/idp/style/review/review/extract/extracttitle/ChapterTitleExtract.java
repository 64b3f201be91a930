/*
 * Spring-managed chapter-title extractor that runs the unconditional AbstractTitleExtract logic
 * under the ExtractCode.CHAPTER_TITLE_VIEW code.
 */
package com.garnedor.idp.style.review.review.extract.extracttitle;

import com.garnedor.idp.style.review.review.extract.ExtractCode;

import org.springframework.stereotype.Service;

/**
 * 章节标题提取类
 *
 */
@Service
public class ChapterTitleExtract extends AbstractTitleExtract {

    public ChapterTitleExtract(){
        super(ExtractCode.CHAPTER_TITLE_VIEW.getCode());
    }


}
