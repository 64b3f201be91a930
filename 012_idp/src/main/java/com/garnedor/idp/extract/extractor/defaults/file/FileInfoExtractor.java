/*
 * Copies each input file's name and format into a new FileInfo, one result per input and in input
 * order. Both extract and outPut run the same copying loop. outPut also wraps the list with the
 * base class carrier helper. Neither method reads the config.
 */
package com.garnedor.idp.extract.extractor.defaults.file;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.domain.config.file.FileInfoConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.extractor.file.FileInfo;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *  文件属性提取器
 * </p>
 *
 */
public class FileInfoExtractor extends AbstractDefaultExtractor<FileBytesInfo, FileInfo, FileInfoConfig> {

    @Override
    public Class<?> outputClass() {
        return FileInfo.class;
    }

    @Override
    protected List<FileInfo> extract(List<FileBytesInfo> fileBytesInfos, FileInfoConfig fileInfoConfig) {
        // The returned list has the same size and order as the input, so an empty input gives an
        // empty list.
        List<FileInfo> fileInfos = new ArrayList<>();
        for (FileBytesInfo fileBytesInfo : fileBytesInfos) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setFileName(fileBytesInfo.getFileName());
            fileInfo.setFileFormat(fileBytesInfo.getFileFormat());
            fileInfos.add(fileInfo);
        }
        return fileInfos;
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.FILE_INFO;
    }

    @Override
    public ExtractorCarrier<FileInfo> outPut(List<FileBytesInfo> input, FileInfoConfig config) {
        List<FileInfo> fileInfos = new ArrayList<>();
        for (FileBytesInfo fileBytesInfo : input) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setFileName(fileBytesInfo.getFileName());
            fileInfo.setFileFormat(fileBytesInfo.getFileFormat());
            fileInfos.add(fileInfo);
        }
        // File attributes record no locations, so the second carrier argument is a new empty list.
        return carrier(fileInfos, new ArrayList<>());
    }
}
