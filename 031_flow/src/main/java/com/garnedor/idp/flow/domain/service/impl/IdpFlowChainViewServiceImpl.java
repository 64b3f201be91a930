/*
 * Builds, reads and saves flow views, each pairing a LiteFlow EL expression with diagram data,
 * tags (nodes) and links. Reading joins the stored chain row with its tags and links, and succeeds
 * only when FlowBus also holds a chain under the stored chain name. Saving picks create or update
 * by id and validates the EL before any write. It then writes the chain row, tags and links, and
 * reloads the chain into FlowBus under a name derived from the id. Stored rows and the FlowBus
 * registry must agree for getById to return a view.
 */
package com.garnedor.idp.flow.domain.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.flow.config.model.IdpFlowChain;
import com.garnedor.idp.flow.config.model.IdpFlowLink;
import com.garnedor.idp.flow.config.model.IdpFlowTag;
import com.garnedor.idp.flow.config.service.IdpFlowChainService;
import com.garnedor.idp.flow.config.service.IdpFlowLinkService;
import com.garnedor.idp.flow.config.service.IdpFlowTagService;
import com.garnedor.idp.flow.domain.service.IdpFlowChainViewService;
import com.garnedor.idp.flow.domain.view.FlowChainView;
import com.garnedor.idp.flow.rule.FlowChainUtils;
import com.yomahub.liteflow.builder.el.LiteFlowChainELBuilder;
import com.yomahub.liteflow.common.entity.ValidationResp;
import com.yomahub.liteflow.flow.FlowBus;
import com.yomahub.liteflow.flow.element.Chain;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* 流程视图服务实现
*/
@Service
public class IdpFlowChainViewServiceImpl implements IdpFlowChainViewService {

  /**
   * Stores the chain rows (name, description, EL and view data) keyed by id.
   */
  @Resource
  private IdpFlowChainService idpFlowChainService;

  @Resource
  private IdpFlowTagService idpFlowTagService;

  @Resource
  private IdpFlowLinkService idpFlowLinkService;

  /**
   * 根据ID查询流程视图
   *
   * @param id 流程ID
   * @return 流程视图
   */
  @Override
  public FlowChainView getById(Long id) {

    IdpFlowChain flowChain = idpFlowChainService.getById(id);

    if (ObjectUtil.isNull(flowChain)) {
      throw new BusinessException("流程不存在");
    }

    // The chain must also be loaded in the LiteFlow runtime; a stored row that FlowBus does not
    // hold fails here.
    Chain chain = FlowBus.getChain(flowChain.getChainName());

    if (ObjectUtil.isNull(chain)) {
      throw new BusinessException(StrUtil.format("流程{}不存在", flowChain.getChainDesc()));
    }

    FlowChainView flowChainView = new FlowChainView();
    flowChainView.setId(flowChain.getId());
    flowChainView.setName(flowChain.getChainDesc());
    flowChainView.setEl(flowChain.getElData());
    flowChainView.setView(flowChain.getViewData());

    List<IdpFlowTag> idpFlowTags = idpFlowTagService.selectByChainId(id);

    // A chain with no tags is treated as corrupt, not as an empty view.
    if (CollectionUtils.isEmpty(idpFlowTags)) {
      throw new BusinessException(StrUtil.format("流程[{}]节点数据缺失", flowChain.getChainDesc()));
    }

    flowChainView.setTags(idpFlowTags);

    List<IdpFlowLink> idpFlowLinks = idpFlowLinkService.selectByChainId(id);

    // A single tag needs no link, so links are required only from two tags up; with one tag an
    // empty link list is passed through as is.
    if (idpFlowTags.size() > 1 && CollectionUtils.isEmpty(idpFlowLinks)) {
      throw new BusinessException(StrUtil.format("流程[{}]连接数据缺失", flowChain.getChainDesc()));
    }

    flowChainView.setLinks(idpFlowLinks);

    return flowChainView;

  }

  /**
   * 获取流程视图下所有的节点
   *
   * @param id 流程ID
   * @return 节点列表
   */
  @Override
  public List<IdpFlowTag> getTagByChainId(Long id) {
    // Unlike getById, nothing is checked here: an unknown chain id just returns whatever the tag
    // service finds.
    return idpFlowTagService.selectByChainId(id);
  }

