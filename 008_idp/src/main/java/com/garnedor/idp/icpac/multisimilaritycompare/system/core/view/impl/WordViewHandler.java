/*
 * Highlights matched sentences in Word-family uploads. The file first goes through
 * WordConverterUtils.doc2Docx. Each location is then parsed into a WordLocation and paired with
 * its sentence under the same id, and MarkHtmlUtil receives both maps and writes the result to the
 * response. TextViewHandler reuses this path after converting text to .docx.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.view.impl;

import com.garnedor.idp.icpac.common.document.location.WordLocation;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.view.FrontViewHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.view.HighlightLocation;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.FilenameUtils;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.MarkHtmlUtil;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.WordConverterUtils;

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
 * @description: word 文档前端展示高亮
 * @packageName: com.garnedor.idp.icpac.multisimilaritycompare.system.core.view.impl
 * @className: WordViewHandler
 */
public class WordViewHandler implements FrontViewHandler {

    private final static Logger log = LoggerFactory.getLogger(WordViewHandler.class);

    @Override
    public boolean support(MultipartFile file) {
        if (file == null) {
            return false;
        }
        String filename = file.getOriginalFilename();
        String fileSuffix = FilenameUtils.getFileSuffix(filename);
        return Objects.equals("docx", fileSuffix)
                || Objects.equals("doc", fileSuffix)
                || Objects.equals("wps", fileSuffix);
    }

    @Override
    public void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile file) throws Exception {
        file = WordConverterUtils.doc2Docx(file);
        // Both maps are keyed by location id and keep list order. A repeated id replaces the
        // earlier value but keeps its first position.
        Map<String, String> matchTextMap = new LinkedHashMap<>();
        Map<String, WordLocation> locationMap = new LinkedHashMap<>();
        for (HighlightLocation docLocation : locationList) {
            String locationJson = docLocation.location();
            // Entries without location text are logged by id and skipped, so they get no
            // highlight.
            if (StringUtils.isEmpty(locationJson)) {
                log.error("sentence:{} 无法获取到位置信息", docLocation.id());
                continue;
            }
            try {
                // getLocation runs before either put, so if parsing throws, neither map gets the
                // id and the two maps stay in step.
                locationMap.put(docLocation.id(), WordLocation.getLocation(locationJson));
                matchTextMap.put(docLocation.id(), docLocation.sentence());
            } catch (Exception e) {
                log.error("获取{}位置信息错误",docLocation.sentence(), e);
            }
        }
        // Only ids that passed both steps reach MarkHtmlUtil. An empty list still leads to a call
        // with two empty maps.
        MarkHtmlUtil util = new MarkHtmlUtil(locationMap, matchTextMap);
        util.execute(response, file);
    }

}
