/*
 * Keeps the link rows between a scene and its doc types, using the MyBatis-Plus base mapper and a
 * custom mapper. insertOrUpdate compares an incoming doc type list with the scene's stored links.
 * Inside one transaction it then deletes, inserts and updates, in that order. Read methods return
 * either raw link rows or DocTypeVo objects from DocTypeServiceImpl, with each link's enabled flag
 * and OCR global param copied onto them. The delete methods hand off to the custom mapper, and
 * most of them skip null or empty id lists.
 */
package com.garnedor.idp.scene.server.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.dm.server.doctypes.service.impl.DocTypeServiceImpl;
import com.garnedor.idp.dto.NodeTypeDto;
import com.garnedor.idp.scene.api.dto.SceneDocTypeSaveDto;
import com.garnedor.idp.scene.api.po.SceneDocTypeRelevancyPo;
import com.garnedor.idp.scene.server.mapper.SceneDocTypeRelevancyMapper;
import com.garnedor.idp.scene.server.service.SceneDocTypeRelevancyService;
import com.garnedor.idp.vo.DocTypeVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * <p>
 * 审查应用与档案类型关联关系业务实现类
 * </p>
 *
 */
@Service
public class SceneDocTypeRelevancyServiceImpl extends ServiceImpl<SceneDocTypeRelevancyMapper, SceneDocTypeRelevancyPo> implements SceneDocTypeRelevancyService {

    /**
     * Only saveOrUpdateBatchSence writes to this logger.
     */
    private static final Logger log = LoggerFactory.getLogger(SceneDocTypeRelevancyServiceImpl.class);

    /**
     * 文档类型业务类注入
     */
    @Autowired
    private DocTypeServiceImpl docTypeService;
    /**
     * 审查应用与档案类型关联关系访问接口注入
     */
    @Autowired
    private SceneDocTypeRelevancyMapper sceneDocTypeRelevancyMapper;

