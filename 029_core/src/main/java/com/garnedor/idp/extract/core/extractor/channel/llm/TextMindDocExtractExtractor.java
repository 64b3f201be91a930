/*
 * Turns a document-extraction response from a language-model channel into at most one string
 * result for the field named by the config key. extract checks the response in stages and stops
 * early at each failure. A missing or empty result, or a missing fixed entry, gives a single error
 * result. A missing result object or a status code that does not match gives an empty list. Only
 * on a match does it go down to the first array element, read the value under config.getKey(), and
 * attach the first box and page number to a TempLocation.
 */
package com.garnedor.idp.extract.core.extractor.channel.llm;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindResponse;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.nlp.TextMindConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 表册字段提取器.
 */
@Component("textMindDocExtractExtract")
public class TextMindDocExtractExtractor extends AbstractChannelExtractor<TextMindResponse, TextMindConfig> {


    private static final Logger log = LoggerFactory.getLogger(TextMindDocExtractExtractor.class);
    /**
     * Does nothing here, so extract gets the response exactly as received.
     */
    @Override
    public void before(TextMindResponse response, TextMindConfig textMindConfig) {

    }

    @Override
    public List<ExtractResult> extract(TextMindResponse response, TextMindConfig config) {
        log.info(JsonInfo.abstract_(""));
        List<ExtractResult> rets = new ArrayList<>();
        // The configured data type is passed through as the result type of the value built at the
        // end.
        String type = config.getDataType();
        // A null response and a null extraction result are handled alike: one result holding only
        // an error message.
        if (response == null || response.getDocExtractResult() == null) {
            ExtractResult re = new ExtractResult();
            re.setExtractErrorMsg(JsonInfo.abstract_(""));
            rets.add(re);
            return rets;
        }
        log.info(JsonInfo.abstract_("")  + response.getDocExtractResult());

        JSONObject docExtractResult = response.getDocExtractResult();

        if(docExtractResult.isEmpty()){
            ExtractResult re = new ExtractResult();
            re.setExtractErrorMsg(JsonInfo.abstract_(""));
            rets.add(re);
            return rets;
        }
        // When this entry is absent, the error message joins fixed text with three other entries
        // of the same result, so the caller sees them in the message.
        if(docExtractResult.get(JsonInfo.abstract_("")) == null){
            ExtractResult re = new ExtractResult();
            re.setExtractErrorMsg(JsonInfo.abstract_("") + docExtractResult.get(JsonInfo.abstract_("")) + JsonInfo.abstract_("") + docExtractResult.get(JsonInfo.abstract_("")) + JsonInfo.abstract_("") + docExtractResult.get(JsonInfo.abstract_(""))  );
            rets.add(re);
            return rets;
        }
        JSONObject resultJson = docExtractResult.getObject(JsonInfo.abstract_(""),JSONObject.class);
        // Unlike the checks above, a missing result object or missing code key returns an empty
        // list, not an error result.
        if(resultJson == null || !resultJson.containsKey(JsonInfo.abstract_(""))){
            return rets;
        }
        String codeValue = resultJson.get(JsonInfo.abstract_("")).toString();
        log.info(JsonInfo.abstract_("")  + codeValue);

        // Lower-casing with Locale.ROOT keeps the comparison independent of the JVM default
        // locale. Any other code is logged and yields an empty list.
        if(codeValue.toLowerCase(Locale.ROOT).equals(JsonInfo.abstract_(""))){
            log.info(JsonInfo.abstract_(""));

        }else{
            log.info(JsonInfo.abstract_("") +resultJson.get(JsonInfo.abstract_(""))  );

            return  rets;
        }
        if(resultJson.containsKey(JsonInfo.abstract_(""))){
            JSONArray jsonArray = resultJson.getJSONArray(JsonInfo.abstract_(""));
            if(jsonArray != null && jsonArray.size()>0){

                // Only the first element of the array is read, and any further elements are
                // ignored.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if(jsonObject != null && jsonObject.containsKey(JsonInfo.abstract_(""))){
                    JSONObject valueData = jsonObject.getJSONObject(JsonInfo.abstract_(""));

                    TempLocation location = new TempLocation();
                    // The value stays empty if the content item turns out to be null. A result is
                    // still added in that case, with a bare location.
                    String value = "";
                    if(valueData.containsKey(JsonInfo.abstract_("")) ){

                        // config.getKey() selects which field's array is read from the content
                        // object.
                        JSONArray contentArray = valueData.getJSONObject(JsonInfo.abstract_("")).getJSONArray(config.getKey());

                        if(contentArray != null && !contentArray.isEmpty()){
                            JSONObject jsonObject1 = contentArray.getJSONObject(0);


                            if(jsonObject1 != null){
                                value =  jsonObject1.getString(JsonInfo.abstract_(""));
                                location.setText(value);
                                if(jsonObject1.containsKey(JsonInfo.abstract_("")) ){
                                    JSONArray array = jsonObject1.getJSONArray(JsonInfo.abstract_(""));
                                    if(array != null && array.size()>0){

                                        JSONObject jsonObject2 = array.getJSONObject(0);
                                        if(jsonObject2 != null && jsonObject2.containsKey(JsonInfo.abstract_(""))  ){

                                            JSONArray numberArr = jsonObject2.getJSONArray(JsonInfo.abstract_(""));
                                            if(numberArr != null && numberArr.size()>0){
                                                // Holds up to four coordinates. A shorter array
                                                // leaves the trailing slots null, and a longer one
                                                // would throw ArrayIndexOutOfBoundsException.
                                                Integer[] obj_boxs = new Integer[4];
                                                for (int i = 0; i < numberArr.size(); i++) {
                                                    obj_boxs[i] = numberArr.getInteger(i);
                                                }
                                                location.setTextBox(obj_boxs);
                                            }
                                            // The page number is set whenever the first box entry
                                            // has the coordinate key, even when its coordinate
                                            // array is empty.
                                            location.setPageNum(jsonObject2.getInteger(JsonInfo.abstract_("") ));

                                        }
                                    }


                                }
                            }

                            // The result is added whenever the content array is non-empty.
                            // config.getType() is passed as the implementation code.
                            rets.add(new ExtractResult(value, location, type, config.getType()));
                        }

                    }
                }
            }
        }

        return rets;
    }

    @Override
    public String belongExtractorImplCode() {
        // Gives the level-2 group code, while implCodeDto reports the level-3 code and name.
        return GroupLevel3Enum.TEXTMIND_DOC_EXTRACT.getLevel2Enum().getCode();
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return TextMindConfig.class;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(
                GroupLevel3Enum.TEXTMIND_DOC_EXTRACT.getCode(),
                GroupLevel3Enum.TEXTMIND_DOC_EXTRACT.getName(),
                1);
    }

    @Override
    public List<String> supportDataTypes() {
        // Only the string data type is offered, matching the single string value extract produces.
        List<String> list = new ArrayList<>();
        list.add(ReturnTypeEnum.STRING.getKey());
        return list;
    }
}
