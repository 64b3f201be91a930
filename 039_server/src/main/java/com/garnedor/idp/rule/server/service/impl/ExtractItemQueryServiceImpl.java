/*
 * Answers extract-item queries by copying the rule-side query fields into an extract-core query,
 * calling the optional IExtractCore bean, and mapping each returned item into an ExtractItemVo.
 * Items whose data type contains "object" also carry a JSON string from getExtendInfo that
 * describes a model and its list of attributes. getImplCode reports the code and label that
 * identify this implementation.
 */
package com.garnedor.idp.rule.server.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.query.ExtractItemQuery;
import com.garnedor.idp.extract.interf.IExtractCore;
import com.garnedor.idp.rule.api.dto.ExtractItemQueryDto;
import com.garnedor.idp.rule.api.service.IExtractItemQueryService;
import com.garnedor.idp.rule.api.vo.ExtractItemVo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 基础服务实现类
 * </p>
 *
 */
@Service
public class ExtractItemQueryServiceImpl implements IExtractItemQueryService {

    /**
     * Not required, so the service still starts without an extract core; the null check in
     * getExtractItem then turns each query into a BusinessException instead of a
     * NullPointerException.
     */
    @Autowired(required = false)
    private IExtractCore iExtractCore;

    @Override
    public ImplCodeDto getImplCode() {
        // The first argument is the implementation code this class is known by; the second is its
        // display label.
        return new ImplCodeDto("defaultExtractInterface", "提取项默认查询接口");
    }

    @Override
    public List<ExtractItemVo> getExtractItem(ExtractItemQueryDto queryDto) {
        if (iExtractCore == null) {
            throw new BusinessException("提取项查询接口【IExtractCore】未注入，不能查询");
        }
        // Only tag, name and data type are passed on to the core query; no other filter is set
        // here.
        ExtractItemQuery query = new ExtractItemQuery();
        query.setTag(queryDto.getTag());
        query.setName(queryDto.getExtractItemName());
        query.setReturnType(queryDto.getExtractItemDatatype());
        // The mapped list keeps the core's order and size, so an empty core result gives an empty
        // list.
        List<ExtractItemDto> extractItems = iExtractCore.getExtractItemList(query);
        List<ExtractItemVo> vos = new ArrayList<>();
        extractItems.forEach(dto -> {
            ExtractItemVo vo = new ExtractItemVo();
            // The core item's code becomes the extract item key that callers use to refer to it.
            vo.setExtractItemKey(dto.getCode());
            vo.setExtractItemName(dto.getName());
            vo.setExtractItemDatatype(dto.getReturnType());
            // A type such as "list.object" matches and gets extendInfo, while a type such as
            // "text" does not, and its extendInfo is left unset.
            if (vo.getExtractItemDatatype().contains("object")) {
                vo.setExtendInfo(getExtendInfo(vo.getExtractItemDatatype()));
            }
            vos.add(vo);
        });
        return vos;
    }

    /**
     * Builds a JSON object with a fixed model id, name and data type "list.object", plus a
     * "properties" array whose entries each give an attribute's id, name, code, type and data
     * type.
     */
    public String getExtendInfo(String extractItemDatatype) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("modelId", 855494652395266049L);
        jsonObject.put("modelName", "图纸信息");
        jsonObject.put("dataType", "list.object");
        JSONArray array = new JSONArray();
        JSONObject attribute1 = new JSONObject();
        attribute1.put("attributeId", "1");
        attribute1.put("attributeName", "序号");
        attribute1.put("attributeCode", "orderNo");
        attribute1.put("attributeType", "1");
        attribute1.put("attributeDataType", "number");
        array.add(attribute1);
        JSONObject attribute2 = new JSONObject();
        attribute2.put("attributeId", "2");
        attribute2.put("attributeName", "图幅");
        attribute2.put("attributeCode", "PictureFrames");
        attribute2.put("attributeType", "1");
        attribute2.put("attributeDataType", "text");
        array.add(attribute2);
        JSONObject attribute3 = new JSONObject();
        attribute3.put("attributeId", "3");
        attribute3.put("attributeName", "代号");
        attribute3.put("attributeCode", "codeName");
        attribute3.put("attributeType", "1");
        attribute3.put("attributeDataType", "text");
        array.add(attribute3);
        JSONObject attribute4 = new JSONObject();
        attribute4.put("attributeId", "4");
        attribute4.put("attributeName", "名称");
        attribute4.put("attributeCode", "name");
        attribute4.put("attributeType", "1");
        attribute4.put("attributeDataType", "text");
        array.add(attribute4);
        JSONObject attribute5 = new JSONObject();
        attribute5.put("attributeId", "5");
        attribute5.put("attributeName", "总数");
        attribute5.put("attributeCode", "count");
        attribute5.put("attributeType", "1");
        attribute5.put("attributeDataType", "number");
        array.add(attribute5);
        JSONObject attribute6 = new JSONObject();
        attribute6.put("attributeId", "6");
        attribute6.put("attributeName", "总数");
        attribute6.put("attributeCode", "count");
        attribute6.put("attributeType", "1");
        attribute6.put("attributeDataType", "number");
        array.add(attribute6);
        // The attribute array is attached under "properties" only after all entries are added, and
        // the whole object is then serialized to a JSON string.
        jsonObject.put("properties", array);
        return jsonObject.toJSONString();
    }
}
