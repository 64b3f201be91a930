/*
 * Reads and deletes extracted document elements by document id. It combines MyBatis-Plus base
 * queries with custom mapper calls for the name lookup and the filtered extraction list.
 */
package com.garnedor.idp.icpac.common.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.common.entity.dto.ExtractElementDto;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.common.entity.query.ExtractElementQuery;
import com.garnedor.idp.icpac.common.mapper.ExtractElementMapper;
import com.garnedor.idp.icpac.common.service.IExtractElementService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 文档元素 服务实现类
 * </p>
 *
 */
@Service
public class ExtractElementServiceImpl extends ServiceImpl<ExtractElementMapper, ExtractElement> implements IExtractElementService {

    /**
     * Injected mapper used for the custom queries getDetailByName and getList, alongside the
     * generic methods inherited from ServiceImpl.
     */
    @Resource
    private ExtractElementMapper mapper;

    @Override
    public List<ExtractElement> listByDocId(String docId) {
        LambdaQueryWrapper<ExtractElement> qw = new LambdaQueryWrapper<>();
        // Matches on docId alone, so every element of the document is returned; an unknown id
        // yields an empty list.
        qw.eq(ExtractElement::getDocId, docId);
        List<ExtractElement> list = this.list(qw);
        return list;
    }

    @Override
    public ExtractElement detailByName(String enName, String docId) {
        return mapper.getDetailByName(enName ,docId);
    }

    @Override
    public void removeByDocId(Long docId) {
        // Uses the same condition as delete(String) but takes a Long id and does not report
        // whether any row was removed.
        LambdaQueryWrapper<ExtractElement> qw = new LambdaQueryWrapper<>();
        qw.eq(ExtractElement::getDocId, docId);
        this.remove(qw);
    }

    /**
     * 查询文档数据抽取结果
     *
     * @param docId 文档id
     * @return 文档数据抽取结果
     */
    @Override
    public List<ExtractElementDto> getSimpleList(Long docId) {
        // 参与查询的元素类型
        List<String> elementTypes = new ArrayList<>(Arrays.asList("text", "date", "number", "table"));
        // Restricts the custom query to the document's text, date, number and table elements; the
        // third argument is passed as an empty string.
        ExtractElementQuery query = new ExtractElementQuery(docId, elementTypes, "");
        List<ExtractElementDto> list = mapper.getList(query);
        return list;
    }

    /**
     * 删除数据抽取结果
     *
     * @param docId 文档id
     * @return 是否删除成功
     */
    @Override
    public boolean delete(String docId) {
        LambdaQueryWrapper<ExtractElement> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ExtractElement::getDocId,docId);
        // Returns the framework's remove result for all rows whose docId matches.
        return remove(wrapper);
    }
}
