/*
 * Previews Word uploads by converting them to PDF with FileConverterUtils.word2Pdf. The PDF is
 * either written Base64-encoded to an HTTP response or returned as raw bytes. getLocationInfo
 * turns highlight entries into two id-keyed maps, one of sentences and one of parsed WordLocation
 * objects.
 */
package com.garnedor.idp.icpac.core.view.impl;

import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.icpac.core.utils.FileConverterUtils;
import com.garnedor.idp.icpac.core.utils.FilenameUtils;
import com.garnedor.idp.icpac.core.view.FrontViewHandler;
import com.garnedor.idp.icpac.core.view.HighlightLocation;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Base64Utils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 描述: word
 */
public class WordViewHandler implements FrontViewHandler {

    private static final Logger log= LoggerFactory.getLogger(WordViewHandler.class);

    @Override
    public boolean support(MultipartFile file) {

        if (file == null) {
            return false;
        }
        String filename = file.getOriginalFilename();
        String fileSuffix = FilenameUtils.getFileSuffix(filename);
        // Only the exact lowercase suffixes docx, doc and wps are accepted.
        return Objects.equals("docx", fileSuffix) || Objects.equals("doc", fileSuffix) || Objects.equals("wps", fileSuffix);
    }

    /**
     * 获取定位信息
     * @param locationList
     * @return
     * @throws Exception
     */
    public Map<String, Object> getLocationInfo(List<? extends HighlightLocation> locationList) throws Exception {
        // LinkedHashMap keeps list order; a repeated id overwrites the earlier value but keeps the
        // first position.
        Map<String, String> matchTextMap = new LinkedHashMap<>();
        Map<String, WordLocation> locationMap = new LinkedHashMap<>();
        for (HighlightLocation docLocation : locationList) {
            String locationJson = docLocation.location();
            // Entries with null or empty location JSON are logged by id and left out of both maps.
            if (StringUtils.isEmpty(locationJson)) {
                log.error("sentence:{} 无法获取到位置信息", docLocation.id());
                continue;
            }
            // 内容原文定位信息
            try {
                // Parsing happens before either put, so an entry whose JSON fails to parse is
                // absent from both maps and the two stay aligned by id.
                locationMap.put(docLocation.id(), WordLocation.getLocation(locationJson));
                matchTextMap.put(docLocation.id(), docLocation.sentence());
            } catch (Exception e) {
                log.error("获取{}位置信息错误", docLocation.sentence(), e);
            }
        }
        Map<String, Object> result = new HashMap<>();
        // Callers find the sentences under "match" and the parsed locations under "location".
        result.put("match", matchTextMap);
        result.put("location", locationMap);
        return result;
    }


    @Override
    public void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile file, String filePath, String pdfPath) throws Exception {
        // The converted file replaces the upload, so the header below uses the PDF name, e.g.
        // "report.pdf" for "report.docx".
        file = FileConverterUtils.word2Pdf(file, filePath, pdfPath);
        String originalFilename = file.getOriginalFilename();

        response.setHeader("Content-disposition", "attachment;filename=\"" + originalFilename + "\"");
        OutputStream outputStream = response.getOutputStream();
        outputStream.write(Base64Utils.encodeToString(file.getBytes()).getBytes());
        outputStream.flush();
    }

    @Override
    public byte[] handleView(List<? extends HighlightLocation> locationList, MultipartFile file) throws Exception {
        // Empty strings are passed for both paths, and the raw PDF bytes are returned without
        // Base64 encoding.
        file = FileConverterUtils.word2Pdf(file, "", "");
        return file.getBytes();
    }
}
