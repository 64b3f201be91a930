package com.garnedor.idp.style.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.style.entity.dto.RegDto;
import com.garnedor.idp.style.entity.po.Regular;

import java.util.List;

/**
 * <p>
 * 正则 服务类
 * </p>
 *
 */
public interface IRegularService extends IService<Regular> {

    /**
     * 获取符合条件的正则列表
     *
     * @param regDto
     * @return
     */
    List<Regular> list(RegDto regDto);

}
