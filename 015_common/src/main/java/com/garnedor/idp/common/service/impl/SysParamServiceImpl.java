/*
 * Reads system parameters through the MyBatis-Plus service base over SysParamMapper, either as a
 * key-to-value map for a list of keys or as rows matching an example entity.
 */
package com.garnedor.idp.common.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.entity.dto.SysParamDto;
import com.garnedor.idp.common.entity.po.SysParamPo;
import com.garnedor.idp.common.mapper.SysParamMapper;
import com.garnedor.idp.common.service.SysParamService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 系统参数
 */
@Service
public class SysParamServiceImpl extends ServiceImpl<SysParamMapper, SysParamPo> implements SysParamService {

    /**
     * 按键列表批量获取系统参数，返回 键 -> 值
     */
    @Override
    public Map<String, String> getListBatch(SysParamDto sysParamDto) {
        // LinkedHashMap keeps the order in which rows come back.
        Map<String, String> result = new LinkedHashMap<>();
        // A null request or empty key list returns an empty map without querying, so no empty IN
        // clause is built.
        if (sysParamDto == null || sysParamDto.getParamKeys() == null || sysParamDto.getParamKeys().isEmpty()) {
            return result;
        }
        LambdaQueryWrapper<SysParamPo> query = new LambdaQueryWrapper<>();
        query.in(SysParamPo::getParamKey, sysParamDto.getParamKeys());
        // Keys without a row are absent from the map; if two rows share a key, the later one read
        // wins.
        for (SysParamPo po : this.list(query)) {
            result.put(po.getParamKey(), po.getParamValue());
        }
        return result;
    }

    /**
     * 获取系统参数，非空字段作为相等条件
     */
    @Override
    public List<SysParamPo> getList(SysParamPo sysParamPo) {
        return this.list(new QueryWrapper<>(sysParamPo));
    }
}
