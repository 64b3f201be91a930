/*
 * Converts Word uploads to PDF and also groups highlight locations by sentence id. getLocationInfo
 * parses each location string into a WordLocation, drops entries that are empty or fail to parse,
 * and returns the sentence and location maps under two keys. The response variant of handleView
 * converts using the project id and file name, then writes Base64 text. The byte-array variant
 * converts using empty strings and returns the PDF bytes.
 */
package com.garnedor.idp.icpac.core.view.impl;

import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.duplicatecheck.api.entity.HighlightLocation;
import com.garnedor.idp.icpac.core.view.FrontViewHandler;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;
import com.garnedor.idp.icpac.utils.FileConverterUtils;
import com.garnedor.idp.icpac.utils.FilenameUtils;
import com.garnedor.idp.icpac.utils.SentenceStrUtils;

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
 * 处理Word文件类型的类
 *
 */
public class WordViewHandler implements FrontViewHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(WordViewHandler.class);

    /**
     * Both inner maps are LinkedHashMaps, so ids keep their input order; a repeated id keeps its
     * first position but takes its last sentence and location. Each entry lands in both maps or in
     * neither, because the sentence is stored only after its location parses.
     */
    public Map<String, Object> getLocationInfo(List<? extends HighlightLocation> locations) throws Exception {
        Map<String, String> idSentenceMap = new LinkedHashMap<>();
        Map<String, WordLocation> idLocationMap = new LinkedHashMap<>();
        for (HighlightLocation highlightLocation : locations) {
            String location = highlightLocation.location();
            // Empty or null locations are logged with their id and skipped, so they appear in
            // neither map.
            if (StringUtils.isEmpty(location)) {
                LOGGER.error(SentenceStrUtils.protected_(""), highlightLocation.id());
                continue;
            }
            try {
                idLocationMap.put(highlightLocation.id(), WordLocation.getLocation(location));
                idSentenceMap.put(highlightLocation.id(), highlightLocation.sentence());
            } catch (Exception e) {
                LOGGER.error(DuplicateCheckProgress.volatile_(""), highlightLocation.sentence(), e);
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put(SentenceStrUtils.protected_(""), idSentenceMap);
        result.put(DuplicateCheckProgress.volatile_(""), idLocationMap);
        return result;
    }

    @Override
    public byte[] handleView(List<? extends HighlightLocation> locationList, MultipartFile uploadFile) throws Exception {
        // Unlike the response variant, this returns the PDF bytes as they are, not Base64-encoded.
        uploadFile = FileConverterUtils.word2Pdf(uploadFile, "", "");
        return uploadFile.getBytes();
    }

    /**
     * 判断处理器是否支持处理文件类型
     *
     * @param uploadFile 上传的文件
     * @return 布尔类型处理结果
     */
    @Override
    public boolean support(MultipartFile uploadFile) {
        if (uploadFile == null) {
            return false;
        }
        String fileSuffix = FilenameUtils.getFileSuffix(uploadFile.getOriginalFilename());
        return (Objects.equals(DuplicateCheckProgress.volatile_(""), fileSuffix) ||
                Objects.equals(SentenceStrUtils.protected_(""), fileSuffix) ||
                Objects.equals(DuplicateCheckProgress.volatile_(""), fileSuffix));
    }

    /**
     * 处理Word文件类型时，转换为PDF后以Base64形式写入响应
     *
     * @param response 响应体
     * @param locationList 高亮位置集合
     * @param uploadFile 上传的文件
     * @param projectId 项目id
     * @param fileName 文件名
     * @throws Exception 抛出异常
     */
    @Override
    public void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile uploadFile, String projectId, String fileName) throws Exception {
        // After conversion, uploadFile refers to the PDF, so the header uses the converted file's
        // name rather than the uploaded one.
        uploadFile = FileConverterUtils.word2Pdf(uploadFile, projectId, fileName);
        String originalFilename = uploadFile.getOriginalFilename();
        response.setHeader(SentenceStrUtils.protected_(""),
                DuplicateCheckProgress.volatile_("") + originalFilename + SentenceStrUtils.protected_(""));
        OutputStream outputStream = response.getOutputStream();
        outputStream.write(Base64Utils.encodeToString(uploadFile.getBytes()).getBytes());
        outputStream.flush();
    }
}
