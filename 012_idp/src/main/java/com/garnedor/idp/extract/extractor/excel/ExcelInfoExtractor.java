/*
 * Turns each uploaded file's bytes into an ExcelInfo by handing it to ReadExcelUtil. It is
 * registered as a Spring service, and init reports the FILE_BYTES_INFO code as input and
 * EXCEL_INFO as output, which matches its generic types.
 */
package com.garnedor.idp.extract.extractor.excel;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.ExtractorIntiInfo;
import com.garnedor.idp.extract.domain.config.Config;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.AbstractExtractor;
import com.garnedor.idp.extract.util.ReadExcelUtil;
import com.garnedor.idp.extract.util.entity.ExcelInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ExcelInfoExtractor extends AbstractExtractor<FileBytesInfo, ExcelInfo, Config> {

    @Override
    public ExtractorIntiInfo init() {
        return new ExtractorIntiInfo(ExtractorEnum.FILE_BYTES_INFO.getCode(), ExtractorEnum.EXCEL_INFO.getCode());
    }

    /**
     * Produces one result per input file in input order, so the output list is the same size as
     * the input; the config is never consulted.
     */
    @Override
    public List<ExcelInfo> extract(List<FileBytesInfo> fileBytesInfoList, Config config) {
        List<ExcelInfo> excelInfoList = new ArrayList<>();
        for (FileBytesInfo fileBytesInfo : fileBytesInfoList) {
            excelInfoList.add(ReadExcelUtil.getExcelInfo(fileBytesInfo));
        }
        return excelInfoList;
    }
}
