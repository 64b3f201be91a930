package com.garnedor.idp.icpac.doccontrast.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.doccontrast.entity.po.ZnysAbilityExtractElementNotUseOcr;
import com.garnedor.idp.icpac.doccontrast.mapper.ZnysAbilityExtractElementNotUseOcrMapper;
import com.garnedor.idp.icpac.doccontrast.service.IZnysAbilityExtractElementNotUseOcrService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class ZnysAbilityExtractElementNotUseOcrServiceImpl extends ServiceImpl<ZnysAbilityExtractElementNotUseOcrMapper, ZnysAbilityExtractElementNotUseOcr> implements IZnysAbilityExtractElementNotUseOcrService {

}
