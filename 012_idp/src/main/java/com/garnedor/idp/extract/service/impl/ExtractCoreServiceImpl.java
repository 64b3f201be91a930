/*
 * Manages extraction items, their groups and the group hierarchy, and runs extraction of items
 * against stored or uploaded files. The hierarchy is kept as ExtractGroupRel rows of parent id,
 * child id and distance, where distance 1 marks a direct child; export, import, tree building and
 * deletion all read or write these rows. Extraction methods build a list of ExtractItemDto with
 * type infos attached and pass it with file bytes from DocInfoIoService or an upload to
 * IExtractCore.execute. Methods that change or delete items first ask every registered
 * IExtractItemHook, and a hook message aborts the call before any write.
 */
package com.garnedor.idp.extract.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.enums.dto.OcrGenericRequest;
import com.garnedor.idp.common.enums.ocr.GenericEnum;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigDocMarkTemplate;
import com.garnedor.idp.common.threepartapi.ocr.OcrGenericText;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrText;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrPageResponse;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.util.SerializeUtils;
import com.garnedor.idp.common.util.TreeUtil;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.extract.core.util.Pdf2ImgUtil;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.extract.base.hook.IExtractItemHook;
import com.garnedor.idp.extract.core.actuator.ExtractDispatchActuator;
import com.garnedor.idp.extract.core.afterhandler.DataHandlerManager;
import com.garnedor.idp.extract.domain.dto.ExtractDelDto;
import com.garnedor.idp.extract.domain.dto.ExtractExportDto;
import com.garnedor.idp.extract.domain.dto.ExtractGroupDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.ExtractNode;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.po.ExtractGroup;
import com.garnedor.idp.extract.domain.po.ExtractGroupRel;
import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.domain.po.ExtractItemDocRelevancy;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.domain.query.ExtractGroupQuery;
import com.garnedor.idp.extract.domain.query.ExtractItemQuery;
import com.garnedor.idp.extract.enums.ExtractGroupEnum;
import com.garnedor.idp.extract.interf.IExtractCore;
import com.garnedor.idp.extract.mapper.ExtractGroupMapper;
import com.garnedor.idp.extract.mapper.ExtractItemMapper;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IExtractCoreService;
import com.garnedor.idp.extract.service.IExtractGroupRelService;
import com.garnedor.idp.extract.service.IExtractGroupService;
import com.garnedor.idp.extract.service.IExtractItemDocRelevancyService;
import com.garnedor.idp.extract.service.IExtractItemService;
import com.garnedor.idp.extract.service.IExtractTypeInfoService;
import com.garnedor.idp.interf.DocInfoIoService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * extract-service
 *
 */
@Service
public class ExtractCoreServiceImpl implements IExtractCoreService {

    /**
     * Resolution used when a PDF page is rendered to an image in pdfTransToImg; 96 unless img.dpi
     * is configured.
     */
    @Value("${img.dpi:96}")
    private int dpi;
    @Autowired
    private ExtractGroupMapper groupMapper;
    /**
     * Optional injection, so the list is null when no hook bean exists; every use is guarded with
     * CollUtil.isNotEmpty, which treats null and empty alike.
     */
    @Autowired(required = false)
    private List<IExtractItemHook> extractItemHooks;
    @Autowired
    private ExtractDispatchActuator extractDispatchActuator;
    @Autowired
    private IExtractGroupRelService groupRelService;
    @Autowired
    private IExtractTypeInfoService typeRelService;
    /**
     * Runs the extraction itself; every extraction path in this class ends in its execute method
     * with a list of items and one FileBytesInfo.
     */
    @Autowired
    private IExtractCore core;
    @Autowired
    private IExtractItemDocRelevancyService itemDocRelevancyService;
    private static final Logger log = LoggerFactory.getLogger(ExtractCoreServiceImpl.class);

    @Autowired
    private IExtractGroupService groupService;
    @Autowired
    private IExtractItemService itemService;
    @Autowired
    private DocInfoIoService docInfoIoService;
    @Autowired
    private OcrGenericText ocrGenericText;
    /**
     * Used directly only by insert, to read the highest sort value of a group's items.
     */
    @Autowired
    private ExtractItemMapper extractItemMapper;


