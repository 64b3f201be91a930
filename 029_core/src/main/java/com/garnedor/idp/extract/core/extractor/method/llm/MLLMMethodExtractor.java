/*
 * Turns an uploaded PDF or image file into a list of base64 page images, then runs every
 * configured extraction task against those images in parallel. `before` picks how many leading
 * pages to render from the largest page number set in the tasks' `NlpChatConfig`, defaulting to
 * three. It renders a PDF through `Pdf2ImgUtil` or wraps a PNG/JPG/JPEG file as one page, and
 * throws if nothing came out. `extract` hands each task to the channel extractor registered for
 * its extract type on a shared thread pool. It collects one `ExtractRecord` per task, whether the
 * task succeeded or failed, and waits on a latch before returning. `supportInputParam` accepts
 * exactly the four formats that `before` can turn into images.
 */
package com.garnedor.idp.extract.core.extractor.method.llm;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.threepartapi.rag.IKnowledgeBaseServer;
import com.garnedor.idp.common.util.file.DocumentFormatDetector;
import com.garnedor.idp.extract.core.api.IChannelExtractor;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.method.AbstractMethodExtractor;
import com.garnedor.idp.extract.core.util.Pdf2ImgUtil;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.nlp.NlpChatConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigDocMarkTemplate;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MLLMMethodExtractor extends AbstractMethodExtractor<FileBytesInfo,List<ConfigDocMarkTemplate>>{

    private static final Logger log = LoggerFactory.getLogger(MLLMMethodExtractor.class);

    /**
     * Resolution for rendering PDF pages; it falls back to 96 when the `img.dpi` property is not
     * set.
     */
    @Value("${img.dpi:96}")
    private int dpi ;//文件转图片dpi

    @Autowired
    private IKnowledgeBaseServer server;

    @Override
    public String belongExtractorImplCode() {
        // Reports the level-1 group that MNLP belongs to, so this extractor is registered under
        // that parent code.
        return GroupLevel2Enum.MNLP.getLevel1Enum().getCode();
    }

    @Override
    public List<ConfigDocMarkTemplate> before(FileBytesInfo bytesInfo, List<ExtractItemDto> itemList) {
        //获取多模理大模型所有抽取项配置的页码 提取最大页码 若为0 赋值3页码
        //将pdf转为图片传入大模型中
        //未指定配置的页码 取前3页
        log.info(JsonInfo.abstract_(""));
        List<ConfigDocMarkTemplate> imgs = new ArrayList<>();
        // `maxPage` ends up as the largest positive `pageNum` over every type info of every item;
        // zero or negative values are ignored. For example, tasks set to 2 and 5 give 5, and no
        // positive setting gives 3.
        int maxPage = 0;
        List<Integer> pages = new ArrayList<>();
        for(ExtractItemDto itemDto:itemList){
            for(ExtractTypeInfo info:itemDto.getTypeInfoList()){
                NlpChatConfig config = info.extractConfig(NlpChatConfig.class);
                if (config.getPageNum() > 0){
                    maxPage = Math.max(maxPage,config.getPageNum());
                }
            }
        }
        if (maxPage == 0){
            maxPage = 3;
        }
        int page = 0;
        // Fills `pages` with 0 up to `maxPage - 1`, so a `maxPage` of 3 gives [0, 1, 2].
        for(int i = 0;i<maxPage ;i++){
            pages.add(page++);
        }
        // The format is detected from both the bytes and the file name. Any format other than PDF
        // or the three image types leaves `imgs` empty, which triggers the exception below.
        DocFormat docFormat = DocumentFormatDetector.detectDocumentFormat(bytesInfo.getFileBytes(), bytesInfo.getFileName());
        if (docFormat == DocFormat.PDF ){
            imgs = Pdf2ImgUtil.pdf2ImageBase64(bytesInfo, dpi, pages, true);
        }else if (docFormat == DocFormat.PNG || docFormat == DocFormat.JPG || docFormat == DocFormat.JPEG){
            Base64.Encoder encoder = Base64.getEncoder();
            // An image file is not rendered: its raw bytes are base64 encoded behind a fixed
            // prefix and returned as a single page numbered 1, whatever `maxPage` is.
            String imgBase64 = RGTableCellDto.public_("") +encoder.encodeToString(bytesInfo.getFileBytes());
            ConfigDocMarkTemplate data = new ConfigDocMarkTemplate();
            data.setCurrentPage(1);
            data.setImgBase64(imgBase64);
            imgs.add(data);
        }

        // The null check also covers a null return from `Pdf2ImgUtil`. With no images, extraction
        // stops here with an `IDPExcepttion` instead of reaching the model.
        if(imgs == null || imgs.isEmpty()){
            log.error(JsonInfo.abstract_("")+bytesInfo.getFileName()+RGTableCellDto.public_("")+bytesInfo.getFileId());
            throw new IDPExcepttion(JsonInfo.abstract_(""));
        }
        return imgs;
    }

    @Override
    public List<ExtractRecord> extract(List<ConfigDocMarkTemplate> imgs, List<ExtractItemDto> itemDtos) {
        //多模态大模型抽取
        log.info(RGTableCellDto.public_(""));
        // Pool threads append records concurrently, so the list must be thread-safe.
        List<ExtractRecord> list = new CopyOnWriteArrayList<>();

        // Without images, no task runs; the caller gets a single record that holds only an error
        // message.
        if (imgs == null || imgs.isEmpty()) {
            ExtractRecord record = new ExtractRecord();
            record.setExtractErrorMsg(JsonInfo.abstract_(""));
            list.add(record);
            return list;
        }
        List<ExtractTypeInfo> typeInfos = new ArrayList<>(); //所有任务
        for (ExtractItemDto rgl : itemDtos) {
            //循环获取所有的任务
            List<ExtractTypeInfo> typeInfoList = rgl.getTypeInfoList();
            // Stamps each type info with its parent item's id so that every record can be traced
            // back to its item; this changes the caller's objects.
            typeInfoList.forEach(info->info.setExtractItemId(rgl.getId()));
            typeInfos.addAll(typeInfoList);
        }
        // The latch count equals the number of tasks, so with no tasks it starts at zero and
        // `await` returns an empty list at once.
        CountDownLatch countDownLatch = new CountDownLatch(typeInfos.size());
        if (CollUtil.isNotEmpty(typeInfos)) {
            for (ExtractTypeInfo ui : typeInfos) {
                ThreadPoolUtil.getInstance().execute(() -> {
                    try {
                        log.info(JsonInfo.abstract_(""),ui.getExtractItemId()+RGTableCellDto.public_("")+ui.getName());
                        NlpChatConfig config = ui.extractConfig(NlpChatConfig.class);
                        // Each task gets the extractor registered for its extract type, and all
                        // tasks read the same image list.
                        IChannelExtractor extractor = CHANNEL_EXTRACTORS.get(ui.getExtractType());
                        //大模型执行抽取
                        ExtractResult result = extractor.execute(imgs, config);
                        log.info(JsonInfo.abstract_(""),ui.getExtractItemId()+RGTableCellDto.public_("")+ui.getName());
                        ExtractRecord record = new ExtractRecord();
                        record.setItemName(ui.getName());
                        record.setObjectId(ui.getCode());
                        record.setExtractItemId(ui.getExtractItemId());
                        record.setResult(JSON.toJSONString(result.getResult()));
                        record.setResultObject(result.getResult());
                        record.setReturnType(result.getReturnType());
                        record.setExtractType(ui.getExtractType());
                        list.add(record);
                    } catch (Exception e) {
                        //异常时将异常信息也抄录
                        log.error(JsonInfo.abstract_(""), ui.getExtractItemId()+RGTableCellDto.public_("")+ui.getName(), e);
                        // Any failure, including in config parsing or the model call, still
                        // produces a record carrying the exception message, so the result holds
                        // one record per task.
                        ExtractRecord record = new ExtractRecord();
                        record.setItemName(ui.getName());
                        record.setObjectId(ui.getCode());
                        record.setExtractItemId(ui.getExtractItemId());
                        record.setExtractType(ui.getExtractType());
                        record.setExtractErrorMsg(e.getMessage());
                        list.add(record);
                    } finally {
                        // Counting down in `finally` lets the latch reach zero even when a task
                        // throws; without it, `await` would block.
                        countDownLatch.countDown();
                    }
                });
            }
        }
        try {
            // Blocks the caller until every task has finished. On interruption the flag is
            // restored and whatever records exist so far are returned.
            countDownLatch.await();
        } catch (InterruptedException e) {
            log.error(RGTableCellDto.public_(""), e);
            Thread.currentThread().interrupt();
        }
        return list;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel2Enum.MNLP.getCode(), GroupLevel2Enum.MNLP.getName(), 2);
    }

    @Override
    public boolean supportInputParam(Object inputParam) {
        // Null input and any type other than `FileBytesInfo` are rejected before format detection
        // runs.
        if (inputParam == null){
            return false;
        }

        if (inputParam instanceof FileBytesInfo) {
            DocFormat docFormat = DocumentFormatDetector.detectDocumentFormat(((FileBytesInfo)inputParam).getFileBytes(), ((FileBytesInfo)inputParam).getFileName());
            if (docFormat != DocFormat.PDF && docFormat != DocFormat.JPEG && docFormat != DocFormat.PNG && docFormat != DocFormat.JPG){
                return false;
            }
            return true;
        }
        return false;

    }
}