    /**
     * 新增和更新档案类型和审查应用关联关系的方法
     *
     * @param sceneDocTypeSaveDto 档案类型nodeTypeList,以及审查应用的sceneId
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insertOrUpdate(SceneDocTypeSaveDto sceneDocTypeSaveDto) {
        // The scene id is read from the DTO and later passed to findBySceneId, which takes a
        // primitive long.
        Long sceneId = sceneDocTypeSaveDto.getSceneId();
        List<NodeTypeDto> nodeTypeDtoList = sceneDocTypeSaveDto.getNodeTypeDtoList();
        // Because an empty list returns here, existing links are left untouched, so this method
        // cannot clear a scene; deleteBySceneId does that.
        if (nodeTypeDtoList == null || nodeTypeDtoList.isEmpty()) {
            // 档案类型列表为空的时候忽略
            return;
        }
        // 通过审查应用id查询出关联的类型关系
        List<SceneDocTypeRelevancyPo> sceneDocTypeRelevancyPoList = findBySceneId(sceneId);
        // 需要删除的关联关系
        List<Long> delIds = sceneDocTypeRelevancyPoList.stream()
                .filter(po -> nodeTypeDtoList.stream()
                        .noneMatch(nodeTypeDto -> nodeTypeDto.getId().equals(po.getDocTypeId())))
                .map(SceneDocTypeRelevancyPo::getId)
                .collect(Collectors.toList());

        // Builds one candidate row per incoming entry, duplicates included, with no primary key
        // set yet.
        List<SceneDocTypeRelevancyPo> docTypeList = new ArrayList<>();
        nodeTypeDtoList.forEach(docType -> {
            SceneDocTypeRelevancyPo e = new SceneDocTypeRelevancyPo();
            e.setDocTypeId(docType.getId());
            e.setSceneId(sceneId);
            e.setEnabled(docType.getEnabled());
            e.setOcrGlobalParam(docType.getOcrGlobalParam());
            docTypeList.add(e);
        });
        // 需要新增的关联关系
        List<SceneDocTypeRelevancyPo> docTypeInsert = docTypeList.stream()
                .filter(docType -> sceneDocTypeRelevancyPoList.stream()
                        .noneMatch(po -> Objects.equals(Long.valueOf(po.getDocTypeId()), Long.valueOf(docType.getDocTypeId()))))
                .collect(Collectors.toList());
        // 需要更新的关联关系
        List<SceneDocTypeRelevancyPo> docTypeUpdate = docTypeList.stream()
                .filter(docType -> {
                    // Matches on doc type id. For example, with stored links {doc type 5 → row 11,
                    // doc type 7 → row 12} and incoming {5, 9}: delIds is [12], 9 is inserted, and
                    // 5 is updated as row 11.
                    SceneDocTypeRelevancyPo relevancyPo = sceneDocTypeRelevancyPoList.stream()
                            .filter(po -> Objects.equals(Long.valueOf(po.getDocTypeId()), Long.valueOf(docType.getDocTypeId())))
                            .findFirst()
                            .orElse(null);
                    if (relevancyPo != null) {
                        // Setting the stored primary key inside the filter is what lets
                        // updateBatchById target the existing row. Insert candidates keep no id,
                        // so saveBatch creates new rows. The two filters are complementary, so no
                        // candidate is both inserted and updated.
                        docType.setId(relevancyPo.getId());
                    }
                    return relevancyPo != null;
                })
                .collect(Collectors.toList());

        // 批量删除关联关系
        if (CollUtil.isNotEmpty(delIds)) {
            // Stale links are removed before new ones are saved, all within the same transaction.
            removeByIds(delIds);
        }
        // 批量保存关联关系
        if (CollUtil.isNotEmpty(docTypeInsert)) {
            saveBatch(docTypeInsert);
        }
        // 批量更新关联关系
        if (CollUtil.isNotEmpty(docTypeUpdate)) {
            // Updates overwrite enabled and ocrGlobalParam on the matched rows with the incoming
            // values.
            updateBatchById(docTypeUpdate);
        }
    }

    /**
     * 根据审查应用id查询关联关系的方法
     *
     * @param sceneId 审查应用id
     * @return
     */
    @Override
    public List<SceneDocTypeRelevancyPo> findBySceneId(long sceneId) {
        QueryWrapper<SceneDocTypeRelevancyPo> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("scene_id", sceneId);
        // Returns every link row for the scene. If there are none, the result is an empty list.
        return baseMapper.selectList(queryWrapper);
    }

    /**
     * 通过审查应用id查询具体的档案类型名称和档案类型id的方法
     *
     * @param sceneId 审查应用id
     * @return
     */
    @Override
    public List<DocTypeVo> findDocTypesBySceneId(long sceneId) {
        // The query and the columns it returns are defined in the mapper.
        return sceneDocTypeRelevancyMapper.findDocTypesBySceneId(sceneId);
    }

    /**
     * 根据审查应用id查询档案类型对象的集合
     *
     * @param sceneId 审查应用id
     * @return
     */
    @Override
    public List<DocTypeVo> getDocTypeObjectList(long sceneId) {
        // Nested scan over link rows × all doc types. The result keeps the link rows' order, and
        // links with no matching doc type are dropped.
        List<SceneDocTypeRelevancyPo> sceneDocTypeRelevancyPoList = findBySceneId(sceneId);
        List<DocTypeVo> docTypeVoList = new ArrayList<>();
        //查询档案类型所有的数据
        List<DocTypeVo> docTypeVos = docTypeService.getDocTypeList();
        for (SceneDocTypeRelevancyPo po : sceneDocTypeRelevancyPoList) {
            for (DocTypeVo docTypeVo : docTypeVos) {
                // 关联关系的档案类型id和档案类型id相等的时候，未加入过的写入启用状态
                if (String.valueOf(po.getDocTypeId()).equals(String.valueOf(docTypeVo.getId())) ) {
                    // contains depends on DocTypeVo.equals. When two links point to the same doc
                    // type, the first link's enabled flag and OCR param win.
                    if (!docTypeVoList.contains(docTypeVo)) {
                        // This writes the link's settings directly onto the object returned by
                        // getDocTypeList.
                        docTypeVo.setEnabled(po.getEnabled());
                        docTypeVo.setOcrGlobalParam(po.getOcrGlobalParam());
                        docTypeVoList.add(docTypeVo);
                    }
                    // Stops at the first doc type with a matching id.
                    break;
                }
            }
        }
        return docTypeVoList;
    }

