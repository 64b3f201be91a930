/*
 * Loads task detail rows that match optional filters and rewrites each row's stored result into a
 * display form chosen by its return type. Table results are parsed into Table objects set on the
 * row's tables field, while the result string itself is kept. Single seal, sign and write-date
 * objects are collapsed to one string. Seal-list and write-date-list arrays become JSON arrays of
 * strings. Rows are changed in memory only, and nothing here writes them back.
 */
package com.garnedor.idp.extract.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleWriteDataInfo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.po.ExtractTaskDetail;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.mapper.ExtractTaskDetailMapper;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IExtractTaskDetailService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 任务执行细节(ExtractTaskDetail)表服务实现类
 *
 */
@Service
public class ExtractTaskDetailServiceImpl extends ServiceImpl<ExtractTaskDetailMapper, ExtractTaskDetail> implements IExtractTaskDetailService {

    /**
     * Receives the table parse failures caught below.
     */
    private static final Logger log = LoggerFactory.getLogger(ExtractTaskDetailServiceImpl.class);

    @Override
    public List<ExtractTaskDetail> getExtractTaskDetailList(ExtractTaskDto dto) {
        // Each non-null dto field adds one equality condition, and the conditions are ANDed; if
        // all three are null the query has no conditions and selects every row.
        LambdaQueryWrapper<ExtractTaskDetail> queryWrapper = new LambdaQueryWrapper<>();
        if (dto.getId() != null){
            queryWrapper.eq(ExtractTaskDetail::getTaskId,dto.getId());
        }
        if (dto.getDocId() != null){
            queryWrapper.eq(ExtractTaskDetail::getDocId,dto.getDocId());
        }
        if (dto.getExtractItemId() != null){
            queryWrapper.eq(ExtractTaskDetail::getExtractItemId, dto.getExtractItemId());
        }
        List<ExtractTaskDetail> extractTaskDetailList = baseMapper.selectList(queryWrapper);
        // A null or empty result skips all conversion and is returned as it came.
        if (extractTaskDetailList != null && extractTaskDetailList.size() > 0) {
            extractTaskDetailList.forEach(docRecord -> {
                // 表格类型转换
                if (ReturnTypeEnum.TABLE.getKey().equals(docRecord.getReturnType())) {
                    // A parse failure is logged and caught for this row only, so its tables stay
                    // unset, its result string is left unchanged and the other rows still convert.
                    try {
                        List<Table> tables = new ArrayList<>();
                        // A null result leaves tables unset rather than set to an empty list.
                        if (docRecord.getResult() != null) {
                            JSONArray array = JSON.parseArray(docRecord.getResult());
                            // Each top-level element may be a nested array of tables, which is
                            // flattened, or a single table object; other element kinds are
                            // skipped, so [[t1,t2],t3] yields three tables.
                            for (Object obj : array) {
                                if (obj instanceof JSONArray) {
                                    tables.addAll(JSON.parseArray(obj.toString(), Table.class));
                                }
                                if (obj instanceof JSONObject) {
                                    tables.add(JSON.parseObject(obj.toString(), Table.class));
                                }
                            }
                            docRecord.setTables(tables);
                        }
                    } catch (Exception e) {
                        log.error(ExtractItemPromptBuilder.new_(""), docRecord.getExtractItemName(), docRecord.getId(), e);
                    }
                }
                // 印章类型转换
                if (ReturnTypeEnum.SEAL.getKey().equals(docRecord.getReturnType()) || ReturnTypeEnum.SING.getKey().equals(docRecord.getReturnType()) || ReturnTypeEnum.WRITEDATE.getKey().equals(docRecord.getReturnType())) {
                    // This branch has no try, so a parse exception here propagates out of forEach
                    // and out of the method.
                    JSONObject jsonObj = JSON.parseObject(docRecord.getResult());
                    // When parsing gives null or the object lacks the checked key, the result
                    // becomes an empty string.
                    if (jsonObj != null && jsonObj.containsKey(ExtractItemPromptBuilder.new_(""))) {
                        // Only a flag that is present and true takes the display-text path; a
                        // false or missing flag instead copies another key's string at the else
                        // branch.
                        if (jsonObj.containsKey(ExtractItemPromptBuilder.new_("")) && jsonObj.getBoolean(ExtractItemPromptBuilder.new_("")) != null && jsonObj.getBoolean(ExtractItemPromptBuilder.new_(""))) {
                            // Non-empty text becomes the result; otherwise the value from
                            // ExtractItemPromptBuilder.new_ is used.
                            if (jsonObj.getString(ExtractItemPromptBuilder.new_("")) != null && !"".equals(jsonObj.getString(ExtractItemPromptBuilder.new_("")))) {
                                // 印章展示内容
                                docRecord.setResult(jsonObj.getString(ExtractItemPromptBuilder.new_("")));
                            } else {
                                docRecord.setResult(ExtractItemPromptBuilder.new_(""));
                            }
                        } else {
                            docRecord.setResult(jsonObj.getString(ExtractItemPromptBuilder.new_("")));
                        }
                    } else {
                        docRecord.setResult("");
                    }
                }
                // Each array element maps to exactly one string, keeping length and order: [{flag
                // true, text "A"}, {flag true, blank text}, {flag false}] becomes ["A", new_
                // value, ""].
                if (ReturnTypeEnum.SEALList.getKey().equals(docRecord.getReturnType())) {
                    if (StringUtils.isNotBlank(docRecord.getResult())) {
                        List<SingleSealInfo> seals = JSON.parseArray(docRecord.getResult(), SingleSealInfo.class);
                        List<String> newSealInfo = new ArrayList<>();
                        seals.forEach(seal -> {
                            // 印章展示内容
                            if (seal.isFlag() && StringUtils.isNotBlank(seal.getObj_text())) {
                                newSealInfo.add(seal.getObj_text());
                            } else if (seal.isFlag()) {
                                newSealInfo.add(ExtractItemPromptBuilder.new_(""));
                            } else {
                                newSealInfo.add("");
                            }
                        });
                        docRecord.setResult(JSON.toJSONString(newSealInfo));
                    } else {
                        // A blank result becomes the new_ value, not a JSON array.
                        docRecord.setResult(ExtractItemPromptBuilder.new_(""));
                    }
                }
                // Only the text is read here, with no flag check, so [{text "X"}, {blank text}]
                // becomes ["X", ""].
                if (ReturnTypeEnum.WRITEDATELIST.getKey().equals(docRecord.getReturnType())) {
                    if (StringUtils.isNotBlank(docRecord.getResult())) {
                        List<SingleWriteDataInfo> writeDates = JSON.parseArray(docRecord.getResult(), SingleWriteDataInfo.class);
                        List<String> newWriteDateInfo = new ArrayList<>();
                        writeDates.forEach(writeDate -> {
                            // 手写日期展示内容
                            if (StringUtils.isNotBlank(writeDate.getObj_text())) {
                                newWriteDateInfo.add(writeDate.getObj_text());
                            } else {
                                newWriteDateInfo.add("");
                            }
                        });
                        docRecord.setResult(JSON.toJSONString(newWriteDateInfo));
                    } else {
                        docRecord.setResult(ExtractItemPromptBuilder.new_(""));
                    }
                }
            });
        }
        // The same list the mapper returned, with its rows changed in place.
        return extractTaskDetailList;
    }


}
