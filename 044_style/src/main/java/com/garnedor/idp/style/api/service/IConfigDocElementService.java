package com.garnedor.idp.style.api.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.style.entity.dto.ElementDTO;
import com.garnedor.idp.style.entity.dto.StructureElementDto;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.query.ConfigDocElementQuery;
import com.garnedor.idp.style.entity.vo.DocExamine;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 文档版本-要素信息 服务类
 * </p>
 *
 */
public interface IConfigDocElementService extends IService<ConfigDocElement> {

    /**
     * 指定要素结构列表删除
     *
     * @param versionId
     */
    void batchDel(String versionId);

    /**
     * 要素结构列表分页查询
     * @param configDocElementQuery
     * @return
     */
    Page<ConfigDocElement> pageList(ConfigDocElementQuery configDocElementQuery);

    /**
     * 要素结构列表查询
     * @param configDocElementQuery
     * @return
     */
    List<ConfigDocElement> getList(ConfigDocElementQuery configDocElementQuery);

    /**
     * 要素自动生成
     * @param query
     * @return
     */
    List<ConfigDocElement> autoGeneration(ConfigDocElementQuery query);

    /**
     * 要素生成
     * @param docExamine
     * @return
     */
    List<StructureElementDto> docStruTitle(DocExamine docExamine);

    /**
     * 通过版本ID获取结构要素
     * @param versionId
     */
    List<ConfigDocElement> elementsByVersion(Long versionId);

    /**
     * 拷贝结构要素
     * @param originId
     * @param targetId
     */
    Map<String,String> copyElement(Long originId, Long targetId);

    /**
     * 根据存储版本ID删除结构要素
     * @param versionId
     */
    void delByVersion(Long versionId);

    /**
     * 结构要素批量保存或修改
     * @param elementDTO
     * @return
     */
    List<ConfigDocElement> saveOrUpdateBatch(ElementDTO elementDTO);

    /**
     * Third method of this name here. An ElementDTO argument binds to the method above, which
     * returns the saved elements. A List<ConfigDocElement> binds to this void overload, and other
     * Collection types reach the boolean method inherited from IService. Callers switching
     * argument types silently switch which method and return type they get.
     */
    void saveOrUpdateBatch(List<ConfigDocElement> configDocElements);

    /**
     * 查询配置中的要素或结构列表
     * @param configDocElementQuery
     * @return
     */
    List<ConfigDocElement> getListBySubTaskId(ConfigDocElementQuery configDocElementQuery);
}
