/*
 * Runs OCR on uploaded files through the injected OcrServer. init pairs the FILE_BYTES_INFO input
 * code with the OCR_INFO output code, and extract asks the server once for each file.
 */
package com.garnedor.idp.extract.extractor.ocr;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.ExtractorIntiInfo;
import com.garnedor.idp.extract.domain.config.Config;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.AbstractExtractor;
import com.garnedor.idp.extract.thirdpartapi.OcrServer;
import com.garnedor.idp.extract.util.entity.OcrInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OcrInfoExtractor extends AbstractExtractor<FileBytesInfo, OcrInfo, Config> {

    /**
     * Spring sets this by field injection after construction, so it is still null while the
     * constructor runs.
     */
    @Autowired
    private OcrServer server;

    public OcrInfoExtractor() {
    }

    @Override
    public ExtractorIntiInfo init() {
        return new ExtractorIntiInfo(ExtractorEnum.FILE_BYTES_INFO.getCode(),ExtractorEnum.OCR_INFO.getCode());
    }

    /**
     * Runs sequentially and returns one OcrInfo per file in input order. The config is unused, and
     * an exception from the server ends the whole batch.
     */
    @Override
    public List<OcrInfo> extract(List<FileBytesInfo> fileBytesInfoList, Config config) {
        List<OcrInfo> ocrInfoList = new ArrayList<>();
        for (FileBytesInfo fileBytesInfo : fileBytesInfoList) {
            ocrInfoList.add(server.getOcrInfo(fileBytesInfo));
        }
        return ocrInfoList;
    }


}
