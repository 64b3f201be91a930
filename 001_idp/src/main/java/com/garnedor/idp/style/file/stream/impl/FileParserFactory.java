/*
 * Base class that doubles as a static registry of IFileParser instances keyed by file type: each
 * subclass's super call registers the new instance, and get looks one up later, returning null for
 * an unregistered type. Registering the same type again replaces the earlier parser.
 */
package com.garnedor.idp.style.file.stream.impl;

import com.garnedor.idp.style.file.stream.IFileParser;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FileParserFactory implements IFileParser {

    private static final Logger log = LoggerFactory.getLogger(FileParserFactory.class);

    public static final String WORD_FILE = "word";
    public static final String EXCEL_FILE = "excel";
    public static final String COMMON_FILE = "common";

    private static Map<String, IFileParser> fileParserMap = new HashMap<>();

    public static void register(String fileType, IFileParser fileParser) {
        fileParserMap.put(fileType, fileParser);
    }

    public static IFileParser get(String fileType) {
        return fileParserMap.get(fileType);
    }

    public FileParserFactory(String fileType) {
        register(fileType, this);
    }

}
