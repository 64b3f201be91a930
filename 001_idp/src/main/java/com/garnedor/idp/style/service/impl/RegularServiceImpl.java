/*
 * Lists Regular rows through MyBatis-Plus. When the request gives a non-blank regularSource, the
 * query keeps only rows with that source, oldest first by createTime. Otherwise the query has no
 * conditions and returns every row in database order.
 */
package com.garnedor.idp.style.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.style.api.service.IRegularService;
import com.garnedor.idp.style.entity.dto.RegDto;
import com.garnedor.idp.style.entity.po.Regular;
import com.garnedor.idp.style.mapper.RegularMapper;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * @Description: 正则表达式 Service实现类
 */
@Service
public class RegularServiceImpl extends ServiceImpl<RegularMapper, Regular> implements IRegularService {
    @Override
    public List<Regular> list(RegDto RegDto){
        LambdaQueryWrapper<Regular> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // isNotBlank treats null, empty and whitespace-only sources alike, so all three fall
        // through to the unfiltered query. The DTO itself must not be null.
        if(StringUtils.isNotBlank(RegDto.getRegularSource())){
            lambdaQueryWrapper.eq(Regular::getRegularSource,RegDto.getRegularSource());
            lambdaQueryWrapper.orderByAsc(Regular::getCreateTime);
        }
        return this.list(lambdaQueryWrapper);
    }
}
