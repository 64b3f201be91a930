/*
 * Spring's primary DuplicateCheckDocumentService, delegating most calls to
 * DuplicateCheckDocService. Its one real piece of logic builds a per-project tree. It groups the
 * project's documents by group id and names each group from the project's group-file relations. It
 * then attaches the stored similarity between each pair of groups that both hold documents, and
 * sorts the groups by name.
 */
package com.garnedor.idp.icpac.api;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocumentGroupResult;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroupFileRel;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroupResult;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckDocumentService;
import com.garnedor.idp.duplicatecheck.api.service.application.DuplicateCheckGroupFileRelService;
import com.garnedor.idp.duplicatecheck.api.service.application.DuplicateCheckGroupService;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckSentenceResult;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.service.DuplicateCheckGroupResultService;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Component
@Primary
public class DuplicateCheckDocumentServiceImpl implements DuplicateCheckDocumentService {

    @Resource
    private DuplicateCheckGroupService groupService;

    @Resource
    private DuplicateCheckDocService docService;

    @Resource
    private DuplicateCheckGroupFileRelService relService;

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckDocumentServiceImpl.class);

    @Resource
    private DuplicateCheckGroupResultService groupResultService;

    @Override
    public List<DuplicateCheckDoc> getGroupFileList(DuplicateCheckDocQuery query) {
        return docService.getGroupFileList(query);
    }

    @Override
    public IDPApiResponseDto delete(List<String> docIdList) {
        // The status is set to true with no check on what the delete did.
        docService.delete(docIdList);
        IDPApiResponseDto responseDto = new IDPApiResponseDto();
        responseDto.setStatus(true);
        return responseDto;
    }

    @Override
    public ApiResponse<Page<DuplicateCheckDoc>> listDocumentByProjectIdList(List<String> projectIdList) {

        return ApiResponse.data(docService.listDocumentByProjectIdList(projectIdList));
    }

    /**
     * Works in four passes: load documents, index relations by id, bucket similarity rows by group
     * id, then fold the documents into one result per group.
     */
    @Override
    public ApiResponse<List<DuplicateCheckDocumentGroupResult>> getGroupFileListTree(DuplicateCheckDocQuery query) {
        // 获取项目下所有文件
        List<DuplicateCheckDoc> docList = docService.listDocumentByProjectIdList(Arrays.asList(query.getProjectId())).getRecords();
        // A project with no documents returns success with no data rather than an empty list.
        if (CollectionUtils.isEmpty(docList)) {
            return ApiResponse.success();
        }
        // 获取当前项目下所有的分组信息
        List<DuplicateCheckGroupFileRel> groupFileRelList = relService.listByProjectId(query.getProjectId());
        Map<String, DuplicateCheckGroupFileRel> idGroupFileRelMap = new HashMap<>(8);
        if (CollectionUtils.isNotEmpty(groupFileRelList)) {
            // The map is keyed by the relation's id but later read with a document's group id, so
            // a group gets a name only when a relation row's id equals that group id.
            groupFileRelList.forEach(dto -> idGroupFileRelMap.put(dto.getId(), dto));
        }

        // 获取当前项目下所有的相似度信息
        List<DuplicateCheckGroupResult> groupResultDtoList = groupResultService.listByProjectId(query.getProjectId());
        // 将相似度结果集按照groupId分组
        Map<String, List<DuplicateCheckGroupResult>> groupResultMapByGroupId = new HashMap<>(8);
        // Each group id maps to all similarity rows that start from that group.
        groupResultDtoList.forEach(groupResultDto -> groupResultMapByGroupId.computeIfAbsent(groupResultDto.getGroupId(), (key)-> new ArrayList<>()).add(groupResultDto));

        Map<String, DuplicateCheckDocumentGroupResult> treeMap = new HashMap<>(docList.size());
        // 构建返回对象
        for (DuplicateCheckDoc doc : docList) {
            String groupId = doc.getGroupId();
            // One result per distinct group id. For example, documents A and B in g1 and C in g2
            // give two entries: g1 holding [A, B] and g2 holding [C]. A group with no matching
            // relation keeps an unset name.
            DuplicateCheckDocumentGroupResult result = treeMap.computeIfAbsent(groupId, (key)-> {
                DuplicateCheckDocumentGroupResult docGroupResult = new DuplicateCheckDocumentGroupResult();
                docGroupResult.setGroupId(groupId);
                DuplicateCheckGroupFileRel groupFileRelDto = idGroupFileRelMap.get(key);
                if (groupFileRelDto != null) {
                    docGroupResult.setGroupName(groupFileRelDto.getGroupName());
                }
                docGroupResult.setLevel("");
                docGroupResult.setDocumentList(new ArrayList<>());
                return docGroupResult;
            });
            result.getDocumentList().add(doc);
        }
        List<DuplicateCheckDocumentGroupResult> resultList = new ArrayList<>(treeMap.values());
        resultList.forEach(doc -> {
            List<DuplicateCheckGroupResult> similarityGroupDtoList = groupResultMapByGroupId.get(doc.getGroupId());
            // 当前文档分组到插入其他分组的相似度
            if (CollectionUtils.isNotEmpty(similarityGroupDtoList)) {
                for (DuplicateCheckGroupResult result : similarityGroupDtoList) {
                    // Only target groups that hold at least one document of this project are in
                    // treeMap. Rows pointing anywhere else are logged with the missing group id
                    // and not attached.
                    DuplicateCheckDocumentGroupResult resultEntity = treeMap.get(result.getSimilarityGroupId());
                    if (resultEntity != null) {
                        doc.addGroupSimilarity(resultEntity.getGroupId(), resultEntity.getGroupName(), result.getSimilarity());
                    } else {
                        log.error(DuplicateCheckProgress.volatile_(""), result.getSimilarityGroupId());
                    }
                }
            }
        });

        // A group whose name equals the interface_ value is put first when the other group's name
        // differs from the volatile_ value. The reverse case puts it last, and all other pairs
        // fall back to plain string order of the group names.
        resultList.sort((group1, group2) -> {
            if (DuplicateCheckSentenceResult.interface_("").equals(group1.getGroupName()) && !DuplicateCheckProgress.volatile_("").equals(group2.getGroupName())) {
                return -1;
            } else if (!DuplicateCheckSentenceResult.interface_("").equals(group1.getGroupName()) && DuplicateCheckProgress.volatile_("").equals(group2.getGroupName())) {
                return 1;
            } else {
                return group1.getGroupName().compareTo(group2.getGroupName());
            }
        });
        return ApiResponse.data(resultList);
    }

    @Override
    public DuplicateCheckDocDto detail(String id) {
        return docService.detail(id);
    }

    @Override
    public void batchUpdate(List<DuplicateCheckDoc> docList) {
        docService.updateBatchById(docList);

    }

    @Override
    public Page<DuplicateCheckDocDto> list(DuplicateCheckDocQuery query) {
        return docService.list(query);
    }
}
