/*
 * Turns docx bytes into a WordFormatInfo and then post-processes its element list. The static
 * parser method gets a DocxParser bean from a Spring context that init stores in a static field,
 * so it only works after this component has been constructed and its @PostConstruct hook has run.
 * The DocxParser is initialized, asked to parse, and closed in a finally block. The returned
 * elements then go through picture and table title detection, an in-place sort by poiIndex and
 * formula picture linking, and the same list is set back on the result.
 */
package com.garnedor.idp.style.review.word.docx;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.RuleSettings;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.style.review.word.docx.util.ResetFormulaPicUtil;
import com.garnedor.idp.style.review.word.docx.util.ResetPicNameUtil;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class StyleDocxParser {

    private static ApplicationContext staticApplicationContext;

    @Autowired
    private ApplicationContext applicationContext;

    private static final Logger log = LoggerFactory.getLogger(StyleDocxParser.class);

    /**
     * 解析docx
     */
    public static WordFormatInfo parser(Map<String, RuleSettings> ruleSettings, FileBytesInfo fileBytesInfo) throws Exception {
        WordFormatInfo wordFormatInfo = new WordFormatInfo();
        // Throws NullPointerException if called before init has stored the context.
        DocxParser docxParser = staticApplicationContext.getBean(DocxParser.class);
        try {
            // 解析对象初始化
            docxParser.initialize(fileBytesInfo, true, true);
            wordFormatInfo = docxParser.parser(ruleSettings, fileBytesInfo);
        } finally {
            if (docxParser != null) {
                // Runs even when initialize or parse throws, so the parser is closed before any
                // exception propagates.
                docxParser.close();
            }
        }
        if (wordFormatInfo == null) {
            return wordFormatInfo;
        }
        List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getWordBaseInfos();
        if (CollectionUtil.isEmpty(wordBaseInfos)) {
            return wordFormatInfo;
        }
        //判断图片标题和表格标题
        ResetPicNameUtil.isPicTitle(wordBaseInfos);
        ResetTableNameUtil.isTableTitle(wordBaseInfos);
        // The sort runs after title detection but before formula linking, so the formula pass
        // searches pictures in poiIndex order and links the earliest matching one.
        wordBaseInfos.sort(Comparator.comparingInt(WordBaseInfo::getPoiIndex));
        ResetFormulaPicUtil.handleFormulaImagePictures(wordBaseInfos);
        wordFormatInfo.setWordBaseInfos(wordBaseInfos);
        return wordFormatInfo;
    }

    /**
     * 初始化静态applicationContext
     */
    @PostConstruct
    public void init() {
        staticApplicationContext = applicationContext;
    }
}
