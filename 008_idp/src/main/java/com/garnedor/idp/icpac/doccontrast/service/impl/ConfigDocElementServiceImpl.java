/*
 * Reads document element configuration rows for a document version through MyBatis-Plus lambda
 * queries and inherits the generic CRUD methods of ServiceImpl. One method returns only the
 * table-type elements of a version and another returns every element. A third applies optional
 * type filters and then sorts the rows in memory by their sort key.
 */
package com.garnedor.idp.icpac.doccontrast.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.icpac.doccontrast.entity.query.ConfigDocElementQuery;
import com.garnedor.idp.icpac.doccontrast.mapper.ConfigDocElementMapper;
import com.garnedor.idp.icpac.doccontrast.service.IConfigDocElementService;
import com.garnedor.idp.common.util.StringUtils;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class ConfigDocElementServiceImpl extends ServiceImpl<ConfigDocElementMapper, ConfigDocElement> implements IConfigDocElementService {


    /**
     * Both conditions are ANDed: the version column must equal the given id and the element type
     * must be exactly "table". The OCR service passes an OCR extract config id here, and it is
     * compared against the version column.
     */
    @Override
    public List<ConfigDocElement> getOcrTableElement(String id) {
        LambdaQueryWrapper<ConfigDocElement> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ConfigDocElement::getDocVersionId, id);
        queryWrapper.eq(ConfigDocElement::getElementType, "table");
        return list(queryWrapper);
    }

    @Override
    public List<ConfigDocElement> elementsByVersion(String versionId) {
        LambdaQueryWrapper<ConfigDocElement> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ConfigDocElement::getDocVersionId, versionId);
        return list(queryWrapper);
    }

    /**
     * A missing version id stops the call with a BusinessException before any database access, so
     * this method never lists the elements of every version at once.
     */
    @Override
    public List<ConfigDocElement> getList(ConfigDocElementQuery query) {
        if (query.getDocVersionId() == null) {
            throw new BusinessException("获取当前版本号失败");
        }
        LambdaQueryWrapper<ConfigDocElement> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ConfigDocElement::getDocVersionId, query.getDocVersionId());
        // Each optional filter is added only when its value is present, so an empty single type or
        // an empty type list adds no condition. If both are given, a row must satisfy both: type
        // "table" with types [text, table] yields only tables.
        wrapper.eq(StringUtils.isNotEmpty(query.getElementType()), ConfigDocElement::getElementType, query.getElementType());
        wrapper.in(CollectionUtil.isNotEmpty(query.getElementTypes()), ConfigDocElement::getElementType, query.getElementTypes());
        List<ConfigDocElement> docElements = list(wrapper);
        if (docElements != null && !docElements.isEmpty()) {
            // Sorting happens after the fetch, in the natural order of each row's sort key. An
            // empty or null result is returned as it came from list.
            docElements = docElements.stream().sorted(Comparator.comparing(ConfigDocElement::getSortedBy)).collect(Collectors.toList());
        }
        return docElements;
    }


}
