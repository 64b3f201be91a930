/*
 * Runs a set of extraction items against a source object, turns each returned record into a
 * task-result row and a document-extract entry, and adds a row with an empty result for any
 * requested item that got no record back. executeExtract does not persist anything: it stores the
 * rows on the passed ExecuteExtractDto with setSaveResults. saveResult later reads them back from
 * the same DTO and batch-saves them, so executeExtract must run first. afterExtract passes the
 * same DTO to each optional hook. init returns its argument unchanged.
 */
package com.garnedor.idp.usehub.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.util.ResultParseUtil;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractRecordDto;
import com.garnedor.idp.extract.base.service.IExtractIBaseService;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.scene.api.dto.DocumentExtractDTO;
import com.garnedor.idp.scene.api.dto.ExtractResultDTO;
import com.garnedor.idp.usehub.controller.CensorResultExportController;
import com.garnedor.usehub.dto.ExecuteExtractDto;
import com.garnedor.usehub.hook.ICensorExecuteHook;
import com.garnedor.usehub.po.UsehubTaskExtractResultPo;
import com.garnedor.usehub.service.CensorExecuteExtractService;
import com.garnedor.usehub.service.TaskExtractResultService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 执行抽取服务
 */
@Service
public class CensorExecuteExtractImpl implements CensorExecuteExtractService {
    private static final Logger log = LoggerFactory.getLogger(CensorExecuteExtractImpl.class);

    @Resource
    private IExtractIBaseService extractIBaseService;
    /**
     * With required = false the field stays null when no ICensorExecuteHook bean exists, which is
     * why afterExtract checks it with CollUtil.isNotEmpty, a check that covers both null and
     * empty.
     */
    @Autowired(required = false)
    private List<ICensorExecuteHook> executeHooks;
    @Resource
    private TaskExtractResultService taskExtractResultService;

    @Override
    public ExecuteExtractDto init(ExecuteExtractDto executeExtractDto) {
        return executeExtractDto;
    }

    @Override
    public void afterExtract(ExecuteExtractDto executeExtractDto) {
        log.info(CensorResultExportController.do_(""));
        if (CollUtil.isNotEmpty(executeHooks)) {
            for (ICensorExecuteHook hook : executeHooks) {
                // Each hook has its own try/catch, so an exception from one hook is logged with
                // the task name and the remaining hooks still run.
                try {
                    hook.afterExtract(executeExtractDto);
                } catch (Exception e) {
                    log.error(CensorResultExportController.do_(""), executeExtractDto.getTaskName(), e);
                }
            }
            // Runs once after all hooks, logging the task name and the number of hooks.
            log.info(CensorResultExportController.do_(""), executeExtractDto.getTaskName(), executeHooks.size());
        }
    }

    @Override
    public void saveResult(ExecuteExtractDto executeExtractDto) {
        List<UsehubTaskExtractResultPo> saveResults = executeExtractDto.getSaveResults();
        // Relies on executeExtract having set the list on this DTO; an empty list skips the
        // database call.
        if (!saveResults.isEmpty()) {
            taskExtractResultService.saveBatch(saveResults);
        }
    }

