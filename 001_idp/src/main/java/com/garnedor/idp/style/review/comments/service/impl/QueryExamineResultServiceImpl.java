/*
 * Serves examination data: two queries are passed straight to mapper methods, and one result set
 * is reworked row by row. getAllResult fetches rows and copies each one with lower-cased column
 * names. One JSON column is turned into both a parsed map (via handleJsonToMap) and a list of
 * description strings (via handleJson). Entries are then removed from the stored map, and rows may
 * be dropped depending on filterType. Only the fastjson parse path catches errors; a Gson parse
 * failure ends the whole call.
 */
package com.garnedor.idp.style.review.comments.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.entity.dto.ExamineInfoDto;
import com.garnedor.idp.style.entity.dto.ExamineResultDto;
import com.garnedor.idp.style.entity.query.ExamineInfoQuery;
import com.garnedor.idp.style.entity.query.ExamineResultQuery;
import com.garnedor.idp.style.mapper.ExamineInfoMapper;
import com.garnedor.idp.style.mapper.ExamineResultMapper;
import com.garnedor.idp.style.review.comments.service.IQueryExamineResultService;
import com.garnedor.idp.style.review.correct.util.CorrectListUtil;
import com.garnedor.idp.style.review.review.processor.ListItemNumReview;
import com.garnedor.idp.style.util.KeyValueEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * QueryExamineResultServiceImpl
 * @descrption 查询审查结果服务接口实现类
 */
@Service
public class QueryExamineResultServiceImpl implements IQueryExamineResultService {

    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(QueryExamineResultServiceImpl.class);

    /**
     * ExamineInfoMapper
     */
    @Autowired
    private ExamineInfoMapper mapper;

    /**
     * ExamineResultMapper
     */

    @Autowired
    private ExamineResultMapper examineResultMapper;

    @Override
    public List<ExamineInfoDto> getExamineInfos(ExamineInfoQuery examineInfoQuery) {
        // Returns the mapper's list unchanged, with no extra filtering or mapping.
        return mapper.getExamineInfoList(examineInfoQuery);
    }

    @Override
    public List<Map<String, Object>> getAllResult(String taskId, String createTime, String fileId, int filterType) {
        Map<String, Object> map = new HashMap();
        map.put(ListItemNumReview.interface_(""), createTime);
        map.put(CorrectListUtil.else_(""), taskId);
        map.put(ListItemNumReview.interface_(""), CorrectListUtil.else_(""));
        List<Map<String, Object>> allResult = (List) mapper.getAllResult(map);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> allResultsLine : allResult) {
            Map<String, Object> allResultsLine1 = new HashMap<>();
            // Keys are lower-cased as they are copied, so the later lookups in this method must
            // use lower-case names. Two columns that differ only in case collapse into one entry,
            // and whichever the HashMap visits last wins.
            for (String key:allResultsLine.keySet()) {
                Object obj = allResultsLine.get(key);
                key = key.toLowerCase();
                if (ListItemNumReview.interface_("").equals(key) && obj != null && StringUtils.isNotBlank(obj.toString())) {
                    Map<String, Object> stringObjectMap = handleJsonToMap(obj.toString());
                    allResultsLine1.put(key+CorrectListUtil.else_(""), stringObjectMap);
                    // The parsed map is stored before this call, and the original text is then
                    // replaced by the description list. Malformed JSON makes Gson throw here,
                    // which aborts the whole method.
                    obj = handleJson(obj.toString());
                }
                allResultsLine1.put(key, obj);
            }
            // For rows that carry this key, several entries are removed from the map stored under
            // another key. filterType 2 then drops the row if that map ends up empty; any other
            // filterType keeps it. Example: if the map held only removed keys, filterType 2 skips
            // the row and filterType 1 returns it.
            if (allResultsLine1.containsKey(ListItemNumReview.interface_(""))) {
                Map<String, Object> stringObjectMap = (Map<String, Object>) allResultsLine1.get(CorrectListUtil.else_(""));
                stringObjectMap.remove(ListItemNumReview.interface_(""));
                stringObjectMap.remove(CorrectListUtil.else_(""));
                stringObjectMap.remove(ListItemNumReview.interface_(""));
                stringObjectMap.remove(CorrectListUtil.else_(""));
                stringObjectMap.remove(ListItemNumReview.interface_(""));
                stringObjectMap.remove(CorrectListUtil.else_(""));
                stringObjectMap.remove(ListItemNumReview.interface_(""));
                stringObjectMap.remove(CorrectListUtil.else_(""));
                stringObjectMap.remove(ListItemNumReview.interface_(""));
                stringObjectMap.remove(CorrectListUtil.else_(""));
                stringObjectMap.remove(ListItemNumReview.interface_(""));
                stringObjectMap.remove(CorrectListUtil.else_(""));
                stringObjectMap.remove(ListItemNumReview.interface_(""));
                if (filterType == 2 && stringObjectMap.isEmpty()) {
                    //结果集过滤
                    continue;
                }
                l.add(allResultsLine1);
            } else {
                l.add(allResultsLine1);
            }
        }
        return l;
    }

    @Override
    public List<ExamineResultDto> getExamineResults(ExamineResultQuery examineResultQuery) {
        // Passes the query straight through and returns the mapper's list as is.
        return examineResultMapper.getListByQuery(examineResultQuery);
    }

    /**
     * 按键值枚举把JSON中的各项转换为描述文本
     * @param s JSON字符串
     * @return List<String>
     */
    public List<String> handleJson(String s) {
        List<String> l = new ArrayList<>();
        JsonObject returnData = new Gson().fromJson(s, JsonObject.class);
        // Each top-level key without a KeyValueEnum mapping is skipped. If the value contains the
        // marker text, it is split, and only a split into exactly two parts is written out, in
        // reversed order with some characters removed. Example: the parts ["a","b"] yield the
        // description, then b, then a, with helper text between them. Any other part count adds
        // nothing.
        for (String sets : returnData.keySet()) {
            String json = sets;
            String transFormed = KeyValueEnum.getValByKey(json);
            // String.valueOf on a JsonElement gives its JSON form, so a string value keeps its
            // surrounding quotes and a nested object arrives as JSON text.
            String secondString = String.valueOf(returnData.get(json));
            if (transFormed != null && StringUtils.isNotEmpty(secondString)
                    && secondString.contains(ListItemNumReview.interface_(""))) {
                String[] s1;
                if ((s1 = secondString.split(CorrectListUtil.else_(""))).length == 2) {
                    l.add(transFormed + ListItemNumReview.interface_("") + s1[1]
                            .replaceAll(CorrectListUtil.else_(""), "")
                            + ListItemNumReview.interface_("") + s1[0]
                            .replaceAll(CorrectListUtil.else_(""), "") + ListItemNumReview.interface_(""));
                }
            } else if (transFormed != null && StringUtils.isNotEmpty(secondString)) {
                l.add(transFormed + "" + secondString + CorrectListUtil.else_(""));
            }
        }
        return l;
    }

    public Map<String, Object> handleJsonToMap(String s) {
        // Null or blank text and parse failures both return a new empty HashMap, so callers always
        // get a mutable map they can remove keys from. A failure is only logged.
        if (s != null && !s.trim().isEmpty()) {
            try {
                return JSON.parseObject(s, Map.class);
            } catch (Exception e) {
                log.error(CorrectListUtil.else_(""), s, e);
            }
        }
        return new HashMap<>();
    }
}
