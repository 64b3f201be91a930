/*
 * Extracts one string field from a Base64-encoded file by sending it as a task to a remote
 * text-understanding service and waiting for the answer. extract builds a TextMindTask from the
 * file, and from the config's key and description. It calls createTask to get a task id, then
 * calls queryTask once per second until the status equals one of two terminal values. On one of
 * those values it walks the first result's page data to the entry stored under the config key, and
 * turns its text, first box and page number into a single ExtractResult. The other overrides
 * report the extractor's group code, its string return type, its config class and its
 * implementation code.
 */
package com.garnedor.idp.extract.core.extractor.channel.llm;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.threepartapi.llm.Base64FileInfo;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindTask;
import com.garnedor.idp.common.threepartapi.llm.TextMindServe;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.nlp.TextMindConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @descn 大模型 附件抽取信息
 */
@Component("textMindChannelExtract")
public class TextMindExtractor extends AbstractChannelExtractor<Base64FileInfo, TextMindConfig> {

    private static final Logger log = LoggerFactory.getLogger(TextMindExtractor.class);

    /**
     * One client serves both task creation and status polling, so the two calls must reach the
     * same service for the task id to be valid.
     */
    @Autowired
    TextMindServe textMindServe;

    @Override
    public String belongExtractorImplCode() {
        // Reports the code of the level-2 group that NLP_CONTRACT_TEXTMIND sits under, not the
        // code of the entry itself; implCodeDto reports that one.
        return GroupLevel3Enum.NLP_CONTRACT_TEXTMIND.getLevel2Enum().getCode();
    }

    @Override
    public List<String> supportDataTypes() {
        // Only the string type is declared, matching the one ReturnTypeEnum.STRING result that
        // extract builds.
        List<String> list = new ArrayList<>();
        list.add(ReturnTypeEnum.STRING.getKey());
        return list;
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        // Tells the framework which config class to bind, so extract receives a TextMindConfig.
        return TextMindConfig.class;
    }

