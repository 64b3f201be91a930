/*
 * Turns a TextMind document-analysis response into one extraction result. It first checks that the
 * response and its analysis JSON exist and that a required key is present. On failure it returns a
 * result that holds only an error message. When the JSON holds an array of entries, each entry's
 * base64 image and text content are uploaded to the file server, and the returned address, or an
 * empty string on failure, is written back into that entry. Every path, including the outer catch,
 * adds exactly one ExtractResult, so callers always get a single-element list.
 */
package com.garnedor.idp.extract.core.actuator.extractor.textmind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindResponse;
import com.garnedor.idp.common.threepartapi.llm.TextMindDocAnalysisServe;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.extract.core.actuator.extractor.AbstractExtractor;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.nlp.TextMindConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 类描述：NLP引擎：文心文档解析抽取器
 */
@Component
@Qualifier("textMindExtractor")
public class TextMindDocAnalysisExtractor extends AbstractExtractor<TextMindResponse, TextMindConfig> {
    private static final Logger log = LoggerFactory.getLogger(TextMindDocAnalysisExtractor.class);

    /**
     * Both services are injected by Spring; fileServerService receives the uploaded image bytes
     * and text files.
     */
    @Autowired
    TextMindDocAnalysisServe textMindDocAnalysisServe;

    @Autowired
    private FileServerService fileServerService;

    @Override
    public List<ResultDataType> resultDataTypes() {
        return Arrays.asList(
                new ResultDataType(ReturnTypeEnum.OBJECT)
        );
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.TEXTMIND_DOC_ANALYSIS.getCode(), GroupLevel3Enum.TEXTMIND_DOC_ANALYSIS.getName(), 1);
    }


    @Override
    public List<ExtractResult> extract(TextMindResponse inputInfo, TextMindConfig config) {
        log.info(JsonInfo.assert_(""));
        List<ExtractResult> extractResults = new ArrayList<>();
        try {
            // 入参校验
            String type = config.getDataType();
            // A missing response or missing analysis JSON is reported as a result with only an
            // error message, without throwing.
            if (inputInfo == null || inputInfo.getDocAnalysisResult() == null) {
                // 创建一个空的抽取结果返回
                ExtractResult extractResult = new ExtractResult();
                extractResult.setExtractErrorMsg(DocExtractMcpService.long_(""));
                extractResults.add(extractResult);
                return new ArrayList<>(extractResults);
            }

            log.info(JsonInfo.assert_("") + inputInfo.getDocAnalysisResult());

            // 获取文档解析结果
            JSONObject jsonObject1 = inputInfo.getDocAnalysisResult();
            if (jsonObject1.get(DocExtractMcpService.long_("")) == null) {
                // 创建一个空的抽取结果返回
                ExtractResult extractResult = new ExtractResult();
                // The error message is built by joining three values read from the analysis JSON
                // with fixed text, so a caller can see what the service returned.
                extractResult.setExtractErrorMsg(DocExtractMcpService.long_("") + jsonObject1.get(JsonInfo.assert_("")) + DocExtractMcpService.long_("") + jsonObject1.get(JsonInfo.assert_("")) + DocExtractMcpService.long_("") + jsonObject1.get(JsonInfo.assert_("")));
                extractResults.add(extractResult);
                return new ArrayList<>(extractResults);
            }

            JSONObject resultJson = jsonObject1.getObject(JsonInfo.assert_(""), JSONObject.class);
            if (resultJson.containsKey(DocExtractMcpService.long_(""))) {
                JSONArray documentImageJArray = resultJson.getJSONArray(JsonInfo.assert_(""));
                // Each entry is handled on its own; a failed upload inside the loop is caught per
                // entry and does not stop the others.
                for (int i = 0; i < documentImageJArray.size(); i++) {
                    JSONObject jsonObject = documentImageJArray.getJSONObject(i);
                    String title = jsonObject.getString(DocExtractMcpService.long_(""));
                    String base64Content = jsonObject.getString(JsonInfo.assert_(""));
                    String textContent = jsonObject.getString(DocExtractMcpService.long_(""));
                    // 保存到文件服务上
                    if (StringUtils.isNotEmpty(base64Content)) {
                        try {
                            Base64.Decoder decoder = Base64.getDecoder();
                            // The basic Base64 decoder throws IllegalArgumentException on
                            // characters outside its alphabet. The catch below absorbs that and
                            // stores an empty string instead.
                            byte[] bytes = decoder.decode(base64Content);
                            InputStream inputStream=new ByteArrayInputStream(bytes);
                            String imageUrl = fileServerService.upload(inputStream, title+ JsonInfo.assert_(""));
                            jsonObject.put(DocExtractMcpService.long_(""), imageUrl);
                        } catch (Exception e) {
                            log.error(JsonInfo.assert_(""), e);
                            jsonObject.put(DocExtractMcpService.long_(""), "");
                        }
                    }

                    if (StringUtils.isNotEmpty(textContent)) {
                        try {
                            // 将内容上传到文件服务
                            InputStream inputStream = new ByteArrayInputStream(textContent.getBytes(StandardCharsets.UTF_8));
                            String fileUrl = fileServerService.upload(inputStream, title + JsonInfo.assert_(""));
                            jsonObject.put(DocExtractMcpService.long_(""), fileUrl);
                        } catch (Exception e) {
                            log.error(JsonInfo.assert_(""), e);
                            jsonObject.put(DocExtractMcpService.long_(""), "");
                        }
                    }
                }
            }

            // The returned data is a single value read again from the response's analysis JSON. It
            // is tagged with the configured data type and this extractor's implementation code.
            ExtractResult extractResult = new ExtractResult(inputInfo.getDocAnalysisResult().get(JsonInfo.assert_("")), type, implCodeDto().getImplCode());
            extractResults.add(extractResult);
        } catch (Exception e) {
            log.error(DocExtractMcpService.long_(""), e);
            ExtractResult extractResult = new ExtractResult();
            extractResult.setExtractErrorMsg(JsonInfo.assert_("") + e.getMessage());
            extractResults.add(extractResult);
        }
        return new ArrayList<>(extractResults);
    }
}
