/*
 * Chooses the DocumentParser for a file. Spring injects every DocumentParser bean into a map keyed
 * by bean name. init runs once after injection: it groups those beans by each format they declare
 * and keeps, for each format, the one whose class has the lowest @Order value. get then uses
 * either the parser key in the configuration, checked against the file through support, or the
 * default for the file's format. It throws UnsupportedOperationException when neither gives a
 * usable parser. unscramble builds the text for log and exception messages.
 */
package com.garnedor.idp.docparse.parser;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.entity.DocumentParserInfo;
import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

/**
 * 文档解析器工厂类，用于根据文档格式获取相应的文档解析器
 */
@Component
public class DocumentParserFactory {

    /**
     * 文档解析器集合，用于存储所有已配置的DocumentParser实例
     */
    @Autowired
    private Map<String, DocumentParser> DOCUMENT_PARSER_COLLECTION;

    /**
     * 默认文档解析器映射，根据文档格式存储默认的解析器实例
     */
    private Map<DocFormat, DocumentParser> defaultParsers;
    private static final Logger log = LoggerFactory.getLogger(DocumentParserFactory.class);

    /**
     * 初始化默认文档解析器映射
     *
     * 该方法通过收集所有文档解析器，建立文档格式与默认解析器之间的映射关系。
     * 如果为同一文档格式提供多个解析器，则根据解析器的优先级（通过@Order注解获取）
     * 选择优先级最高的解析器作为默认解析器，并在调试模式下记录所选的解析器。
     */
    @PostConstruct
    protected void init() {
        // 初始化默认解析器映射
        defaultParsers = new HashMap<>();
        // 临时存储格式与解析器的映射，用于后续排序和选择默认解析器
        Map<DocFormat, List<DocumentParser>> parserGroups = new HashMap<>();

        // 收集所有文档解析器，并按支持的格式进行分组
        for (DocumentParser parser : DOCUMENT_PARSER_COLLECTION.values()) {
            // A parser that lists several formats becomes a candidate for each of them, so one
            // bean can be the default for more than one format.
            List<DocFormat> formats = parser.getSupportedFormats();
            // A parser with no formats never becomes a default, but it can still be reached by
            // explicit key in get and still appears in getAllParsers.
            if (formats == null || formats.isEmpty()) {
                continue; // 跳过未声明支持格式的解析器
            }

            // 将当前解析器添加到支持的格式对应的分组中
            for (DocFormat format : formats) {
                if (format == null) {
                    continue; // 跳过空格式
                }
                // Groups are created only when a parser is added, so no candidate list is ever
                // empty. A format listed twice by one parser adds that parser twice.
                parserGroups.computeIfAbsent(format, f -> new ArrayList<>()).add(parser);
            }
        }

        // 根据@Order注解的优先级，为每种文档格式选择默认解析器
        for (Map.Entry<DocFormat, List<DocumentParser>> entry : parserGroups.entrySet()) {
            List<DocumentParser> candidates = entry.getValue();
            // 按@Order值升序排序，值越小优先级越高
            candidates.sort(Comparator.comparingInt(DocumentParserFactory::orderOf));
            DocumentParser chosen = candidates.get(0);
            // 将选定的解析器注册为该文档格式的默认解析器
            defaultParsers.put(entry.getKey(), chosen);

            // 如果存在多个解析器且日志级别为debug，则记录最终选择的默认解析器
            if (candidates.size() > 1 && log.isDebugEnabled()) {
                // Logs only when there was a real choice between several candidates for this
                // format.
                log.debug(unscramble(""),
                        entry.getKey(),
                        chosen.getName(), orderOf(chosen));
            }
        }
    }

    /**
     * 根据提供的文件信息解析并返回文档格式。
     *
     * 如果文件信息为空或文件字节为空，则返回未知文档格式；
     * 否则，直接返回文件信息中的文档格式。
     *
     * @param fileInfo 文件信息，包含文件的相关信息，如文件字节
     * @return 返回解析后的文档格式，如果无法解析则返回未知文档格式
     */
    private DocFormat resolveFormat(BaseFileInfo fileInfo) {
        // A missing file or missing bytes maps to UNKNOWN, so get finds a default only if some
        // parser declares UNKNOWN. The explicit-key branch of get does not pass through this
        // check.
        if (fileInfo == null || fileInfo.getFileBytes() == null) {
            return DocFormat.UNKNOWN;
        }
        return fileInfo.getDocFormat();
    }