    @Override
    public ExtractResultDTO executeExtract(ExecuteExtractDto executeExtractDto) {
        log.info(CensorResultExportController.do_(""));

        String userName = executeExtractDto.getCreator();
        LocalDateTime nowTime = LocalDateTime.now();


        // 待保存的抽取结果
        List<UsehubTaskExtractResultPo> saveResults = new ArrayList<>();

        // A new list built from the DTO's items; the same list goes to the extraction call, the
        // record-to-item matching and the missing-item pass below.
        List<ExtractItemInfoDto> extracts = new ArrayList<>(executeExtractDto.getSceneExtractItemDtoList());
        List<ExtractRecordDto> extractResultDTO = extractIBaseService.execute(extracts, executeExtractDto.getValueSourceObj());

        // The result carries the batch number and collects one DocumentExtractDTO per record that
        // matched a requested item.
        ExtractResultDTO extractResultDTO2 = new ExtractResultDTO(executeExtractDto.getBatchNo());

        for (ExtractRecordDto result : extractResultDTO) {
            // Linear search by item key, so the cost is records × items; the first matching item
            // wins, and a record whose key matches no item is skipped with no row and no document
            // entry.
            ExtractItemInfoDto itemInfoDto = extracts.stream().filter(item -> item.getExtractItemKey().equals(result.getExtractItemKey()))
                    .findFirst().orElse(null);
            if (itemInfoDto != null) {
                UsehubTaskExtractResultPo usehubTaskExtractResultPo = new UsehubTaskExtractResultPo();
                usehubTaskExtractResultPo.setTaskId(executeExtractDto.getTaskId());
                usehubTaskExtractResultPo.setBatchNo(executeExtractDto.getBatchNo());
                // Only items that need a document are tied to the DTO's docId; the rest are stored
                // with a null docId, and the same rule picks the file type at the document entry
                // below.
                if (itemInfoDto.isNeedDoc()) {
                    usehubTaskExtractResultPo.setDocId(executeExtractDto.getDocId());
                } else {
                    usehubTaskExtractResultPo.setDocId(null);
                }
                usehubTaskExtractResultPo.setExtractItemName(result.getItemName());
                usehubTaskExtractResultPo.setExtractItemId(result.getExtractItemKey());
                usehubTaskExtractResultPo.setReturnType(result.getReturnType());
                usehubTaskExtractResultPo.setCreator(userName);
                usehubTaskExtractResultPo.setCreateTime(nowTime);
                // String.valueOf turns a null orgId into the text "null" instead of failing.
                usehubTaskExtractResultPo.setOrgId(String.valueOf(executeExtractDto.getOrgId()));
                usehubTaskExtractResultPo.setDeleteFlag(0);
                String extractErrorMsg = result.getExtractErrorMsg();
                // Caps the stored message at 500 characters, so a 620-character message keeps
                // characters 0 to 499; a null or empty message is stored as it is.
                if (StringUtils.isNotEmpty(extractErrorMsg)) {
                    if (extractErrorMsg.length() > 500) {
                        extractErrorMsg = extractErrorMsg.substring(0, 500);
                    }
                }
                usehubTaskExtractResultPo.setExtractErrorMsg(extractErrorMsg);
                // The casts through Object let the instanceof check and cast compile between
                // ExtractRecordDto and ExtractRecord. Only records that are ExtractRecord
                // instances contribute an extract type and a location, and the location is written
                // as fastjson JSON text only when it is present.
                if ((Object) result instanceof ExtractRecord) {
                    ExtractRecord extractRecord = (ExtractRecord) (Object) result;
                    usehubTaskExtractResultPo.setExtractType(extractRecord.getExtractType());
                    if (extractRecord.getLocation() != null) {
                        usehubTaskExtractResultPo.setLocation(JSON.toJSONString(extractRecord.getLocation()));
                    }
                }
                Object resultObject = result.getResultObject();
                // The row stores the string form produced by ResultParseUtil, while the document
                // entry below keeps the raw result object.
                String parseResult = ResultParseUtil.parseExtractValue(resultObject);
                usehubTaskExtractResultPo.setResult(parseResult);
                saveResults.add(usehubTaskExtractResultPo);

                extractResultDTO2.getDocumentExtracts().add(new DocumentExtractDTO(itemInfoDto.isNeedDoc() ? executeExtractDto.getFileType() : null, result.getExtractItemKey(), resultObject));
            }
        }
        // Holds the keys of every returned record, including records skipped above because no item
        // matched them.
        Set<String> saveExtractItemKeys = extractResultDTO.stream().map(ExtractRecordDto::getExtractItemKey).collect(Collectors.toSet());
        for (ExtractItemInfoDto extract : extracts) {
            // Gives each requested item that has no returned record a row with an empty result and
            // the item's own name and datatype. With the loop above, every requested item ends up
            // with at least one row. No document entry is added for these items.
            if (!saveExtractItemKeys.contains(extract.getExtractItemKey())) {
                UsehubTaskExtractResultPo usehubTaskExtractResultPo = new UsehubTaskExtractResultPo();
                usehubTaskExtractResultPo.setTaskId(executeExtractDto.getTaskId());
                usehubTaskExtractResultPo.setBatchNo(executeExtractDto.getBatchNo());
                if (extract.isNeedDoc()) {
                    usehubTaskExtractResultPo.setDocId(executeExtractDto.getDocId());
                } else {
                    usehubTaskExtractResultPo.setDocId(null);
                }
                usehubTaskExtractResultPo.setExtractItemName(extract.getExtractItemName());
                usehubTaskExtractResultPo.setExtractItemId(extract.getExtractItemKey());
                usehubTaskExtractResultPo.setReturnType(extract.getExtractItemDatatype());
                usehubTaskExtractResultPo.setExtractErrorMsg(CensorResultExportController.do_(""));
                usehubTaskExtractResultPo.setCreator(userName);
                usehubTaskExtractResultPo.setCreateTime(nowTime);
                usehubTaskExtractResultPo.setOrgId(String.valueOf(executeExtractDto.getOrgId()));
                usehubTaskExtractResultPo.setResult("");
                saveResults.add(usehubTaskExtractResultPo);
            }
        }

        // Hands the rows to saveResult through the DTO.
        executeExtractDto.setSaveResults(saveResults);

        return extractResultDTO2;
    }
}
