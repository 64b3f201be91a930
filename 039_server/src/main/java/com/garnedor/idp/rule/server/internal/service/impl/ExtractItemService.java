/*
 * Gathers the IExtractItemQueryService beans from the Spring context at startup, indexes them by
 * their implementation code string, and sends extract-item queries to the one matching the
 * requested API type. getBeans, run as a @PostConstruct hook after injection, is the only method
 * that fills the shared map; before it runs, both lookup methods see an empty map. A blank type is
 * rejected with a BusinessException, while an unknown type yields an empty list.
 */
package com.garnedor.idp.rule.server.internal.service.impl;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.rule.api.dto.ExtractItemQueryDto;
import com.garnedor.idp.rule.api.service.IExtractItemQueryService;
import com.garnedor.idp.rule.api.vo.ExtractItemQueryVo;
import com.garnedor.idp.rule.api.vo.ExtractItemVo;
import com.garnedor.idp.rule.server.internal.service.IExtractItemService;
import com.garnedor.idp.rule.server.util.RuleBinaryTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

/**
 * @ClassName: ExtractItemService
 * @Description: 抽取项获取服务
 */
@Service("ruleExtractItemService") // "extractItemService" is the field name other parts inject their own extract-item services under
public class ExtractItemService implements IExtractItemService {
    @Resource
    ApplicationContext applicationContext;
    /**
     * Keyed by getImplCode().getImplCode() of each bean; written only in getBeans and read by both
     * lookup methods.
     */
    private final Map<String, IExtractItemQueryService> extractItemApiMap = new HashMap<>();
    /**
     * 获取所有抽取项查询接口
     */
    @Override
    public List<ImplCodeDto> getExtractItemApi() {
        List<ImplCodeDto> apiList = new ArrayList<>();
        // Iteration follows HashMap order, so the returned list has no fixed order, and each
        // registered code appears once.
        for (Map.Entry<String, IExtractItemQueryService> stringIExtractItemServiceEntry : extractItemApiMap.entrySet()) {
            apiList.add(stringIExtractItemServiceEntry.getValue().getImplCode());
        }
        return apiList;
    }

    /**
     * 查询所有抽取项
     */
    @Override
    public List<ExtractItemVo> getExtractItem(ExtractItemQueryVo extractItemVo) {
        // 接口类型不能为空
        if (StringUtils.isBlank(extractItemVo.getApiType())) {
            throw new BusinessException(RuleBinaryTree.float_(""));
        }

        // An unrecognized type is not an error: it falls through to the empty list below.
        if (extractItemApiMap.containsKey(extractItemVo.getApiType())) {
            ExtractItemQueryDto extractItemQueryDto = new ExtractItemQueryDto();
            return extractItemApiMap.get(extractItemVo.getApiType()).getExtractItem(extractItemQueryDto);
        }
        return new ArrayList<>();
    }

    @PostConstruct
    public void getBeans(){
        // If two beans report the same code, the one visited later replaces the earlier in the
        // map.
        for (Map.Entry<String, IExtractItemQueryService> stringIExtractItemServiceEntry : applicationContext.getBeansOfType(IExtractItemQueryService.class).entrySet()) {
            extractItemApiMap.put(stringIExtractItemServiceEntry.getValue().getImplCode().getImplCode(), stringIExtractItemServiceEntry.getValue());
        }
    }
}
