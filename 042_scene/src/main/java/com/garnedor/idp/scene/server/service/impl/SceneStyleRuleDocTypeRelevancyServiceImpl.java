/*
 * Keeps the links between scenes and style-rule document types, with a parameter-based lookup, a
 * delete of one scene's links and a batch replace. saveOrUpdateBatchSence deletes every existing
 * link of each scene in its list and then inserts the list. Both steps run in one transaction, so
 * a failed insert also restores the deleted rows.
 */
package com.garnedor.idp.scene.server.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.scene.api.po.SceneStyleRuleDocTypeRelevancyPo;
import com.garnedor.idp.scene.server.mapper.SceneStyleRuleDocTypeRelevancyMapper;
import com.garnedor.idp.scene.server.service.SceneStyleRuleDocTypeRelevancyService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 审查应用与样式的关联关系 服务实现类
 * </p>
 *
 */
@Service
public class SceneStyleRuleDocTypeRelevancyServiceImpl extends ServiceImpl<SceneStyleRuleDocTypeRelevancyMapper, SceneStyleRuleDocTypeRelevancyPo>
        implements SceneStyleRuleDocTypeRelevancyService {

    private static final Logger log = LoggerFactory.getLogger(SceneStyleRuleDocTypeRelevancyServiceImpl.class);
    @Autowired
    private SceneStyleRuleDocTypeRelevancyMapper sceneStyleRuleDocTypeRelevancyMapper;

    @Override
    public List<SceneStyleRuleDocTypeRelevancyPo> findAllByParam(SceneStyleRuleDocTypeRelevancyPo po) {
        return sceneStyleRuleDocTypeRelevancyMapper.findAllByParam(po);
    }

    @Override
    public void deleteBySceneId(long sceneId) {
        sceneStyleRuleDocTypeRelevancyMapper.deleteBySceneId(sceneId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateBatchSence(List<SceneStyleRuleDocTypeRelevancyPo> list) {
        // A null or empty list is a no-op, so it cannot be used to clear a scene; deleteBySceneId
        // does that.
        if (CollUtil.isNotEmpty(list)) {
            // 删除现有数据
            List<Long> sceneIds = list.stream().map(SceneStyleRuleDocTypeRelevancyPo::getSceneId).collect(Collectors.toList());
            sceneStyleRuleDocTypeRelevancyMapper.deleteBySceneIds(sceneIds);
            // 保存新的数据
            this.saveBatch(list);
            log.debug("成功更新审查应用-与样式的关联关系数据{}条", list.size());
        }
    }

}
