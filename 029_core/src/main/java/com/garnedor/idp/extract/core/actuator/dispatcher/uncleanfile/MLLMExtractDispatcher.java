/*
 * Turns a PDF or image into a list of base64 page images and hands that one list to all
 * MLLMExtractor-qualified extractors, so every extraction item for a file works from the same
 * pages. beforeHandle takes the largest page count configured on items whose type matches one of
 * these extractors, or 3 if none is set. It then renders that many leading PDF pages at the
 * configured DPI, or wraps a single image as page 1. An empty result aborts with IDPExcepttion.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.uncleanfile;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigDocMarkTemplate;
import com.garnedor.idp.extract.core.util.Pdf2ImgUtil;
import com.garnedor.idp.extract.core.actuator.Extractor;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.extractconfig.nlp.NlpChatConfig;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel1Enum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 多模态大模型提取分配器,单文件所有提取配置统一发送解析
 * </p>
 *
 */
@Component
public class MLLMExtractDispatcher extends AbstractUncleanFileExtractDispatcher<List<ConfigDocMarkTemplate>> {
    private final static Logger log = LoggerFactory.getLogger(MLLMExtractDispatcher.class);
    /**
     * Besides being returned by getExtractors, this list decides in beforeHandle which extraction
     * items count toward the page limit.
     */
    @Autowired
    @Qualifier("MLLMExtractor")
    private List<Extractor<List<ConfigDocMarkTemplate>>> extractors;


    /**
     * Rendering resolution for PDF pages, taken from property img.dpi, with 96 when unset.
     */
    @Value("${img.dpi:96}")
    private int dpi;

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel2Enum.MLLM.getCode(), GroupLevel2Enum.MLLM.getName(),5);
    }

    @Override
    public boolean support(FileBytesInfo fileBytesInfo) {
        //只能支持pdf、jpeg、png、jpg
        DocFormat docFormat = fileBytesInfo.getDocFormat();
        // Office formats are rejected here because beforeHandle can only render PDFs or encode
        // images.
        if (docFormat == DocFormat.PDF || docFormat == DocFormat.JPEG || docFormat == DocFormat.PNG || docFormat == DocFormat.JPG) {
            return true;
        }
        return false;
    }
    @Override
    public ImplCodeDto belongImplCodeDto() {
        return GroupLevel1Enum.LLM_PARSE.implCodeDto();
    }

    @Override
    public List<Extractor<List<ConfigDocMarkTemplate>>> getExtractors() {

        return extractors;
    }

    @Override
    public List<ConfigDocMarkTemplate> beforeHandle(FileBytesInfo bytesInfo, List<ExtractItemDto> extractItemDtoList) {
        // 先获取配置的最大页码，未配置时默认只解析pdf前3页，超出的页面不发送大模型
        log.info(JsonInfo.assert_(""));

        List<ConfigDocMarkTemplate> allImgData = new ArrayList<>();

        // Holds the largest positive page count set on any matching item; 0 means none was set.
        int maxPage = 0;
        for (ExtractItemDto extractItemDto : extractItemDtoList) {
            List<ExtractTypeInfo> extractTypeInfoList = extractItemDto.getTypeInfoList();
            for (ExtractTypeInfo extractTypeInfo : extractTypeInfoList) {
                for (Extractor<List<ConfigDocMarkTemplate>> extractor : extractors) {
                    // An item counts only when its extract type equals some injected extractor's
                    // impl code. break stops at the first matching extractor, so each item's
                    // config is read at most once.
                    if(extractor.implCodeDto().getImplCode().equals(extractTypeInfo.getExtractType())){
                        // 获取当前提取项配置
                        NlpChatConfig nlpChatConfig = extractTypeInfo.extractConfig(NlpChatConfig.class);
                        // Zero or negative page numbers are ignored; items set to 2 and 5 give
                        // maxPage 5.
                        if(nlpChatConfig.getPageNum() > 0){
                            maxPage = Math.max(maxPage, nlpChatConfig.getPageNum());
                        }
                        break;
                    }
                }
            }
        }
        // With no usable page count configured, only the first three pages are sent.
        if (maxPage == 0){
            maxPage = 3;
        }
        // Builds zero-based page indexes 0 to maxPage-1; for maxPage 3 the list is [0, 1, 2].
        List<Integer> pageList = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < maxPage; i++) {
            pageList.add(index++);
        }

        //根据fileInfo中的数据转为图片base64字符，图片则直接编码本身数据
        DocFormat docFormat = bytesInfo.getDocFormat();
        if (docFormat == DocFormat.PDF) {
            // The page list and dpi go to Pdf2ImgUtil, whose result replaces the empty list and is
            // checked for null or emptiness below.
            allImgData = Pdf2ImgUtil.pdf2ImageBase64(bytesInfo,dpi,pageList,true);
        }
        else if (docFormat == DocFormat.PNG || docFormat == DocFormat.JPG || docFormat == DocFormat.JPEG) {
            Base64.Encoder encoder = Base64.getEncoder();
            // Images are not rendered or limited by maxPage: the whole file is base64-encoded
            // behind a prefix from ConverterManager.super_.
            String imgBase64 = ConverterManager.super_("") + encoder.encodeToString(bytesInfo.getFileBytes());
            ConfigDocMarkTemplate imgData = new ConfigDocMarkTemplate();
            // A single image is always reported as page 1.
            imgData.setCurrentPage(1);
            imgData.setImgBase64(imgBase64);
            allImgData.add(imgData);
        }

        // Covers both a null and an empty render result. It logs the file name and ID and throws
        // instead of returning an empty list.
        if (allImgData == null || allImgData.isEmpty()) {
            log.error(JsonInfo.assert_("") + bytesInfo.getFileName() + ConverterManager.super_("") + bytesInfo.getFileId());
            throw new IDPExcepttion(JsonInfo.assert_(""));
        }
        return allImgData;
    }

}
