/*
 * Parses each file's bytes into an ExcelInfo with ReadExcelUtil and hands the list to carrier.
 * outPut keeps the info list and the location list the same length and order, one empty Location
 * per file, so index i in both refers to input file i. The ExcelInfo output is the input type of
 * the sheet extractor.
 */
package com.garnedor.idp.extract.extractor.defaults.excel;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.util.docparse.ReadExcelUtil;
import com.garnedor.idp.extract.domain.config.excel.ExcelInfoConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.params.annotation.Extractor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * excel提取器，从FileBytesInfo 提取 ExcelInfo
 *
 */
@Service
@Extractor(group = ExtractorGroupEnum.DOCUMENT_PARSE, name = "", order = 1)
public class ExcelInfoExtractor extends AbstractDefaultExtractor<FileBytesInfo, ExcelInfo, ExcelInfoConfig>{


    @Override
    public Class<ExcelInfo> outputClass() {
        return ExcelInfo.class;
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.EXCEL_INFO;
    }


    @Override
    public ExtractorCarrier<ExcelInfo> outPut(List<FileBytesInfo> input, ExcelInfoConfig config) {
        List<ExcelInfo> infoList = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        for (FileBytesInfo fileBytesInfo : input) {
            // Results follow input order and an empty input gives two empty lists; there is no
            // catch, so an exception from ReadExcelUtil stops the whole batch.
            infoList.add(ReadExcelUtil.getExcelInfo(fileBytesInfo));
            // This Location carries no coordinates; it only keeps the two lists aligned.
            locations.add(new Location());
        }
        return carrier(infoList, locations);
    }
}
