/*
 * Turns raw file bytes into parsed Word documents, the first step of the Word chain. Its input
 * type is FILE_BYTES_INFO and its output is WORD_INFO, which the chapter, paragraph and table
 * extractors take as input. Each FileBytesInfo is handed to ReadWordUtil.getWordInfo on its own.
 */
package com.garnedor.idp.extract.extractor.word;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.ExtractorIntiInfo;
import com.garnedor.idp.extract.domain.config.Config;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.AbstractExtractor;
import com.garnedor.idp.extract.util.ReadWordUtil;
import com.garnedor.idp.extract.util.entity.WordInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Word文件解析抽取器，将文件字节解析为Word信息
 */

@Service
public class WordInfoExtractor extends AbstractExtractor<FileBytesInfo, WordInfo,Config> {

    /**
     * 初始化抽取器信息，此方法中只需创建ExtractorIntiInfo对象，将抽取器输入输出类型code赋值即可
     *
     * @return 抽取器信息 {@link ExtractorIntiInfo}
     */
    @Override
    public ExtractorIntiInfo init() {
        return new ExtractorIntiInfo(
                ExtractorEnum.FILE_BYTES_INFO.getCode(),
                ExtractorEnum.WORD_INFO.getCode()
        );
    }

    /*
     * 扩展方法，自定义抽取器逻辑方法
     *
     * @param fileBytesInfos 输入数据集合 {@link FileBytesInfo}
     * @return 输出数据 List<{@link WordInfo}>
     */
    @Override
    public List<WordInfo> extract(List<FileBytesInfo> fileBytesInfos, Config config) {
        List<WordInfo> result = new ArrayList<>();
        // One WordInfo is added per input file in the same order, so result index i belongs to
        // input index i.
        for (FileBytesInfo fileBytesInfo:fileBytesInfos){
            result.add(ReadWordUtil.getWordInfo(fileBytesInfo));
        }
        return result;
    }

    /**
     * Overrides the post-processing hook to hand back the parsed list unchanged.
     */
    @Override
    public List<WordInfo> after(List<WordInfo> outputs, Config config) {
        return outputs;
    }
}