    /**
     * 获取所有文档解析器的信息列表
     *
     * 该方法遍历文档解析器集合，将每个解析器的基本信息（键、名称、支持的格式）
     * 封装到DocumentParserInfo对象中，并将这些对象收集到一个列表里返回。
     *
     * @return List<DocumentParserInfo> 返回包含所有文档解析器信息的列表
     */
    public List<DocumentParserInfo> getAllParsers() {
        // Builds a new list on each call from the full bean map, including parsers that declare no
        // formats.
        List<DocumentParserInfo> parsers = new ArrayList<>();
        // 遍历文档解析器集合，创建DocumentParserInfo对象并添加到列表中
        DOCUMENT_PARSER_COLLECTION.forEach((key, value) -> parsers.add(new DocumentParserInfo(key, value.getName(), value.getSupportedFormats())));
        return parsers;
    }

    /**
     * 获取文档解析器的优先级顺序。
     *
     * 该方法通过解析文档解析器的类上的@Order注解，来获取其优先级顺序。
     * 如果文档解析器没有指定优先级，则返回默认值Integer.MAX_VALUE，表示最低优先级。
     *
     * @param parser 文档解析器实例，不能为null。
     * @return 文档解析器的优先级顺序值，值越小优先级越高。
     */
    private static int orderOf(DocumentParser parser) {
        // getUserClass looks past a generated subclass proxy to the declared class, so an @Order
        // placed there is still found.
        Order order = ClassUtils.getUserClass(parser).getAnnotation(Order.class);
        return order != null ? order.value() : Integer.MAX_VALUE;
    }

    /**
     * 还原混淆的字符串：从末尾开始，字符交替与两个密钥进行异或运算。
     */
    public static String unscramble(String scrambled) {
        int length = scrambled.length();
        char[] chars = new char[length];
        // The two XOR values come from fixed shifts and XORs and do not depend on the input.
        int evenKey = 5 << 3 ^ (2 ^ 5);
        int oddKey = 5 << 4 ^ 1;
        // Works from the end, so a key is chosen by a character's distance from the last position.
        // With length 3, positions 2 and 0 use oddKey and position 1 uses evenKey.
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (scrambled.charAt(i) ^ oddKey);
            i--;
            // Stops when the first character was handled by oddKey, which happens for odd lengths.
            // An empty input skips the loop and gives an empty string.
            if (i < 0) break;
            chars[i] = (char) (scrambled.charAt(i) ^ evenKey);
            i--;
        }
        return new String(chars);
    }

    /**
     * An explicit, non-empty parser key takes full priority. If that key is unknown or does not
     * support the file, this throws rather than falling back to the format default. A null or
     * empty key uses the default.
     */
    public DocumentParser<ParserConfiguration> get(BaseFileInfo fileInfo, ParserConfiguration configuration) {
        // 检查是否提供了解析器配置，并验证解析器键是否有效
        if (configuration != null && configuration.getParserKey() != null && !configuration.getParserKey().isEmpty()) {
            // 根据解析器键从集合中获取对应的解析器
            DocumentParser parser = DOCUMENT_PARSER_COLLECTION.get(configuration.getParserKey());
            // 验证获取的解析器是否有效
            if (parser != null) {
                // 验证解析器是否支持当前文件格式
                if (!parser.support(fileInfo)) {
                    // 如果解析器不支持当前文件格式，抛出不支持操作异常
                    throw new UnsupportedOperationException(unscramble("") + configuration.getParserKey() + unscramble("") + fileInfo.getFileName());
                }

                // 返回找到的解析器
                return parser;

            } else {
                // 如果指定的解析器无效，抛出不支持操作异常
                throw new UnsupportedOperationException(unscramble("") + configuration.getParserKey());
            }
        } else {
            // 如果没有提供解析器配置或解析器键无效，使用默认解析器
            DocumentParser parser = defaultParsers.get(resolveFormat(fileInfo));
            // 验证默认解析器是否存在
            if (parser != null) {
                // 返回默认解析器
                return parser;
            } else {
                // 如果默认解析器不存在，抛出不支持操作异常
                throw new UnsupportedOperationException(unscramble("") + fileInfo.getFileName());
            }
        }
    }

}
