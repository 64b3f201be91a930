package com.garnedor.idp.interf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.dto.DocExtractDto;
import com.garnedor.idp.po.DocExtractPo;
import com.garnedor.idp.vo.ExtractVo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 业务实现类
 * </p>
 *
 */
public interface DocExtractService extends IService<DocExtractPo> {

    /**
     * 根据高级提取id查询提取结果
     *
     * @param extractId 提取id
     * @return DocExtractPo
     */
    DocExtractPo getDocExtract(String extractId);

    /**
     * 多条件,分页查询高级提取记录
     *
     * @param docExtractDto 输入数据
     * @return map
     */
    Map<String, Object> getDocExtractList(DocExtractDto docExtractDto);

    /**
     * 添加高级提取任务
     *
     * @param docExtractPo 添加信息
     * @return boolean
     */
    boolean saveDocExtract(DocExtractPo docExtractPo);

    /**
     * 处理添加的任务
     *
     * @param docExtractPo 添加信息
     * @return boolean
     */
    boolean docExtractHandle(DocExtractPo docExtractPo) throws IOException;

    /**
     * 更新高级提取任务
     *
     * @param docExtractDto 更新信息
     * @return boolean
     */
    boolean updateDocExtract(DocExtractDto docExtractDto);

    /**
     * 获取所有的高级提取模板
     *
     * @return 所有的提取方式
     */
    List<ExtractVo> getExtractWay();

    /**
     * 批量删除数据
     *
     * @param extractIds 提取id数组
     * @return boolean
     */

    boolean deleteBacthById(List<Long> extractIds);
}
