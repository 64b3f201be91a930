/*
 * Spring component that turns a document-analysis response into an extraction result while moving
 * embedded file content to the file server. extract returns an error result when the response or
 * its analysis JSON is null. If the analysis JSON has a value under the first checked key, it
 * reads a nested detail object; when that object holds an array, each element's Base64 image and
 * text are uploaded through FileServerService and the returned URLs are written back into the
 * element. The result then wraps a value from the analysis JSON, typed with the config's dataType.
 * Without that value, the error message is built from three response fields.
 */
package com.garnedor.idp.extract.core.extractor.channel.llm;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindResponse;
import com.garnedor.idp.common.threepartapi.llm.TextMindDocAnalysisServe;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.nlp.TextMindConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
* @desc: TextMind-Doc-Analysis 文档分析提取
*/
@Component(value = "textMindDocAnalysisExtract")
public class TextMindDocAnalysisExtractor extends AbstractChannelExtractor<TextMindResponse, TextMindConfig> {
    @Autowired
    TextMindDocAnalysisServe textMindDocAnalysisServe;
    /**
     * Receives each decoded image or text stream and returns the URL that is stored back into the
     * JSON element.
     */
    @Autowired
    private FileServerService fileServerService;

    private static final Logger log = LoggerFactory.getLogger(TextMindDocAnalysisExtractor.class);
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.TEXTMIND_DOC_ANALYSIS.getCode(), GroupLevel3Enum.TEXTMIND_DOC_ANALYSIS.getName(), 1);
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> supportDataTypes = new ArrayList<>();
        supportDataTypes.add(ReturnTypeEnum.OBJECT.getKey());
        return supportDataTypes;
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.TEXTMIND_DOC_ANALYSIS.getLevel2Enum().getCode();
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return TextMindConfig.class;
    }

    @Override
    public List<ExtractResult> extract(TextMindResponse resultStr, TextMindConfig textMindConfig) {
        log.info(JsonInfo.abstract_(""));
        List<ExtractResult> extractResultList = new ArrayList<>();
        try {
            // This is read inside the try, so a null config throws here and is turned into an
            // error result by the outer catch.
            String dataType = textMindConfig.getDataType();
            //判空判断
            if (resultStr == null || resultStr.getDocAnalysisResult() == null){
                ExtractResult extractResult=new ExtractResult();
                extractResult.setExtractErrorMsg(JsonInfo.abstract_(""));
                extractResultList.add(extractResult);
                return extractResultList;
            }
            log.info(JsonInfo.abstract_("") + resultStr.getDocAnalysisResult());
            JSONObject docAnalysisResult = resultStr.getDocAnalysisResult();
            //检查是否有识别结果返回
            if (docAnalysisResult.get(JsonInfo.abstract_("")) != null){
                // The presence check only guarantees a non-null value. A failure to convert it or
                // to read from it is caught by the outer catch and reported as an error result.
                JSONObject detail = (JSONObject) docAnalysisResult.getObject(JsonInfo.abstract_(""), JSONObject.class);
                if (detail.containsKey(JsonInfo.abstract_(""))){
                    //取出对象进行转存处理
                    JSONArray jsonArray = detail.getJSONArray(JsonInfo.abstract_(""));
                    //循环遍历,获取信息部分转存至文件服务
                    for (int i = 0; i < jsonArray.size(); i++) {
                        //获取object
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // fileName is the base of both upload names, with a suffix from
                        // JsonInfo.abstract_ appended; a null fileName becomes the literal text
                        // null in the name.
                        String fileName = jsonObject.getString(JsonInfo.abstract_(""));
                        String map = jsonObject.getString(JsonInfo.abstract_(""));
                        String txt = jsonObject.getString(JsonInfo.abstract_(""));
                        //非空判空
                        if (StringUtils.isNotEmpty(map)){
                            // Each upload has its own try, so an invalid Base64 string
                            // (Base64.Decoder throws IllegalArgumentException) or a failed upload
                            // only sets that element's field to an empty string. The loop then
                            // moves on to the next element.
                            try {
                                //图片文件操作转存至fileServer并获取url
                                byte[] imageBytes = Base64.getDecoder().decode(map);
                                ByteArrayInputStream bais = new ByteArrayInputStream(imageBytes);
                                String fileUrl = fileServerService.upload(bais,fileName+JsonInfo.abstract_(""));
                                //存至现有object
                                jsonObject.put(JsonInfo.abstract_(""),fileUrl);
                            }catch (Exception e){
                                log.error(JsonInfo.abstract_(""),e);
                                jsonObject.put(JsonInfo.abstract_(""),"");
                            }
                        }
                        //非空判空
                        if (StringUtils.isNotEmpty(txt)){
                            try {
                                //文本文件操作转存至fileServer并获取url
                                ByteArrayInputStream bais = new ByteArrayInputStream(txt.getBytes(StandardCharsets.UTF_8));
                                String fileUrl = fileServerService.upload(bais,fileName+JsonInfo.abstract_(""));
                                //存至现有object
                                jsonObject.put(JsonInfo.abstract_(""),fileUrl);
                            }catch (Exception e){
                                log.error(JsonInfo.abstract_(""),e);
                                jsonObject.put(JsonInfo.abstract_(""),"");
                            }
                        }
                    }
                }
                // Success is returned whether or not the detail array was present or any upload
                // failed. The result type comes from the config's dataType, not from the OBJECT
                // type listed by supportDataTypes.
                extractResultList.add(new ExtractResult(resultStr.getDocAnalysisResult().get(JsonInfo.abstract_("")),
                        dataType, implCodeDto().getImplCode()));
                return extractResultList;
            }else {
                ExtractResult extractResult=new ExtractResult();
                // Three response fields are joined with fixed labels; a field that is missing from
                // the response shows as null in the message.
                extractResult.setExtractErrorMsg(JsonInfo.abstract_("")+docAnalysisResult.get(JsonInfo.abstract_("")) +
                        JsonInfo.abstract_("") + docAnalysisResult.get(JsonInfo.abstract_("")) +
                        JsonInfo.abstract_("") + docAnalysisResult.get(JsonInfo.abstract_("")));
                extractResultList.add(extractResult);
                return extractResultList;
            }
        }catch (Exception e){
            log.error(JsonInfo.abstract_(""),e);
            ExtractResult extractResult=new ExtractResult();
            // Any exception not caught per element lands here, including conversion failures and a
            // null config, and yields one error result carrying the exception message.
            extractResult.setExtractErrorMsg(JsonInfo.abstract_("")+e.getMessage());
            extractResultList.add(extractResult);
            return extractResultList;
        }
    }

    @Override
    public void before(TextMindResponse input, TextMindConfig config) {

    }
}
