/*
 * Runs a SQL statement taken from the info-extraction config and returns whatever the mapper
 * yields, wrapped as one extraction result. Spring builds it as the "docInfoSQLExtractor" bean and
 * calls init after injection. implCodeDto supplies the code pair that extract uses to tag its
 * result. before does nothing. extract never reads the file bytes argument, so the result depends
 * only on the configured SQL and the database.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.info;

import cn.hutool.core.util.ObjectUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.info.InfoExtractConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;
import com.garnedor.idp.extract.mapper.ExtractRecordMapper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 执行sql的方法，此抽取方式直接执行配置的sql，返回结果
 *
 */
@Component("docInfoSQLExtractor")
public class DocInfoSQLExtractor extends AbstractChannelExtractor<FileBytesInfo, InfoExtractConfig> {

    /**
     * Injected mapper whose docInfoSQLExtractor method executes the cleaned SQL text.
     */
    @Resource
    private ExtractRecordMapper mapper;

    private static final Logger log = LoggerFactory.getLogger(DocInfoSQLExtractor.class);

    @Override
    public void before(FileBytesInfo fileBytesInfo, InfoExtractConfig infoExtractConfig) {
    }

    /**
     * Runs once after construction and injection, and only delegates to the parent init.
     */
    @PostConstruct
    @Override
    public void init() {
        super.init();
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // Pairs the info-extract group code with the name string from RGTableCellDto.instanceof_;
        // extract reuses this pair's implCode to tag its result.
        return new ImplCodeDto(GroupLevel3Enum.INFO_EXTRACT.getCode(), RGTableCellDto.instanceof_(""));
    }

    @Override
    public List<ExtractResult> extract(FileBytesInfo fileBytesInfo, InfoExtractConfig infoExtractConfig) {
        log.info(RGTableCellDto.instanceof_(""));
        // With no SQL configured this list is returned empty, not null.
        List<ExtractResult> extractResultList = new ArrayList<>();
        //获取解析的sql结果
        if (ObjectUtil.isNotNull(infoExtractConfig.getExtractSQL())) {
            // Each replaceAll treats its RGTableCellDto.instanceof_ string as a regular expression
            // and deletes every match, and each pass works on the output of the one before.
            String patternSQL = infoExtractConfig.getExtractSQL().replaceAll(RGTableCellDto.instanceof_(""), "").replaceAll(RGTableCellDto.instanceof_(""), "")
                    .replaceAll(RGTableCellDto.instanceof_(""), "");
            // The mapper result is kept as a plain Object in whatever shape the query produces; a
            // null result is still wrapped and added below.
            Object res = mapper.docInfoSQLExtractor(patternSQL);
            extractResultList.add(new ExtractResult(res,
                    ReturnTypeEnum.OBJECT.getKey(),
                    this.implCodeDto().getImplCode()));
        }

        return extractResultList;
    }
}
