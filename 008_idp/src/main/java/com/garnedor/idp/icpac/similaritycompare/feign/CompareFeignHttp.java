/*
 * Sends two uploaded files and two integer settings as one multipart form POST to the configured
 * similarity endpoint and returns its parsed reply. Each file is read fully into memory and
 * wrapped in a byte resource named after the upload's getName(). Any failure reading a file is
 * rethrown unchecked.
 */
package com.garnedor.idp.icpac.similaritycompare.feign;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;
import com.garnedor.idp.icpac.similaritycompare.entity.resp.SimilarityResponse;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p> 相似度比较 调用链路  </p>
 *
 */
@Component
public class CompareFeignHttp {

    private static final Logger log = LoggerFactory.getLogger(CompareFeignHttp.class);

    /**
     * Endpoint address, injected from configuration at startup; compare posts to it unchanged.
     */
    @Value("${rmifeign.similarity.url}")
    private String url;

    /**
     * 比较相似度
     *
     * @param base_file base_file
     * @param search_file search_file
     * @param sim_thres sim_thres
     * @param simThresminSentenceLen simThresminSentenceLen
     * @return 相似度比较结果
     */
    public ApiResponse<List<SimilarityResponse>> compare(MultipartFile base_file,
                                                         MultipartFile search_file,
                                                         Integer sim_thres,
                                                         Integer simThresminSentenceLen) throws IOException {
        // The two files are wrapped in separate try blocks, so a failed read of the base file is
        // raised before the search file is read.
        ByteArrayResource basefile = null;
        ByteArrayResource searchfile = null;
        try {
            // The subclass gives the part a filename, which a plain ByteArrayResource reports as
            // null.
            basefile = new ByteArrayResource(base_file.getBytes()) {
                public String getFilename() {
                    // getName() is the MultipartFile's part name, not its original filename;
                    // RmiServiceImpl sets both to the stored file name.
                    return base_file.getName();
                }
            };
        } catch (Exception e) {
            // The checked IOException from getBytes is rethrown unchecked, so it escapes despite
            // the throws IOException clause.
            throw new RuntimeException(e);
        }
        try {
            searchfile = new ByteArrayResource(search_file.getBytes()) {
                public String getFilename() {
                    return search_file.getName();
                }
            };
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The map keys are the form field names sent to the remote service.
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("base_file", basefile);
        form.add("search_file", searchfile);
        form.add("sim_thres", sim_thres);
        form.add("simThresminSentenceLen", simThresminSentenceLen);
        // Only the raw ApiResponse class is passed, so nothing here makes the list elements
        // SimilarityResponse instances.
        return (ApiResponse) RequestHTTPUtil.requestPost(url, ApiResponse.class, form);
    }
}
