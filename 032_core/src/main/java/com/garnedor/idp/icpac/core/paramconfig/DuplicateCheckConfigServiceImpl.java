/*
 * Implements config lookup and upsert on the code column, using MyBatis-Plus lambda query
 * wrappers.
 */
package com.garnedor.idp.icpac.core.paramconfig;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckConfig;
import com.garnedor.idp.icpac.core.paramconfig.mapper.DuplicateCheckConfigMapper;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckConfigServiceImpl extends ServiceImpl<DuplicateCheckConfigMapper, DuplicateCheckConfig>
        implements DuplicateCheckConfigService {

    @Resource
    private DuplicateCheckConfigMapper mapper;

    @Override
    public DuplicateCheckConfig getConfigByCode(String code) {
        LambdaQueryWrapper<DuplicateCheckConfig> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckConfig::getCode,code);
        // getOne yields null when no row has this code. Both setConfig below and
        // DefaultParamConfig treat null as "not stored".
        return this.getOne(wrapper);
    }

    @Override
    public void setConfig(String code, String content) {
        DuplicateCheckConfig updateObj = new DuplicateCheckConfig();
        updateObj.setCode(code);
        updateObj.setContent(content);
        DuplicateCheckConfig config = this.getConfigByCode(code);
        if(config == null){
            this.save(updateObj);
        }else{
            updateObj.setId(config.getId());
            this.updateById(updateObj);
        }
    }
}
