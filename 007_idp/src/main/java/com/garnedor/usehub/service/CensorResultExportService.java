package com.garnedor.usehub.service;

import com.garnedor.usehub.dto.CensorResultExportRequestDto;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * 审查结果导出
 */
public interface CensorResultExportService {

    /**
     * 将审查结果导出为Excel写入响应
     *
     * @return 导出文件的路径
     */
    String exportCensorResult(HttpServletResponse response, CensorResultExportRequestDto censorResultExportRequestDto) throws IOException;
}