    /**
     * Exports the chosen groups together with their ancestors and descendants, the relations of
     * those groups, their items and the items' type infos, serialized into one ExtractExportDto
     * and written to the response as a download.
     */
    @Override
    public void exportExtract(List<Long> groupIds, HttpServletResponse response){
        // 查询所选分组的上级关系
        LambdaQueryWrapper<ExtractGroupRel> queryWrapper = new LambdaQueryWrapper<>();
        // Relations whose child is a chosen group; their parent ids are the chosen groups'
        // ancestors at any distance.
        queryWrapper.in(ExtractGroupRel::getCid, groupIds);
        List<ExtractGroupRel> groupRelsList = groupRelService.list(queryWrapper);
        // 获取所选分组的所有子节点关系
        LambdaQueryWrapper<ExtractGroupRel> deleteWrapper = new LambdaQueryWrapper<>();
        // Relations whose parent is a chosen group; their child ids are the chosen groups'
        // descendants.
        deleteWrapper.in(ExtractGroupRel::getPid, groupIds);
        List<ExtractGroupRel> groupRels = groupRelService.list(deleteWrapper);

        List<Long> collect2 = groupRelsList.stream().map(ExtractGroupRel::getPid).collect(Collectors.toList());
        List<Long> collect3 = groupRels.stream().map(ExtractGroupRel::getCid).collect(Collectors.toList());
        List<Long> allIds = new ArrayList<>();
        allIds.addAll(collect2);
        allIds.addAll(collect3);
        allIds.addAll(groupIds);
        // Example: chosen [5], relations (1,5) and (5,9) give allIds [1, 9, 5]; distinct removes
        // repeats when a group is both chosen and an ancestor or descendant of another chosen
        // group.
        List<Long> collect = allIds.stream().distinct().collect(Collectors.toList());

        // 查询全部相关分组
        LambdaQueryWrapper<ExtractGroup> deleteGroup = new LambdaQueryWrapper<>();
        deleteGroup.in(ExtractGroup::getId, collect);
        List<ExtractGroup> groups = groupService.list(deleteGroup);

        // 查询相关分组的关系
        LambdaQueryWrapper<ExtractGroupRel> queryChild = new LambdaQueryWrapper<>();
        // Keyed by child id so each exported group carries its own ancestor rows, which
        // importExtract saves back as they are.
        queryChild.in(ExtractGroupRel::getCid, collect);
        List<ExtractGroupRel> extractGroupRels = groupRelService.list(queryChild);

        // 查询分组下的字段
        LambdaQueryWrapper<ExtractItem> queryExtractItems = new LambdaQueryWrapper<>();
        queryExtractItems.in(ExtractItem::getGroupId, collect);
        List<ExtractItem> items = itemService.list(queryExtractItems);
        List<ExtractTypeInfo> extractTypeInfos = new ArrayList<>();
        // Type infos are linked to items by item code, not id, so the query needs the codes and is
        // skipped when the groups hold no items.
        if (items != null && !items.isEmpty()){
            List<String> codes = items.stream().map(ExtractItem::getCode)
                    .collect(Collectors.toList());
            LambdaQueryWrapper<ExtractTypeInfo> queryTypeInfo = new LambdaQueryWrapper<>();
            queryTypeInfo.in(ExtractTypeInfo::getCode ,codes);
            extractTypeInfos = typeRelService.list(queryTypeInfo);
        }
        ExtractExportDto exportDto = new ExtractExportDto(groups, extractGroupRels, items, extractTypeInfos);

        byte[] bytes = null;
        try {
            // Any serialization failure is turned into a BusinessException and nothing is written
            // to the response.
            bytes = SerializeUtils.serialize(exportDto);

        } catch (Exception e) {
            throw new BusinessException(ExtractItemPromptBuilder.new_(""));
        }

        // 写出导出文件
        try {
            // The download name is a fixed prefix, the current time in a fixed pattern and a fixed
            // suffix, URL-encoded so it fits in a header value.
            String filename = ExtractItemPromptBuilder.new_("") + LocalDateTime.now().format(DateTimeFormatter.ofPattern(ExtractItemPromptBuilder.new_("")))
                    + ExtractItemPromptBuilder.new_("");
            filename = URLEncoder.encode(filename, ExtractItemPromptBuilder.new_(""));
            response.addHeader(ExtractItemPromptBuilder.new_(""), ExtractItemPromptBuilder.new_("") + filename);
            response.setContentType(ExtractItemPromptBuilder.new_(""));
            // try-with-resources closes the servlet output stream after the bytes are flushed.
            try (OutputStream out = response.getOutputStream()) {
                out.write(bytes);
                out.flush();
            }
        } catch (UnsupportedEncodingException e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            throw new RuntimeException(ExtractItemPromptBuilder.new_(""));
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            throw new RuntimeException(ExtractItemPromptBuilder.new_(""));
        }
    }

    /**
     * Runs every item of one group against an uploaded file without storing it and returns one
     * record per result from the core.
     */
    @Override
    public List<ExtractRecord> test(Long groupId, MultipartFile file) throws IOException {
        ExtractItemQuery query = new ExtractItemQuery();
        // Calls add on the list the query object returns, so ExtractItemQuery must create its
        // groupIds list itself.
        query.getGroupIds().add(groupId);
        List<ExtractItemDto> extractItemDtos = itemService.getDtoList(query);

        FileBytesInfo info = new FileBytesInfo();
        info.setFileBytes(file.getBytes());
        info.setFileName(file.getOriginalFilename());
        // The format is the last piece after splitting the original file name; a name without the
        // separator yields the whole name as its format.
        String[] split1 = file.getOriginalFilename().split(ExtractItemPromptBuilder.new_(""));
        info.setFileFormat(split1[split1.length - 1]);

        return core.execute(extractItemDtos, info);
    }


    /**
     * Extracts one stored item with all of its type infos against a stored document, returning
     * only the first record from the core.
     */
    @Override
    public ExtractRecord extractForAllType(ExtractItemDto originItem) {
        // The document and the global config come from the caller, while the item fields are
        // reloaded below, so caller edits to other item fields have no effect here.
        FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(originItem.getDocId());
        fileBytesInfo.setGlobalParam(originItem.getExtractGlobalConfig());
        ExtractItem extractItem = itemService.getById(originItem.getId());
        if (extractItem == null) {
            log.error(ExtractItemPromptBuilder.new_("") + originItem.getId());
            throw new IDPExcepttion(ExtractItemPromptBuilder.new_(""));
        }
        // Every type info sharing the item's code is used; extractConfig is called on each before
        // the run so the type info is prepared for execute.
        List<ExtractTypeInfo> typeRelList = typeRelService.getByCode(extractItem.getCode());
        if (typeRelList != null && !typeRelList.isEmpty()) {
            for (ExtractTypeInfo type : typeRelList) {
                type.extractConfig();
            }
            ExtractItemDto extractItemDto = new ExtractItemDto();
            BeanUtils.copyProperties(extractItem, extractItemDto);
            extractItemDto.setTypeInfoList(typeRelList);
            List<ExtractItemDto> itemDtos = new ArrayList<>();
            itemDtos.add(extractItemDto);
            List<ExtractRecord> extractRecords = core.execute(itemDtos, fileBytesInfo);
            // Assumes execute returns at least one record for a one-item list.
            return extractRecords.get(0);
        } else {
            log.error(ExtractItemPromptBuilder.new_("") + originItem.getExtractTypeId());
            throw new IDPExcepttion(ExtractItemPromptBuilder.new_(""));
        }
    }