    /**
     * 通过docType id删除档案类型的方法
     *
     * @param sceneId
     * @param docTypeIdList
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteBySceneIdAndDocTypeId(long sceneId, List<Long> docTypeIdList) {
        // A null or empty id list does nothing.
        if (!ObjectUtils.isEmpty(docTypeIdList)) {
            sceneDocTypeRelevancyMapper.deleteBySceneIdAndDocTypeIdList(sceneId, docTypeIdList);
        }
    }

    /**
     * 批量删除审查应用和档案类型关联关系的方法
     *
     * @param sceneId
     * @param templateIdList
     */
    @Override
    public void delete(long sceneId, List<Long> templateIdList) {
        if (!ObjectUtils.isEmpty(templateIdList)) {
            // Makes the same mapper call as deleteByTemplateId, but this method carries no
            // @Transactional annotation.
            sceneDocTypeRelevancyMapper.deleteBySceneIdAndTemplateIdList(sceneId, templateIdList);
        }
    }

    /**
     * 通过审查应用id和模板id删除档案类型的方法
     *
     * @param sceneId
     * @param templateIdList
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByTemplateId(long sceneId, List<Long> templateIdList) {
        if (!ObjectUtils.isEmpty(templateIdList)) {
            sceneDocTypeRelevancyMapper.deleteBySceneIdAndTemplateIdList(sceneId, templateIdList);
        }
    }

    /**
     * 通过审查应用id删除档案类型的方法
     *
     * @param sceneId sceneId
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteBySceneId(long sceneId) {
        // Removes every link of the scene, with no emptiness check.
        sceneDocTypeRelevancyMapper.deleteBySceneId(sceneId);
    }

    /**
     * 通过档案类型id删除档案类型的方法
     *
     * @param docTypeId 档案类型id
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByDocTypeId(long docTypeId) {
        // Removes the doc type's links across all scenes.
        sceneDocTypeRelevancyMapper.deleteByDocTypeId(docTypeId);
    }

    /**
     * 根据档案类型id查询关联关系的方法
     *
     * @param docTypeId 档案类型id
     * @return
     */
    @Override
    public List<SceneDocTypeRelevancyPo> findByDocTypeId(long docTypeId) {
        QueryWrapper<SceneDocTypeRelevancyPo> que = new QueryWrapper<>();
        que.eq("doc_type_id", docTypeId);
        // Returns every link row for the doc type, whatever scene it belongs to.
        return baseMapper.selectList(que);
    }

    /**
     * 按审查应用删除后重新批量插入审查应用-文档类型数据
     *
     * @param docTypeList List<SceneDocTypeRelevancyPo>
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateBatchSence(List<SceneDocTypeRelevancyPo> docTypeList) {
        // A null or empty list does nothing.
        if (CollUtil.isNotEmpty(docTypeList)) {
            // 批量删除审查应用-文档类型数据
            List<Long> sceneIds = docTypeList.stream()
                .map(SceneDocTypeRelevancyPo::getSceneId)
                .collect(Collectors.toList());
            // Deletes all existing links of every scene in the list, not only the listed doc
            // types. The batch insert then replaces them, and the transaction rolls back the
            // delete if the insert fails.
            sceneDocTypeRelevancyMapper.deleteBySceneIds(sceneIds);
            // 批量插入审查应用-文档类型数据
            this.saveBatch(docTypeList);
            // Logs how many rows were inserted.
            log.debug("成功更新审查应用-文档类型数据{}条", docTypeList.size());
        }
    }
}