  /**
   * 保存或更新流程
   *
   * @param flowChainView 流程视图
   * @return 流程ID
   */
  @Override
  @Transactional(rollbackFor = Exception.class)
  public Long saveOrUpdate(FlowChainView flowChainView) {

    // Three cases: no id creates with a new snowflake id, an id with no matching row creates using
    // that same id, and an existing row is updated.
    if (flowChainView.getId() == null) {
      return createFlowChain(flowChainView);
    }

    IdpFlowChain flowChain = idpFlowChainService.getById(flowChainView.getId());

    if (ObjectUtil.isNull(flowChain)) {
      return createFlowChain(flowChainView);
    } else {
      return updateFlowChain(flowChainView);
    }

  }

  /**
   * 创建流程视图
   *
   * @param flowChainView 流程视图
   * @return 流程ID
   */
  @Transactional(rollbackFor = Exception.class)
  public Long createFlowChain(FlowChainView flowChainView) {

    IdpFlowChain idpFlowChain = new IdpFlowChain();

    // A non-null id arrives here from saveOrUpdate when no row has it, so the caller's id is kept.
    if (flowChainView.getId() == null) {
      // 使用雪花ID生成器生成流程唯一ID
      idpFlowChain.setId(SnowFlakeUtil.getFlowIdInstance().nextId());
    } else {
      idpFlowChain.setId(flowChainView.getId());
    }

    idpFlowChain.setApplicationName("demo");
    // The chain name comes only from the id, so one id always maps to one FlowBus entry and later
    // updates replace it.
    idpFlowChain.setChainName(FlowChainUtils.getChainName(idpFlowChain.getId()));
    idpFlowChain.setChainDesc(flowChainView.getName());
    idpFlowChain.setElData(flowChainView.getEl());
    idpFlowChain.setViewData(flowChainView.getView());
    idpFlowChain.setCategoryId(flowChainView.getCategoryId());

    // Validation runs before any write. A failure throws BusinessException, and rollbackFor =
    // Exception.class rolls back the whole transaction.
    ValidationResp validationResp = LiteFlowChainELBuilder.validateWithEx(idpFlowChain.getElData());

    if (!validationResp.isSuccess()) {
      throw new BusinessException(StrUtil.format("提取流程验证失败，失败原因：{}", validationResp.getCause()));
    }

    idpFlowChain.setCreateTime(new Date());
    idpFlowChainService.save(idpFlowChain);

    idpFlowTagService.createFlowTags(idpFlowChain.getId(), flowChainView.getTags());
    idpFlowLinkService.createFlowLinks(idpFlowChain.getId(), flowChainView.getLinks());

    // The reload happens after the row, tags and links are written, so FlowBus runs the EL just
    // stored and a failed write leaves no chain in FlowBus.
    FlowBus.reloadChain(idpFlowChain.getChainName(), idpFlowChain.getElData());

    return idpFlowChain.getId();

  }

  /**
   * 更新流程视图
   *
   * @param flowChainView 流程视图
   * @return 流程ID
   */
  @Transactional(rollbackFor = Exception.class)
  public Long updateFlowChain(FlowChainView flowChainView) {

    // The entity is built fresh from the view rather than loaded, so only the fields set below are
    // written from this method.
    IdpFlowChain idpFlowChain = new IdpFlowChain();
    idpFlowChain.setId(flowChainView.getId());
    // Recomputed from the id exactly as at creation, so the reload below replaces the chain
    // registered then.
    idpFlowChain.setChainName(FlowChainUtils.getChainName(idpFlowChain.getId()));
    idpFlowChain.setChainDesc(flowChainView.getName());
    idpFlowChain.setElData(flowChainView.getEl());
    idpFlowChain.setViewData(flowChainView.getView());

    ValidationResp validationResp = LiteFlowChainELBuilder.validateWithEx(idpFlowChain.getElData());

    if (!validationResp.isSuccess()) {
      throw new BusinessException(StrUtil.format("提取流程验证失败，失败原因：{}", validationResp.getCause()));
    }

    idpFlowChain.setUpdateTime(new Date());
    idpFlowChainService.updateById(idpFlowChain);

    idpFlowTagService.updateFlowTags(idpFlowChain.getId(), flowChainView.getTags());
    idpFlowLinkService.updateFlowLinks(idpFlowChain.getId(), flowChainView.getLinks());

    // As in createFlowChain, the runtime chain is replaced only after every write in this method
    // has returned.
    FlowBus.reloadChain(idpFlowChain.getChainName(), idpFlowChain.getElData());

    return idpFlowChain.getId();

  }



}