    /**
     * Builds the group and item tree: outer nodes matching the query, inner nodes under the
     * query's id when given, and item nodes in any of those groups, assembled by TreeUtil.getTree
     * from the chosen roots.
     */
    @Override
    public List<ExtractNode> getTree(ExtractGroupQuery query) {
        List<ExtractNode> outers = groupMapper.getOuterNodes(query);
        ExtractGroupQuery groupQuery = new ExtractGroupQuery();
        // Without an id the inner-node query is sent with no parent filter set here.
        if (query.getId() != null){
            groupQuery.setPId(query.getId());
        }
        List<ExtractNode> inners = groupMapper.getInnerNodes(groupQuery);
        // 查询全部元素 筛选出 根部等
        List<ExtractNode> roots;
        // With no id and no ids filter only outer nodes without a parent become roots; with a
        // filter every matched outer node is a root, so a filtered subtree can start below the top
        // level.
        if (query.getId() == null && (query.getIds() == null || query.getIds().isEmpty())) {
            roots = outers.stream().filter(x -> {
                if (x.getPId() == null){
                    return true;
                }
                return false;
            }).collect(Collectors.toList());
        } else {
            roots = outers;
        }
        // 查询全部元素 补充内容
        List<ExtractNode> all = new ArrayList<>();
        all.addAll(outers);
        all.addAll(inners);
        List<Long> groupIds = all.stream().map(ExtractNode::getId).collect(Collectors.toList());
        ExtractItemQuery itemQuery = new ExtractItemQuery();
        // Name and the return-value flag from the query narrow only the item nodes, not the group
        // nodes.
        itemQuery.setName(query.getName());
        itemQuery.setGroupIds(groupIds);
        itemQuery.setIsConfigReturnValue(query.getIsConfigReturnValue());
        List<ExtractNode> items = groupMapper.getItemNodes(itemQuery);
        all.addAll(items);
        List<ExtractNode> tree = TreeUtil.getTree(all, roots);
        return tree;
    }

    /**
     * Updates an item, replaces all of its type infos and optionally its document link, all in one
     * transaction so a failed step rolls back the earlier writes.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void update(ExtractItemDto item) {
        // Loaded before updateById so the stored code is known; the type infos are keyed by that
        // code, not by any code in the request.
        ExtractItem extractItem = itemService.getById(item.getId());
        if (CollUtil.isNotEmpty(extractItemHooks)){
            //说明不为空，执行业务逻辑
            ExtractItemInfoDto extractItemInfoDto = new ExtractItemInfoDto();
            extractItemInfoDto.setExtractItemKey(item.getCode()); //技能唯一key
            extractItemInfoDto.setExtractItemName(item.getName());//技能名称
            extractItemInfoDto.setExtractItemDatatype(item.getReturnType());//技能值类型
            for (IExtractItemHook extractItemHook : extractItemHooks) {
                // resultMsg starts at a default value; when a hook throws, the error is only
                // logged and the default stays, so a failing hook does not block the update.
                String resultMsg = ExtractItemPromptBuilder.new_("");
                try {
                    resultMsg = extractItemHook.beforeUpdateExtractItem(extractItemInfoDto, item.isForce());
                }catch (Exception e) {
                    log.error(ExtractItemPromptBuilder.new_(""),e);
                }
                // Only a message that differs from the default and is not blank counts as a veto;
                // it ends the call before any write, and later hooks are not asked.
                if(!Objects.equals(resultMsg,ExtractItemPromptBuilder.new_("")) && StringUtils.isNotBlank(resultMsg)){
                    throw new BusinessException(resultMsg);
                }
            }
        }
        itemService.updateById(item);
        // Old type infos are removed by code and the incoming list saved anew, so the request's
        // list becomes the complete set; an empty list leaves the item with none.
        typeRelService.deleteByCode(extractItem.getCode());
        item.getTypeInfoList().forEach(x -> {
            // toConfig is called on each incoming type info before saving, the counterpart of
            // extractConfig used on the read paths.
            x.toConfig();
            x.setCode(extractItem.getCode());
        });
        typeRelService.saveBatch(item.getTypeInfoList());
        //如果新增传入文档id 先删除旧的  创建新的关联
        if (item.getDocId() != null) {
            itemDocRelevancyService.deleteByItemId(item.getId());
            ExtractItemDocRelevancy relevancy = new ExtractItemDocRelevancy();
            relevancy.setDocId(item.getDocId());
            relevancy.setExtractItemId(item.getId());
            itemDocRelevancyService.save(relevancy);
        }
    }

    @Override
    public Long itemStatistics(){
        // Counts all item rows with no filter.
        return itemService.count();
    }

    /**
     * Runs the caller's item exactly as sent, type infos included, without reloading it, so
     * unsaved edits can be tried on a stored document; returns null when the core yields no
     * record.
     */
    @Override
    public ExtractRecord extractTest(ExtractItemDto testItem) {
        FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(testItem.getDocId());
        fileBytesInfo.setGlobalParam(testItem.getExtractGlobalConfig());
        List<ExtractItemDto> itemDtos = new ArrayList<>();
        itemDtos.add(testItem);
        List<ExtractRecord> extractRecords = core.execute(itemDtos, fileBytesInfo);
        if (extractRecords != null && !extractRecords.isEmpty()) {
            return extractRecords.get(0);
        }
        return null;
    }

