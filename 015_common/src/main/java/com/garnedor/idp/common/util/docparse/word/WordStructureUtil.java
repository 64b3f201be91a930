package com.garnedor.idp.common.util.docparse.word;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordStructureInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import lombok.extern.slf4j.Slf4j;

/**
 * Word结构信息提取工具抽象类
 * 定义Word文档结构信息提取的抽象方法，为不同实现提供统一接口
 */
@Slf4j
public abstract class WordStructureUtil {

    /** 表格特殊字符标记，用于标识表格内容 */
    protected final static String TABLE_SPECIAL_CHARACTERS = "";
    
    /**
     * 从输入流和文件名获取Word文档结构信息
     * @param inputStream Word文档输入流
     * @param fileBaseName 文件名称
     * @return WordInfo 包含文档结构信息的对象
     */
    public abstract WordInfo getWordInfo(InputStream inputStream, String fileBaseName);

    /**
     * 从文件字节信息对象获取文档结构信息
     * 便捷方法，将FileBytesInfo转换为输入流并调用基础方法
     * @param fileInfo 包含文件字节和名称的对象
     * @return WordInfo 包含文档结构信息的对象
     */
    // ========== 扩展方法，从FileBytesInfo获取Word信息 ==========
    
    public WordInfo getWordInfo(FileBytesInfo fileInfo){
        return getWordInfo(new ByteArrayInputStream(fileInfo.getFileBytes()), fileInfo.getFileName());
    }

    /**
     * 从文件字节信息对象获取文档结构信息(指定样式）
     * 便捷方法，将FileBytesInfo转换为输入流并调用基础方法
     * @param fileInfo 包含文件字节和名称的对象
     * @return WordStructureInfo 包含文档结构信息的对象
     */
    public WordStructureInfo getWordInfoForStyle(FileBytesInfo fileInfo){
        return getWordInfoForStyle(new ByteArrayInputStream(fileInfo.getFileBytes()), fileInfo.getFileName());
    }

    /**
     * 从输入流和文件名获取Word文档结构信息(指定样式）
     * @param inputStream Word文档输入流
     * @param fileBaseName 文件名称
     * @return WordStructureInfo 包含文档结构信息的对象
     */
    public abstract WordStructureInfo getWordInfoForStyle(InputStream inputStream, String fileBaseName);

}
