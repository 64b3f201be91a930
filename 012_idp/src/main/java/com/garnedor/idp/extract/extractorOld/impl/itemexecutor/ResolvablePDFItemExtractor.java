/*
 * Extracts items from a PDF supplied as raw bytes, in two steps. before loads the bytes with
 * PDFBox and parses them into a ContentPojo with table detection, returning null if loading fails.
 * extract then either builds one record per item when parsing failed, or narrows each item to its
 * PDF extract types and delegates to the parent extractor.
 */
package com.garnedor.idp.extract.extractorOld.impl.itemexecutor;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.pdfparser.core.PdfParser;
import com.garnedor.idp.common.pdfparser.pojo.ContentPojo;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.enums.ItemExtractorEnum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * 程序化 PDF 抽取 实现类
 *
 */
public class ResolvablePDFItemExtractor extends AbstractItemExtractor<FileBytesInfo, ContentPojo> {

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(ItemExtractorEnum.PDF.getImplCode(), ItemExtractorEnum.PDF.getImplName());
    }

    /**
     * Runs the parent initialisation once the container has constructed this bean.
     */
    @PostConstruct
    @Override
    public void init() {
        super.init();
    }

    /**
     * 将 pdf 文件转换为 ContentPojo
     *
     * @param bytesInfo 原文字节信息
     * @return ContentPojo
     */
    @Override
    public ContentPojo before(FileBytesInfo bytesInfo) {
        try {
            PDDocument pdDocument = PDDocument.load(bytesInfo.getFileBytes());
            return PdfParser.parsingUnTaggedPdfWithTableDetection(pdDocument, true);
        } catch (IOException e) {
            // A null result marks a failed load, and extract checks for it.
            return null;
        }
    }

    /**
     * 执行抽取逻辑
     *
     * @param pdfInfo     解析后的pdf文件内容
     * @param itemDtoList 抽取项列表
     * @return 抽取内容列表
     */
    @Override
    public List<ExtractRecord> extract(ContentPojo pdfInfo, List<ExtractItemDto> itemDtoList) {
        // When parsing failed, each item still gets one record from extractRecord, in input order,
        // with no type filtering.
        if (pdfInfo == null) {
            List<ExtractRecord> resultList = new ArrayList<>();
            for (ExtractItemDto dto : itemDtoList) {
                ExtractRecord record = extractRecord(dto);
                resultList.add(record);
            }
            return resultList;
        }
        List<ExtractItemDto> wordItemDtos = new ArrayList<>();
        for (ExtractItemDto dto : itemDtoList) {
            List<ExtractTypeInfo> relevancyList = dto.getTypeInfoList();

            // Keeps only the type infos whose level-3 extract type belongs to the PDF level-2
            // group.
            List<ExtractTypeInfo> excelTypeRelevancyList = relevancyList.stream()
                    .filter(typeInfo -> GroupLevel2Enum.PDF.equals(GroupLevel3Enum.get(typeInfo.getExtractType()).getLevel2Enum())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(excelTypeRelevancyList)) {
                // Replaces the item's own list in place, so callers holding this dto see the
                // narrowed list.
                dto.setTypeInfoList(excelTypeRelevancyList);
                wordItemDtos.add(dto);
            }
        }
        // Items left with no PDF types are never passed to the parent.
        return super.extract(pdfInfo, wordItemDtos);
    }
}
