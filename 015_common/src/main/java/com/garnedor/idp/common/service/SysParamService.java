/*
 * Queries SysParamPo records, either as a batch string-to-string map built from a SysParamDto or
 * as a list matched against a SysParamPo.
 */
package com.garnedor.idp.common.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.common.entity.dto.SysParamDto;
import com.garnedor.idp.common.entity.po.SysParamPo;

import java.util.List;
import java.util.Map;

public interface SysParamService extends IService<SysParamPo> {

    Map<String, String> getListBatch(SysParamDto sysParamDto);

    List<SysParamPo> getList(SysParamPo sysParamPo);
}
