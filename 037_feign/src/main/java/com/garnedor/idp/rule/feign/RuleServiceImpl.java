/*
 * Implements IRuleService by forwarding calls to the rule-engine Feign client with the shared
 * 60-second options and unpacking the ApiResponse envelope. Each remote-backed method follows one
 * pattern. A reply code of 10000 counts as success, and its data is returned as received with no
 * null check. Any other code raises BusinessException, whose message is RuleController.decode's
 * result followed by the remote msg. Some methods adapt their arguments first: queryRuleParam
 * builds a query object from an id, and executeRuleLib wraps one library in a list. Exceptions
 * thrown by the Feign call itself are not caught here.
 */
package com.garnedor.idp.rule.feign;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.RuleExecuteItemVo;
import com.garnedor.idp.rule.api.vo.RuleExecuteLibVo;
import com.garnedor.idp.rule.api.vo.RuleItemGroupQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemRecordVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleLibQueryVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 自定义规则引擎微服务实现
 * </p>
 */
@Service
public class RuleServiceImpl implements IRuleService {
    /**
     * Proxy that OpenFeign builds from IRuleServiceFeign; every remote call in this class goes
     * through it.
     */
    @Resource
    private IRuleServiceFeign ruleServiceFeign;

    /**
     * 查询规则库树接口
     *
     * @param ruleLibQueryVo 规则库查询对象
     * @return 结果
     */
    public List<RuleLibVo> queryRuleLibTree(RuleLibQueryVo ruleLibQueryVo) {
        // Posts to /lib/tree; on success the tree list is returned as the remote side built it.
        ApiResponse<List<RuleLibVo>> apiResponse = ruleServiceFeign.queryRuleLibTree(ruleLibQueryVo, IRuleServiceFeign.OPTIONS);
        // Only 10000 counts as success; every other code, whatever it means remotely, goes to the
        // exception branch.
        if (apiResponse.getCode() == 10000) {
            List<RuleLibVo> list = apiResponse.getData();
            return list;
        } else {
            // The remote msg is appended so the caller sees the engine's own error text; a null
            // msg is concatenated as the text null.
            throw new BusinessException(RuleController.decode("") + apiResponse.getMsg());
        }
    }

    /**
     * 规则执行接口
     *
     * @param ruleExecuteItemVo 规则VO
     * @return 结果
     */
    @Override
    public List<RuleItemRecordVo> executeRuleItems(RuleExecuteItemVo ruleExecuteItemVo) {
        // Blocks until the engine replies or the 60-second read limit in OPTIONS runs out.
        ApiResponse<List<RuleItemRecordVo>> apiResponse = ruleServiceFeign.executeRuleItem(ruleExecuteItemVo, IRuleServiceFeign.OPTIONS);
        if (apiResponse.getCode() == 10000) {
            // A 10000 reply with no data returns null here, so callers must handle that case.
            List<RuleItemRecordVo> list = apiResponse.getData();
            return list;
        } else {
            throw new BusinessException(RuleController.decode("") + apiResponse.getMsg());
        }
    }

    /**
     * 查询规则执行记录接口
     *
     * @param ruleItemRecordVo 规则执行记录VO
     * @return 结果
     */
    @Override
    public List<RuleItemRecordVo> queryRuleItemRecord(RuleItemRecordVo ruleItemRecordVo) {
        ApiResponse<List<RuleItemRecordVo>> apiResponse = ruleServiceFeign.getRuleItemRecord(ruleItemRecordVo, IRuleServiceFeign.OPTIONS);
        if (apiResponse.getCode() == 10000) {
            List<RuleItemRecordVo> list = apiResponse.getData();
            return list;
        } else {
            throw new BusinessException(RuleController.decode("") + apiResponse.getMsg());
        }
    }

    /**
     * 查询规则库接口
     *
     * @param ruleLibQueryVo 规则库查询对象
     * @return 结果
     */
    @Override
    public Page<RuleLibVo> queryRuleLib(RuleLibQueryVo ruleLibQueryVo) {
        ApiResponse<Page<RuleLibVo>> apiResponse = ruleServiceFeign.queryRuleLib(ruleLibQueryVo, IRuleServiceFeign.OPTIONS);
        if (apiResponse.getCode() == 10000) {
            Page<RuleLibVo> pages = apiResponse.getData();
            return pages;
        } else {
            throw new BusinessException(RuleController.decode("") + apiResponse.getMsg());
        }
    }

    /**
     * 查询规则库参数
     *
     * @return 查询参数
     */
    @Override
    public Map<String, String> queryRuleParam(Long libId) {
        // The remote endpoint takes a query object, so the library id goes into a fresh
        // RuleItemQueryVo whose other fields keep their defaults; a null libId is sent as is.
        RuleItemQueryVo vo = new RuleItemQueryVo();
        vo.setId(libId);
        ApiResponse<Map<String, String>> apiResponse = ruleServiceFeign.queryRuleParam(vo, IRuleServiceFeign.OPTIONS);
        if (apiResponse.getCode() == 10000) {
            Map<String, String> map = apiResponse.getData();
            return map;
        } else {
            throw new BusinessException(RuleController.decode("") + apiResponse.getMsg());
        }
    }

    public List<RuleLibVo> queryRuleLibGroup(RuleLibQueryVo ruleLibQueryVo) {
        return null;
    }

    public List<RuleLibVo> queryRuleItemGroup(RuleItemGroupQueryVo query) {
        // Posts to /lib/queryRuleItemGroup and on success returns the libraries grouped by rule
        // item directly.
        ApiResponse<List<RuleLibVo>> apiResponse = ruleServiceFeign.queryItemGroup(query, IRuleServiceFeign.OPTIONS);
        if (apiResponse.getCode() == 10000) {
            return apiResponse.getData();
        } else {
            throw new BusinessException(RuleController.decode("") + apiResponse.getMsg());
        }
    }

    public List<RuleItemRecordVo> executeRuleLib(RuleExecuteLibVo ruleExecuteLibVo) {
        // The remote /execute/libs endpoint takes a list, so the single library is wrapped in a
        // one-element list; a null argument becomes a list holding null.
        List<RuleExecuteLibVo> list = new ArrayList<>();
        list.add(ruleExecuteLibVo);
        ApiResponse<List<RuleItemRecordVo>> apiResponse = ruleServiceFeign.executeRuleLib(list, IRuleServiceFeign.OPTIONS);
        if (apiResponse.getCode() == 10000) {
            return apiResponse.getData();
        } else {
            throw new BusinessException(RuleController.decode("") + apiResponse.getMsg());
        }
    }

    public void importExtract(Object data, String groupId) {

    }

    public List<ExtractItemInfoDto> queryRuleLibParam(List<Long> libIds) {
        return Collections.emptyList();
    }

    @Nullable
    public Object getExportDataByLibIds(List<Long> ruleLibIds) {
        return null;
    }

    @Override
    public Page<RuleItemVo> queryRuleItem(RuleItemQueryVo ruleItemQueryVo) {
        // The remote Page is returned unchanged, so its paging fields are exactly those in the
        // engine's response.
        ApiResponse<Page<RuleItemVo>> apiResponse = ruleServiceFeign.queryRuleItem(ruleItemQueryVo, IRuleServiceFeign.OPTIONS);
        if (apiResponse.getCode() == 10000) {
            Page<RuleItemVo> pages = apiResponse.getData();
            return pages;
        } else {
            throw new BusinessException(RuleController.decode("") + apiResponse.getMsg());
        }
    }
}
