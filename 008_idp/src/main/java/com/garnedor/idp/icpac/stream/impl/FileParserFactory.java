/*
 * Registry of file parsers keyed by a string. Each subclass instance registers itself while it is
 * being constructed, and callers later look up a parser by key.
 */
package com.garnedor.idp.icpac.stream.impl;

import com.garnedor.idp.icpac.stream.IFileParser;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件解析
 */
public abstract class FileParserFactory implements IFileParser {

    private static final Logger log = LoggerFactory.getLogger(FileParserFactory.class);

    public final static String WORD_FILE = "word";
    public final static String COMMON_FILE = "common";
    public final static String EXCEL_FILE = "excel";

    public FileParserFactory(String key) {
        register(key, this);
    }


    private static Map<String, IFileParser> fileParserMap = new HashMap<>();
    // 注册文件服务
    public static void register(String key, IFileParser fileParser){
        // The map is static and shared by all subclasses, so a second registration under the same
        // key replaces the first.
        fileParserMap.put(key, fileParser);
    }

    // 根据文件格式获取文件服务
    public static IFileParser get(String key) {
        // Returns null when nothing was registered under the key.
        return fileParserMap.get(key);
    }
}