    @Override
    public List<ExtractResult> extract(Base64FileInfo value, TextMindConfig config) {
       log.info(JsonInfo.short_(""));
        // Stays empty unless every step of the response path is present, and it is also what is
        // returned after a caught exception.
        List<ExtractResult> results = new ArrayList<>();
        try {
            TextMindTask textMindTask = new TextMindTask();
            textMindTask.setBase64String(value.getBase64String());
            textMindTask.setFileName(value.getFileName());
            // The config key given here is the same key later used to find the field in the query
            // response, so both must agree.
            TextMindTask.Manifest manifest = new TextMindTask.Manifest("", config.getKey(), config.getDescription());
            textMindTask.setManifest(manifest);
            textMindTask.setMode(RGTableCellDto.implements_(""));
            JSONObject createTaskResult = textMindServe.createTask(textMindTask);
            log.info(JsonInfo.short_(""), createTaskResult);
            // If the create response lacks the expected nested map or key, taskId stays empty and
            // the polling below queries with an empty id.
            String taskId = "";
            if(createTaskResult != null && createTaskResult.get(RGTableCellDto.implements_("")) != null) {
                Map createTaskDataMap;
                // The assignment inside the condition checks that the map is non-null before
                // containsKey is called on it.
                if((createTaskDataMap = createTaskResult.getObject(JsonInfo.short_(""), Map.class)) != null && createTaskDataMap.containsKey(RGTableCellDto.implements_(""))) {
                    taskId = createTaskDataMap.get(JsonInfo.short_("")).toString();
                }
                log.info(RGTableCellDto.implements_(""), taskId);
            }
            Map<String, Object> dataMap;
            String status = "";
            JSONObject queryTaskResult;
            // poll the task every second until it reaches a final status
            do {
                // Sleeping before each query puts the first poll one second after creation. An
                // InterruptedException lands in the outer catch, and the method returns an empty
                // list.
                Thread.sleep(1 * 1000L);
                queryTaskResult = textMindServe.queryTask(taskId);
                log.info(JsonInfo.short_(""), queryTaskResult);
                // status is only overwritten when the response carries the expected data, so a
                // response without it keeps the previous value for the loop test.
                if(queryTaskResult != null && queryTaskResult.get(RGTableCellDto.implements_("")) != null) {
                    if((dataMap = queryTaskResult.getObject(JsonInfo.short_(""), Map.class)) != null && dataMap.containsKey(RGTableCellDto.implements_(""))) {
                        status = dataMap.get(JsonInfo.short_("")).toString();
                    }
                }
                log.info(RGTableCellDto.implements_(""), status);
            } while (! (status.equals(JsonInfo.short_("")) || status.equals(RGTableCellDto.implements_(""))));

            log.info(JsonInfo.short_(""), status);
            JSONObject dataJsonObject;
            JSONArray resultJsonArray;
            JSONObject resultJsonObject;
            // Only this terminal status leads to reading results; the other value that ends the
            // loop returns an empty list.
            if(StringUtils.isNotEmpty(status) && status.equals(RGTableCellDto.implements_(""))) {
                if((dataJsonObject = queryTaskResult.getJSONObject(JsonInfo.short_("")))!=null && dataJsonObject.containsKey(RGTableCellDto.implements_("")) ) {
                    if ((resultJsonArray = dataJsonObject.getJSONArray(JsonInfo.short_(""))) != null && resultJsonArray.size() > 0){
                        // Only the first entry of the result array is read; any further entries
                        // are ignored.
                        if ((resultJsonObject = resultJsonArray.getJSONObject(0)) != null && resultJsonObject.containsKey(RGTableCellDto.implements_(""))) {
                            JSONObject pageJsonObject = resultJsonObject.getJSONObject(JsonInfo.short_(""));
                            TempLocation location = new TempLocation();
                            JSONArray jsonObjectArray;
                            // The field list is looked up by config.getKey() inside a nested
                            // object of the page data.
                            if(pageJsonObject.containsKey(RGTableCellDto.implements_("")) && (jsonObjectArray = pageJsonObject.getJSONObject(JsonInfo.short_("")).getJSONArray(config.getKey())) != null){
                                if(!jsonObjectArray.isEmpty()){
                                    // Only the first match for the key becomes a result, even when
                                    // the array holds several.
                                    JSONObject jsonObjectField = jsonObjectArray.getJSONObject(0);
                                    String text="";
                                    if(jsonObjectField != null){
                                        // The text is stored before any range data is checked, so
                                        // a result can carry text with no box or page.
                                        text = jsonObjectField.getString(RGTableCellDto.implements_(""));
                                        location.setText(text);
                                        if(jsonObjectField.containsKey(JsonInfo.short_(""))){
                                            JSONArray rangeArray;
                                            JSONObject rangeObj;
                                            if((rangeArray = jsonObjectField.getJSONArray(RGTableCellDto.implements_(""))) != null && rangeArray.size() > 0){
                                                if((rangeObj = rangeArray.getJSONObject(0)) != null && rangeObj.containsKey(JsonInfo.short_(""))){
                                                    JSONArray bboxArray;
                                                    if((bboxArray = rangeObj.getJSONArray(RGTableCellDto.implements_(""))) != null && bboxArray.size() > 0){
                                                        // The box has four slots filled in order from the
                                                        // coordinate array; with two coordinates it would be
                                                        // [x, y, null, null].
                                                        Integer[] vs = new Integer[4];
                                                        for(int i=0;i<bboxArray.size();i++){
                                                            vs[i] = bboxArray.getInteger(i);
                                                        }
                                                        location.setTextBox(vs);
                                                    }
                                                    // The page number comes from the same first range
                                                    // entry whether or not a box was found.
                                                    Integer pageNum = rangeObj.getInteger(JsonInfo.short_(""));
                                                    location.setPageNum(pageNum);
                                                }
                                            }
                                        }
                                    }
                                    // 按结果类型封装返回
                                    ExtractResult extractResult = new ExtractResult(text, location, ReturnTypeEnum.STRING.getKey(), config.getType());
                                    // Each call adds at most one result, whose type is taken from
                                    // the config.
                                    results.add(extractResult);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so callers see an empty list rather than an
            // error.
            log.error(RGTableCellDto.implements_(""), e);
        }
        return results;
    }

    /**
     * No preparation is needed before extract, so this hook is left empty.
     */
    @Override
    public void before(Base64FileInfo value, TextMindConfig config) {

    }

    @Override
    public ImplCodeDto implCodeDto() {
        // Reports the code and name of the NLP_CONTRACT_TEXTMIND entry itself, passing 1 as the
        // third argument.
        return new ImplCodeDto(GroupLevel3Enum.NLP_CONTRACT_TEXTMIND.getCode(), GroupLevel3Enum.NLP_CONTRACT_TEXTMIND.getName(), 1);
    }
}