    /**
     * Sends the upload to the generic text OCR and returns all recognized text joined in page
     * order and block order, with no separator between blocks.
     */
    @Override
    public String recognitionMarked(MultipartFile file){
        OcrGenericRequest ocrGenericRequest = GenericEnum.GENERIC_TEXT.getOcrGenericRequest();
        ocrGenericRequest.setFile_type(ExtractItemPromptBuilder.new_(""));
        ocrGenericRequest.setFile(file);
        StringBuffer equipmentText = new StringBuffer();
        try {
            OcrApiResponse ocr = ocrGenericText.getOcr(ocrGenericRequest);
            // The response data is cast to a list of page responses; pages with a null text list
            // are skipped.
            List<OcrPageResponse> data = (List<OcrPageResponse>) ocr.getData();
            if (!data.isEmpty())
                for (OcrPageResponse ocrPageResponse : data) {
                    List<OcrText> textes = ocrPageResponse.getTextes();
                    if(textes != null) {
                        for (OcrText text : textes) {
                            equipmentText.append(text.getText());
                        }
                    }
                }
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_("") + e);
            throw new BusinessException(ExtractItemPromptBuilder.new_(""));
        }
        return equipmentText.toString();
    }

    @Override
    public List<ExtractGroupDto> getTree() {
        List<ExtractGroupDto> tree = groupMapper.getTree();
        return tree;
    }

    /**
     * Saves a new item with a fresh random code and a sort value one above the highest in its
     * group, returning the id read after save.
     */
    @Override
    public Long insert(ExtractItem extractItem){
        extractItem.setCode(IdUtils.simpleUUID());
        //每次插入数据后，需要根据 分类的  id 来查询list，然后再根据sorted进行倒序排序，再根据得到的数据再次获取sorted+1即可
        //根据分类的id 查询所有的 字段  然后又根据排序进行el字段进行倒序获得最大的sortedby
        LambdaQueryWrapper<ExtractItem> extractItemLambdaQueryWrapper = new LambdaQueryWrapper<>();
        extractItemLambdaQueryWrapper.in(ExtractItem::getGroupId,extractItem.getGroupId());
        // Sorting descending puts the largest sortedBy first. Example: existing values 0, 3 and 7
        // give the new item 8; an empty group keeps the value the caller set.
        extractItemLambdaQueryWrapper.orderByDesc(ExtractItem::getSortedBy);
        List<ExtractItem> extractItems = extractItemMapper.selectList(extractItemLambdaQueryWrapper);
        if (extractItems != null && !extractItems.isEmpty()){
             extractItem.setSortedBy(extractItems.get(0).getSortedBy() + 1);
        }
        // The id is read after save, so the value returned is the one assigned when the row is
        // inserted.
        itemService.save(extractItem);
        return extractItem.getId();
    }

    @Override
    public List<GroupLevel> getGroupLevelTree() {
        List<GroupLevel> nodes = extractDispatchActuator.getExtractorList();
        return nodes;
    }

    /**
     * Updates only the item row, after the same hook veto as the other update but always with
     * force false, and leaves type infos and document links untouched.
     */
    @Override
    public void update(ExtractItem item){
        if (CollUtil.isNotEmpty(extractItemHooks)){
            //说明不为空，执行业务逻辑
            ExtractItemInfoDto extractItemInfoDto = new ExtractItemInfoDto();
            extractItemInfoDto.setExtractItemKey(item.getCode()); //技能唯一key
            extractItemInfoDto.setExtractItemName(item.getName());//技能名称
            extractItemInfoDto.setExtractItemDatatype(item.getReturnType());//技能值类型
            for (IExtractItemHook extractItemHook : extractItemHooks) {
                String resultMsg = ExtractItemPromptBuilder.new_("");
                try {
                    resultMsg = extractItemHook.beforeUpdateExtractItem(extractItemInfoDto, false);
                }catch (Exception e) {
                    log.error(ExtractItemPromptBuilder.new_(""),e);
                }
                if(!Objects.equals(resultMsg,ExtractItemPromptBuilder.new_("")) && StringUtils.isNotBlank(resultMsg)){
                    throw new BusinessException(resultMsg);
                }
            }
        }
        itemService.updateById(item);
    }

    /**
     * Saves a new group with a sort value one above its highest direct sibling and links it under
     * the given parent.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ExtractGroup insertGroup(ExtractGroupDto group){
        //调用查询字段的列表,根据分类id 作物字段以下id的所有id查询数据,sorted
        LambdaQueryWrapper<ExtractGroupRel> extractGroupRelLambdaQueryWrapper = new LambdaQueryWrapper<>();
        extractGroupRelLambdaQueryWrapper.eq(ExtractGroupRel::getPid,group.getParentId());
        // Distance 1 restricts the query to direct children of the parent, so deeper descendants
        // do not affect the sort value.
        extractGroupRelLambdaQueryWrapper.eq(ExtractGroupRel::getDistance,1);
        List<ExtractGroupRel> extractGroupRels = groupRelService.list(extractGroupRelLambdaQueryWrapper);
        if (extractGroupRels != null && !extractGroupRels.isEmpty()){
            List<Long> collect = extractGroupRels.stream().map(ExtractGroupRel::getCid).collect(Collectors.toList());
            //根据cid再去获取
            if (!collect.isEmpty()) {
                LambdaQueryWrapper<ExtractGroup> extractGroupLambdaQueryWrapper = new LambdaQueryWrapper<>();
                extractGroupLambdaQueryWrapper.in(ExtractGroup::getId, collect);
                extractGroupLambdaQueryWrapper.orderByDesc(ExtractGroup::getSortedBy); //根据sortedBy进行降序排序
                List<ExtractGroup> extractGroups = groupMapper.selectList(extractGroupLambdaQueryWrapper);
                if (extractGroups != null && !extractGroups.isEmpty()) {
                    // Example: siblings with sortedBy 2 and 5 give the new group 6; with no
                    // siblings the caller's sortedBy is kept.
                    group.setSortedBy(extractGroups.get(0).getSortedBy() + 1);
                }
            }
        }
        /**
         * 向中间表中组装数据
         */
        groupService.save(group);
        groupRelService.insertRel(group.getParentId(), group.getId());
        return group;
    }

    /**
     * Turns each result data type pair from the dispatch actuator into a two-entry map, key and
     * value stored under fixed names.
     */
    @Override
    public List<Map<String, String>> getReturnTypes() {
        return extractDispatchActuator.getResultDataTypeList()
                .stream().map(x -> {
                    Map<String, String> map = new HashMap<>();
                    map.put(ExtractItemPromptBuilder.new_(""), x.getKey());
                    map.put(ExtractItemPromptBuilder.new_(""), x.getValue());
                    return map;
                }).collect(Collectors.toList());
    }

    /**
     * Updates several items after every hook has approved every item; one veto stops the call
     * before any item is written.
     */
    @Override
    public void batchUpdate(List<ExtractItem> items) {
        if (items != null && !items.isEmpty()) {
            if (CollUtil.isNotEmpty(extractItemHooks)){
                //说明不为空，执行业务逻辑
                for (IExtractItemHook extractItemHook : extractItemHooks) {
                    for (ExtractItem item : items) {
                        ExtractItemInfoDto extractItemInfoDto = new ExtractItemInfoDto();
                        extractItemInfoDto.setExtractItemKey(item.getCode()); //技能唯一key
                        extractItemInfoDto.setExtractItemName(item.getName());//技能名称
                        extractItemInfoDto.setExtractItemDatatype(item.getReturnType());//技能值类型
                        String resultMsg = ExtractItemPromptBuilder.new_("");
                        try {
                            resultMsg = extractItemHook.beforeUpdateExtractItem(extractItemInfoDto, false);
                        }catch (Exception e) {
                            log.error(ExtractItemPromptBuilder.new_(""),e);
                        }
                        if(!Objects.equals(resultMsg,ExtractItemPromptBuilder.new_("")) && StringUtils.isNotBlank(resultMsg)){
                            throw new BusinessException(resultMsg);
                        }
                    }
                }
            }
            for (ExtractItem item : items) {
                itemService.updateById(item);
            }
        }
    }

    @Override
    public List<Map<String, Object>> getAfterHandlerList() {
        return DataHandlerManager.getHandlerList();
    }

    //首先判断前端传递的参数fileId,根据id获取到文件字节流,file name

    @Override
    public ConfigDocMarkTemplate pdfTransToImg(String fileId, int page) {
        // Every exception inside, including the validation errors thrown just below, is caught at
        // the end and replaced with one generic BusinessException.
        try {
            if (StringUtils.isEmpty(fileId)) {
                throw new BusinessException(ExtractItemPromptBuilder.new_(""));
            }
            if (page < 0) {
                throw new BusinessException(ExtractItemPromptBuilder.new_(""));
            }
            //调用方法,根据fileId方法，调用文档服务的方法，获得到的是byte字节流，根据字节字节流来进行标注
            FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(Long.valueOf(fileId));
            byte[] fileBytes = fileBytesInfo.getFileBytes();
            List<String> suffixList = Arrays.asList(ExtractItemPromptBuilder.new_(""), ExtractItemPromptBuilder.new_(""), ExtractItemPromptBuilder.new_(""), ExtractItemPromptBuilder.new_(""));
            //判断fileFormat后缀是不是图片等之类的文件，若是，那么我们返回对应的值即可
            if (StringUtils.isNotEmpty(fileBytesInfo.getFileFormat()) && suffixList.contains(fileBytesInfo.getFileFormat().toLowerCase())) {
                ConfigDocMarkTemplate configDocMarkTemplate = new ConfigDocMarkTemplate();
                // 创建ByteArrayInputStream以便读取图片
                ByteArrayInputStream bis = new ByteArrayInputStream(fileBytes);
                // 通过ImageIO.read方法获取BufferedImage对象
                BufferedImage img = ImageIO.read(bis);
                // 获取图片的宽度和高度
                int width = img.getWidth();
                int height = img.getHeight();
                configDocMarkTemplate.setHeight(height);
                configDocMarkTemplate.setWidth(width);
                configDocMarkTemplate.setImgByte(fileBytes);
                configDocMarkTemplate.setTotalPage(1);
                configDocMarkTemplate.setFileName(fileBytesInfo.getFileName());
                // 闭流
                bis.close();
                return configDocMarkTemplate;
            }
            // Only bytes and name are copied into a fresh FileBytesInfo for the renderer.
            FileBytesInfo build = new FileBytesInfo();
            build.setFileBytes(fileBytes);
            build.setFileName(fileBytesInfo.getFileName());
            //进行pdf转换成图片格式
            return Pdf2ImgUtil.pdf2Image(build, dpi, page - 1);
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            throw new BusinessException(ExtractItemPromptBuilder.new_(""));
        }
    }

    /**
     * 辅助方法：递归填充子节点
     *
     * @param allGroups 所有分组
     * @param parent    当前分组
     */
    private void fillChildren(List<ExtractGroupDto> allGroups, ExtractGroupDto parent) {
        List<ExtractGroupDto> children = new ArrayList<>();
        for (ExtractGroupDto group : allGroups) {
            if (group.getParentId() != null && group.getParentId().equals(parent.getId())) {
                children.add(group);
                fillChildren(allGroups, group); // 递归填充子节点的子节点
            }
        }
        parent.setChildren(children);
    }

    @Override
    public ExtractExportDto getExportDataByItemIds(List<String> itemIds) {
        LambdaQueryWrapper<ExtractItem> itemQueryWrapper = new LambdaQueryWrapper<>();
        itemQueryWrapper.in(ExtractItem::getCode, itemIds);
        List<ExtractItem> items = itemService.list(itemQueryWrapper);
        List<Long> groupIds = items.stream().map(ExtractItem::getGroupId).collect(Collectors.toList());
        // Returns null when no item matches, before any relation query runs.
        if (groupIds == null || groupIds.isEmpty()){
            return null;
        }

        // 查询所属分组的上级关系
        LambdaQueryWrapper<ExtractGroupRel> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(ExtractGroupRel::getCid, groupIds);
        List<ExtractGroupRel> groupRelsList = groupRelService.list(queryWrapper);
        // 获取所属分组的所有子节点关系
        LambdaQueryWrapper<ExtractGroupRel> deleteWrapper = new LambdaQueryWrapper<>();
        deleteWrapper.in(ExtractGroupRel::getPid, groupIds);
        List<ExtractGroupRel> groupRels = groupRelService.list(deleteWrapper);

        List<Long> collect2 = groupRelsList.stream().map(ExtractGroupRel::getPid).collect(Collectors.toList());
        List<Long> collect3 = groupRels.stream().map(ExtractGroupRel::getCid).collect(Collectors.toList());
        List<Long> allIds = new ArrayList<>();
        allIds.addAll(collect2);
        allIds.addAll(collect3);
        allIds.addAll(groupIds);
        List<Long> collect = allIds.stream().distinct().collect(Collectors.toList());

        // 查询全部相关分组
        LambdaQueryWrapper<ExtractGroup> deleteGroup = new LambdaQueryWrapper<>();
        deleteGroup.in(ExtractGroup::getId, collect);
        List<ExtractGroup> groups = groupService.list(deleteGroup);

        // 查询相关分组的关系
        LambdaQueryWrapper<ExtractGroupRel> queryChild = new LambdaQueryWrapper<>();
        queryChild.in(ExtractGroupRel::getCid, collect);
        List<ExtractGroupRel> extractGroupRels = groupRelService.list(queryChild);

        List<ExtractTypeInfo> extractTypeInfos = new ArrayList<>();
        // Always true here, since an empty item list has already returned null above.
        if (!items.isEmpty()){
            List<String> codes = items.stream().map(ExtractItem::getCode)
                    .collect(Collectors.toList());
            LambdaQueryWrapper<ExtractTypeInfo> queryTypeInfo = new LambdaQueryWrapper<>();
            queryTypeInfo.in(ExtractTypeInfo::getCode ,codes);
            extractTypeInfos = typeRelService.list(queryTypeInfo);
        }
        ExtractExportDto exportDto = new ExtractExportDto(groups, extractGroupRels, items, extractTypeInfos);
        return exportDto;
    }

    /**
     * Builds the full item view: stored fields, type infos by code and the document id of the
     * first linked document, if any.
     */
    @Override
    public ExtractItemDto getItemDto(Long id) {
        ExtractItem extractItem = itemService.getById(id);
        ExtractItemDto extractItemDto = new ExtractItemDto();
        // copyProperties copies matching properties from the entity into the new dto; typeInfoList
        // and docId are then filled separately.
        BeanUtils.copyProperties(extractItem, extractItemDto);
        extractItemDto.setTypeInfoList(typeRelService.getByCode(extractItemDto.getCode()));
        List<ExtractItemDocRelevancy> extractItemDocRelevancies = itemDocRelevancyService.getByItemId(id);
        if (CollectionUtils.isNotEmpty(extractItemDocRelevancies)) {
            extractItemDto.setDocId(extractItemDocRelevancies.get(0).getDocId());
        }
        return extractItemDto;
    }

    @Override
    public Page<ExtractGroup> getExtractList(ExtractGroupQuery query) {
        // The query supplies its own page settings, and the mapper fills the page with matching
        // groups.
        Page<ExtractGroup> startPage = query.getPage(ExtractGroup.class);
        return groupMapper.getExtractGroupList(startPage, query);
    }

    /**
     * Deletes items and their type infos in one transaction, after every hook has approved every
     * item through beforeDelExtractItem with the request's force flag.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchDelete(ExtractDelDto delDto) {
        LambdaQueryWrapper<ExtractItem> query = new LambdaQueryWrapper<>();
        query.in(ExtractItem::getId, delDto.getIds());
        List<ExtractItem> list = itemService.list(query);
        if (CollUtil.isNotEmpty(extractItemHooks)){
            //说明不为空，执行业务逻辑
            for (IExtractItemHook extractItemHook : extractItemHooks) {
                for (ExtractItem item : list) {
                    ExtractItemInfoDto extractItemInfoDto = new ExtractItemInfoDto();
                    extractItemInfoDto.setExtractItemKey(item.getCode()); //技能唯一key
                    extractItemInfoDto.setExtractItemName(item.getName());//技能名称
                    extractItemInfoDto.setExtractItemDatatype(item.getReturnType());//技能值类型
                    String resultMsg = ExtractItemPromptBuilder.new_("");
                    try {
                        resultMsg = extractItemHook.beforeDelExtractItem(extractItemInfoDto, delDto.isForce());
                    }catch (Exception e) {
                        log.error(ExtractItemPromptBuilder.new_(""),e);
                    }
                    if(!Objects.equals(resultMsg,ExtractItemPromptBuilder.new_("")) && StringUtils.isNotBlank(resultMsg)){
                        throw new BusinessException(resultMsg);
                    }
                }
            }
        }
        // Codes are gathered from the loaded rows before deletion, because type infos are linked
        // by code and the item rows are gone afterwards.
        List<String> codes = list.stream().map(ExtractItem::getCode).collect(Collectors.toList());
        LambdaQueryWrapper<ExtractTypeInfo> typeQuery = new LambdaQueryWrapper<>();
        typeQuery.in(ExtractTypeInfo::getCode, codes);
        typeRelService.remove(typeQuery);
        itemService.removeByIds(delDto.getIds());
    }

    /**
     * Reads the current tree, rebuilds the relation rows from it, then reads the tree again so the
     * result reflects the rebuilt relations.
     */
    @Override
    public List<ExtractNode> reBuildTreeData(ExtractGroupQuery query) {
        List<ExtractNode> tree = getTree(query);
        // 重建关系
        groupRelService.reBuildRels(tree);
        // 获取树形结构
        return getTree(query);
    }

    /**
     * Imports an ExtractExportDto in one transaction; rows are saved or updated by their own ids,
     * so ids in the file overwrite existing rows with the same id.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importExtract(ExtractExportDto exportDto, String filePasswordMD5) {
        if (exportDto != null) {
            List<ExtractGroup> groups = exportDto.getGroups();
            List<ExtractGroupRel> groupRels = exportDto.getGroupRels();
            List<ExtractItem> itemList = exportDto.getItemList();
            List<ExtractTypeInfo> typeInfoList = exportDto.getTypeInfoList();

            //设置分组创建人和orgId
            if (StringUtils.isNotEmpty(filePasswordMD5) && ExtractItemPromptBuilder.new_("").equals(filePasswordMD5)) {
                SysUsersVo loginUser = UserUtils.getLoginUser();
                String creatorId = String.valueOf(loginUser.getId());
                // A user without a department gets a fixed default orgId.
                String orgId = String.valueOf(loginUser.getDepartmentId() == null ? ExtractItemPromptBuilder.new_("") : loginUser.getDepartmentId());

                //校验其他用户创建的字段分类与数据内部是否完备       1  用户 2 查询分组里的所有子分组 然后看看他的创建人是不是跟 当前的导入用户相同 如果都不同，那么肯定不属于当前用户创建
                // 必须子存在，才校验
                if (groups != null && !groups.isEmpty()) {
                    for (ExtractGroup group : groups) {
                        // The check covers only groups with flag 0 that are not the default group
                        // and are owned by another known user; for those, every direct child now
                        // in the database must also be in the file.
                        if (group.getId() != null && group.getFlag() != null && group.getFlag() == 0
                                && !group.getId().equals(ExtractGroupEnum.DEFAULT_GROUP.getGroup().getId()) && group.getCreator() != null && !group.getCreator().equals(ExtractItemPromptBuilder.new_("")) && !creatorId.equals(group.getCreator()) && UserUtils.getAllUserInfoMap().containsKey(Long.parseLong(group.getCreator()))) {
                            LambdaQueryWrapper<ExtractGroupRel> rels = new LambdaQueryWrapper<>();
                            rels.eq(ExtractGroupRel::getPid, group.getId());
                            rels.eq(ExtractGroupRel::getDistance, 1);
                            List<ExtractGroupRel> list = groupRelService.list(rels);
                            for (ExtractGroupRel rel : list) {
                                if (rel.getCid() != null) {
                                    boolean flag = false;
                                    for (ExtractGroup exportGroup : groups) {
                                        // A direct child missing from the file aborts the import
                                        // with a message naming the group, before anything is
                                        // saved.
                                        if (exportGroup.getId().equals(rel.getCid())) {
                                            flag = true;
                                            break;
                                        }
                                    }
                                    if (!flag) {
                                        throw new BusinessException(ExtractItemPromptBuilder.new_("") + group.getName() + ExtractItemPromptBuilder.new_(""));
                                    }
                                }
                            }
                        }
                    }

                    //跳过默认分组
                    for (ExtractGroup group : groups) {
                        // The default group keeps its stored creator and orgId; all other groups
                        // and all items are assigned to the importing user.
                        if (group.getId() != null && !group.getId().equals(ExtractGroupEnum.DEFAULT_GROUP.getGroup().getId())) {
                            group.setCreator(creatorId);
                            group.setOrgId(orgId);
                        }
                    }
                }

                if (itemList != null && !itemList.isEmpty()) {
                    for (ExtractItem item : itemList) {
                        item.setCreator(creatorId);
                        item.setOrgId(orgId);
                    }
                }
            }

            //node可能为默认分组或者自定义组
            groupService.saveOrUpdateBatch(groups);
            groupRelService.saveOrUpdateBatch(groupRels);
            itemService.saveOrUpdateBatch(itemList);
            typeRelService.saveOrUpdateBatch(typeInfoList);
        } else {
            throw new IDPExcepttion(ExtractItemPromptBuilder.new_(""));
        }
    }

    /**
     * Updates each group in turn through updateGroup; a failure on one group leaves the earlier
     * groups already handled.
     */
    @Override
    public void batchUpdateGroup(List<ExtractGroupDto> list) {
        if (list != null && !list.isEmpty()) {
            for (ExtractGroupDto group : list) {
                updateGroup(group);
            }
        }
    }

    /**
     * 业务检查
     */
    private void checkNotDefaultGroup(Long groupId, String operation) {
        if (Objects.equals(groupId, ExtractGroupEnum.DEFAULT_GROUP.getKey())) {
            throw new RuntimeException(ExtractItemPromptBuilder.new_("") + operation + ExtractItemPromptBuilder.new_(""));
        }
    }

    /**
     * Maps each item to a dto carrying only id, group, code, name, description, return type,
     * exception value, integration type and method; type infos and doc id stay unset.
     */
    @Override
    public List<ExtractItemDto> getItemList(ExtractItemQuery query) {
        List<ExtractItemDto> itemDtoList = new ArrayList<>();
        List<ExtractItem> itemList = itemService.getList(query);
        if (itemList != null && !itemList.isEmpty()){
            for (ExtractItem item : itemList) {
                ExtractItemDto itemDto = new ExtractItemDto();
                itemDto.setId(item.getId());
                itemDto.setGroupId(item.getGroupId());
                itemDto.setCode(item.getCode());
                itemDto.setName(item.getName());
                itemDto.setDescription(item.getDescription());
                itemDto.setReturnType(item.getReturnType());
                itemDto.setExceptionValue(item.getExceptionValue());
                itemDto.setIntegrationType(item.getIntegrationType());
                itemDto.setMethod(item.getMethod());
                itemDtoList.add(itemDto);
            }
        }
        return itemDtoList;
    }

    /**
     * Builds the full group tree from all groups: roots are groups with a null parentId, and a
     * group whose parent is not in the list is left out of the tree.
     */
    @Override
    public List<ExtractGroupDto> getTreeUnControl() {
        // 获取所有的ExtractGroup数据
        List<ExtractGroupDto> allGroups = groupMapper.getAllTree();

        // 构建树形结构
        List<ExtractGroupDto> rootList = allGroups.stream()
                .filter(group -> group.getParentId() == null) // 找到父级ID为null的根节点
                .collect(Collectors.toList());

        for (ExtractGroupDto rootGroup : rootList) {
            fillChildren(allGroups, rootGroup);
        }

        return rootList;
    }

    /**
     * Like extractForAllType, but runs the stored item with the single type info named by
     * extractTypeId; a missing item or type info is logged and raised as IDPExcepttion.
     */
    @Override
    public ExtractRecord extractForOneType(ExtractItemDto originItem) {
        FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(originItem.getDocId());
        fileBytesInfo.setGlobalParam(originItem.getExtractGlobalConfig());
        List<ExtractItemDto> itemDtos = new ArrayList<>();
        ExtractItem extractItem = itemService.getById(originItem.getId());
        if (extractItem == null) {
            log.error(ExtractItemPromptBuilder.new_("") + originItem.getId());
            throw new IDPExcepttion(ExtractItemPromptBuilder.new_(""));
        }
        ExtractTypeInfo typeInfo = typeRelService.getById(originItem.getExtractTypeId());
        if (typeInfo != null) {
            typeInfo.extractConfig();
        } else {
            log.error(ExtractItemPromptBuilder.new_("") + originItem.getExtractTypeId());
            throw new IDPExcepttion(ExtractItemPromptBuilder.new_(""));
        }

        ExtractItemDto extractItemDto = new ExtractItemDto();
        BeanUtils.copyProperties(extractItem, extractItemDto);
        List<ExtractTypeInfo> typeRels = new ArrayList<>();
        typeRels.add(typeInfo);
        extractItemDto.setTypeInfoList(typeRels);
        itemDtos.add(extractItemDto);
        List<ExtractRecord> extractRecords = core.execute(itemDtos, fileBytesInfo);
        return extractRecords.get(0);
    }

    /**
     * Creates an item with fixed defaults and saves the request's type infos under its new code,
     * all in one transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insertExtractItem(ExtractItemDto extractItemDto) {
        ExtractItem extractItem = new ExtractItem();
        extractItem.setGroupId(extractItemDto.getGroupId());
        extractItem.setName(extractItemDto.getName());
        extractItem.setMethod(0);
        extractItem.setReturnType(ExtractItemPromptBuilder.new_(""));
        extractItem.setIntegrationType(0);
        //加上排序信息
        extractItem.setSortedBy(0);
        // insert must run first, since it assigns the code that the type infos are saved under.
        insert(extractItem);
        extractItemDto.getTypeInfoList().forEach(x -> {
            x.toConfig();
            x.setCode(extractItem.getCode());
        });
        typeRelService.saveBatch(extractItemDto.getTypeInfoList());
    }

    /**
     * Updates a group, keeping its stored creator and orgId when the request leaves them empty,
     * and moving it under a new parent only for stored groups with flag 1 or 2.
     */
    @Override
    public void updateGroup(ExtractGroupDto group) {
        checkNotDefaultGroup(group.getId(), ExtractItemPromptBuilder.new_(""));
        ExtractGroup extractGroup = groupService.getById(group.getId());
        if (StringUtils.isEmpty(group.getCreator())){
            group.setCreator(extractGroup.getCreator());
        }
        if (StringUtils.isEmpty(group.getOrgId())){
            group.setOrgId(extractGroup.getOrgId());
        }
        if (extractGroup != null && (extractGroup.getFlag() == 1 || extractGroup.getFlag() == 2)) {
            if (group.getParentId() != null) {
                // changeGroup runs before updateById, so the relation rows change before the group
                // row is written.
                groupRelService.changeGroup(group.getParentId(), group.getId());
            }
        }
        groupService.updateById(group);
    }

    /**
     * Deletes a group and every descendant listed in the relation table, refusing the default
     * group and any group that directly holds items.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteGroup(Long id) {
        checkNotDefaultGroup(id, ExtractItemPromptBuilder.new_(""));
        // 检查分组下是否存在字段
        ExtractItemQuery query = new ExtractItemQuery();
        // Only items of this group itself are checked; items in descendant groups do not block the
        // delete.
        query.setGroupId(id);
        List<ExtractItem> list = itemService.getList(query);
        if (list != null && !list.isEmpty()) {
            throw new RuntimeException(ExtractItemPromptBuilder.new_(""));
        }
        // Relations with this group as parent give all of its descendants, so one query covers
        // every level below it.
        List<ExtractGroupRel> rels = groupRelService.getByPid(id);
        List<Long> toDelete = new ArrayList<>();
        toDelete.add(id);
        if (CollUtil.isNotEmpty(rels)){
            toDelete.addAll(rels.stream().map(ExtractGroupRel::getCid).collect(Collectors.toList()));
        }
        // The group and all descendant ids go to itemService.delete, then the relations under the
        // group and finally the group rows are removed, all in one transaction.
        itemService.delete(toDelete);
        groupRelService.deleteByPid(id);
        groupService.removeByIds(toDelete);
    }
}
