/*
 * Renders doc, docx and wps uploads with highlighted sentences. handleView passes the file through
 * WordConverterUtils.doc2Docx, then turns each highlight into a parsed WordLocation plus its
 * sentence text. It hands both maps to MarkHtmlUtil, which writes the output to the response.
 * TextViewHandler converts its input first and then reuses this method.
 */
package com.garnedor.idp.icpac.core.view.impl;

import com.garnedor.idp.icpac.common.document.location.WordLocation;
import com.garnedor.idp.icpac.core.view.FrontViewHandler;
import com.garnedor.idp.icpac.core.view.HighlightLocation;
import com.garnedor.idp.icpac.utils.FilenameUtils;
import com.garnedor.idp.icpac.utils.MarkHtmlUtil;
import com.garnedor.idp.icpac.utils.WordConverterUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文档前端渲染处理
 *
 */
public class WordViewHandler implements FrontViewHandler {

    private static final Logger log = LoggerFactory.getLogger(WordViewHandler.class);

    @Override
    public boolean support(MultipartFile file) {
        if(file == null) {
            return false;
        }
        String filename = file.getOriginalFilename();
        String fileSuffix = FilenameUtils.getFileSuffix(filename);
        return Objects.equals("docx", fileSuffix) || Objects.equals("doc", fileSuffix) || Objects.equals("wps",fileSuffix);
    }

    @Override
    public void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile file) throws Exception {
        file = WordConverterUtils.doc2Docx(file);
        Map<String, String> matchTextMap = new LinkedHashMap<>();
        Map<String, WordLocation> locationMap = new LinkedHashMap<>();
        // locationList must not be null. Both maps are keyed by highlight id in insertion order. A
        // repeated id overwrites the earlier value but keeps its first position.
        for (HighlightLocation docLocation : locationList) {
            String locationJson = docLocation.location();
            if(StringUtils.isEmpty(locationJson)) {
                log.error("sentence:{} 无法获取到位置信息", docLocation.id());
                continue;
            }
            try {
                // The location is parsed before either put, so when parsing throws, neither map
                // gets the entry and both maps keep the same keys. The bad entry is only logged.
                locationMap.put(docLocation.id(), WordLocation.getLocation(locationJson));
                matchTextMap.put(docLocation.id(), docLocation.sentence());
            } catch (Exception e) {
                log.error("获取{}位置信息错误", docLocation.sentence(), e);
            }
        }
        MarkHtmlUtil util = new MarkHtmlUtil(locationMap, matchTextMap);
        util.execute(response, file);
    }
}
