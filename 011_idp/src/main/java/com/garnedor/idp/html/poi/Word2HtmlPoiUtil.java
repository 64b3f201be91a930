/*
 * Converts Word documents to HTML fragments, and HTML back to .docx. Apache POI with the
 * fr.opensagres XHTML converter handles one direction, docx4j's XHTML importer handles the other,
 * and Jsoup passes run in between. Before converting, docxToHtml and docxToHtmlForStru write level
 * text into the first run of heading paragraphs. Jsoup passes then move marker text into
 * attributes, insert extra elements, assign snowflake ids and drop some elements;
 * docxToHtmlForStru also builds a flat contents list from headers, footers and headings.
 * htmlToDocxConvert renames tagged elements, inlines images fetched through the file server as
 * Base64, imports the result and fixes page breaks, spacing and table borders. The static methods
 * read static fields that the bean's @PostConstruct method fills, so the Spring bean must be
 * initialized before they are called.
 */
package com.garnedor.idp.html.poi;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.entity.util.wordpicture.ImageManagerImpl;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.service.IDocFileImageInfoService;
import com.garnedor.idp.common.util.docparse.DocxUtil;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.dio.enums.FilePathEnum;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.PictureHandleUtil;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableBorderFormatInfo;

import fr.opensagres.poi.xwpf.converter.xhtml.XHTMLConverter;
import fr.opensagres.poi.xwpf.converter.xhtml.XHTMLOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFFooter;
import org.apache.poi.xwpf.usermodel.XWPFHeader;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFSDT;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.docx4j.convert.in.xhtml.ImportXHTMLProperties;
import org.docx4j.convert.in.xhtml.XHTMLImporterImpl;
import org.docx4j.jaxb.Context;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.NumberingDefinitionsPart;
import org.docx4j.sharedtypes.STOnOff;
import org.docx4j.wml.Br;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.CTTblLook;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.R;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.STBorder;
import org.docx4j.wml.STBrType;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.TblBorders;
import org.docx4j.wml.TblPr;
import org.docx4j.wml.Text;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.select.Elements;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Word文档转HTML工具类 该类用于将Word文档转换为HTML格式，支持处理图片、表格等内容
 */
@Component
public class Word2HtmlPoiUtil {
    /**
     * Shared by all static methods; most failures in this class are logged here and swallowed, and
     * only the two docx-to-HTML methods let an error leave the method.
     */
    private static final Logger log = LoggerFactory.getLogger(Word2HtmlPoiUtil.class);

    // 图片URL前缀
    private static String urlPrefix;
    // 图片保存类型
    private static String picSaveType;
    // 文档图片信息服务接口
    private static IDocFileImageInfoService docFileImageInfoService;
    // 文件服务接口
    private static FileServerService fileServerService;
    /**
     * 本地临时文件存放的路径
     */
    @Value("${idp.file-server.localTmp}")
    private String localTmp;

    /**
     * 图片上传方式标志
     */
    @Value("${idp.file-server.use}")
    private String pic_save_type;

    /**
     * 注入文档图片信息服务接口的实现类
     */
    @Resource
    private IDocFileImageInfoService docFileImageInfoServices;

    // 静态字段，用于存储localTmp值
    private static String tempFilePath;
    /**
     * 图片URL前缀
     */
    @Value("${img.url-prefix}")
    private String url_prefix;

    /**
     * 使用 @Resource 注解注入 FileServerService 服务接口的实现类
     */
    @Resource
    private FileServerService fileServerServices;

    /**
     * 根据段落样式及大纲级别解析标题级别
     */
    private static String resolveHeadingLevel(XWPFStyles styles, XWPFParagraph para) {
        // Checks three sources in turn: the paragraph style's own outline level; then, when the
        // style's basedOn parent carries an outline level, the paragraph's direct level or else
        // the parent style's name; and last the paragraph's direct outline level alone. The first
        // match wins, and null means the paragraph is not treated as a heading.
        try {
            XWPFStyle style = styles.getStyle(para.getStyle());
            if (style != null) {
                // 样式本身带有大纲级别
                if (style.getCTStyle() != null &&
                        style.getCTStyle().getPPr() != null &&
                        style.getCTStyle().getPPr().getOutlineLvl() != null) {

                    // Outline levels are stored zero-based, so adding one makes them one-based: a
                    // stored level 0 gives the suffix 1, and a stored level 2 gives 3.
                    BigInteger lvl = style.getCTStyle().getPPr().getOutlineLvl().getVal();
                    return PictureHandleUtil.instanceof_("") + (lvl.intValue() + 1);
                }

                // 获取父样式链
                if (style.getCTStyle() != null &&
                        style.getCTStyle().getBasedOn() != null &&
                        styles.getStyle(style.getCTStyle().getBasedOn().getVal()) != null &&
                        styles.getStyle(style.getCTStyle().getBasedOn().getVal()).getCTStyle() != null &&
                        styles.getStyle(style.getCTStyle().getBasedOn().getVal()).getCTStyle().getPPr() != null &&
                        styles.getStyle(style.getCTStyle().getBasedOn().getVal()).getCTStyle().getPPr().getOutlineLvl() != null) {

                    // Here the outline level comes from the parent style, but a level set directly
                    // on the paragraph wins over it. getPPr() is not checked, so a paragraph
                    // without pPr throws, reaches the catch below and yields null.
                    if (para.getCTP().getPPr().getOutlineLvl() != null) {
                        BigInteger level = para.getCTP().getPPr().getOutlineLvl().getVal();
                        // 大纲级别9表示正文
                        if (level.intValue() != 9) {
                            return WordTableBorderFormatInfo.final_("") + (level.intValue() + 1);
                        }
                        return null;
                    }
                    // Without a direct level, the parent style's display name is returned as it
                    // stands rather than a numbered string; the callers normalize it before
                    // reducing it to a level number.
                    return styles.getStyle(style.getCTStyle().getBasedOn().getVal()).getName();
                }
            }
            // Reached when the paragraph has no style, or when neither its style nor the parent
            // carries an outline level; a level set on the paragraph itself still marks it as a
            // heading.
            if (para != null && para.getCTP() != null && para.getCTP().getPPr() != null &&
                    para.getCTP().getPPr().getOutlineLvl() != null) {
                BigInteger lvl = para.getCTP().getPPr().getOutlineLvl().getVal();
                return PictureHandleUtil.instanceof_("") + (lvl.intValue() + 1);
            }
        } catch (Exception e) {
            // Swallowing the exception means a malformed paragraph is treated as ordinary text
            // instead of aborting the whole conversion.
            log.error(WordTableBorderFormatInfo.final_(""), e);
        }
        return null;
    }

    /**
     * 移除HTML中匹配选择器的元素
     *
     * @param html   原始HTML字符串
     * @param tables 文档中的表格列表
     * @return 处理后的HTML字符串
     */
    public static String dealTable(String html, List<XWPFTable> tables) {
        // 使用Jsoup解析HTML字符串
        Document doc = Jsoup.parse(html);
        // Jsoup.parse wraps the input in html, head and body, and toString below serializes that
        // whole document, so the result is no longer a bare fragment even when the input was.
        Elements elements = doc.select(WordTableBorderFormatInfo.final_(""));
        // 遍历移除这些元素
        for (Element e : elements) {
            // Removing inside the loop works because Elements is a separate list collected before
            // the loop; remove only detaches each node from the document.
            e.remove();
        }

        return doc.toString();
    }

    /**
     * html 转换为 xhtml
     */
    public static String htmlToXhtml(String html) {
        // XML syntax with XHTML escaping makes Jsoup close void tags and emit only XML-safe
        // entities, which docx4j's XHTML importer needs because it reads its input as XML.
        Document doc = Jsoup.parse(html);
        doc.outputSettings().syntax(Document.OutputSettings.Syntax.xml).escapeMode(Entities.EscapeMode.xhtml);
        // doc.html() serializes the document's children, so the output is the full html element,
        // head and body included, not just the original fragment.
        return doc.html();
    }

    /**
     * 收集文档目录列表 遍历文档元素，收集目录条目
     *
     * @param html        文档HTML字符串
     * @param outLinkList 输出的目录列表
     * @param flag        文档是否包含内容控件
     * @return 处理后的HTML字符串
     */
    static String collectHeadings(String html, List<Map<String, Object>> outLinkList, boolean flag) {
        // The list passed in may already hold entries, such as the header and footer items from
        // docxToHtmlForStru. Entries are appended in document order and some existing ones are
        // removed, so the caller's list is the real output; the HTML returned is the same document
        // serialized again.
        Document doc = Jsoup.parse(html);
        // get(0) throws when the selector matches nothing, which aborts the caller's conversion.
        Element body = doc.select(PictureHandleUtil.instanceof_("")).get(0);
        // getAllElements returns body itself plus every descendant in document order, so nested
        // elements are visited after their parents and can produce entries of their own.
        Elements docElementAll = body.getAllElements();
        // 是否已进入大纲标题范围
        boolean inHeadingRange = false;
        // 是否已遇到目录位置标识
        boolean inContentRange = false;
        // 是否已出现大纲级别的标题
        boolean hasOutline = false;
        // 目录位置标识是否已处理
        boolean isSummaryRange = false;
        // 目录位置之前的首个标题是否已处理
        boolean isFigureRange = false;
        // 标题内容部分等级
        int type = 1;
        // 最终树形结构的排序
        int sort = 1;
        // 遍历处理每个元素
        for (Element e : docElementAll) {
            // A fresh map per element. It is kept only if the check at the end of the loop finds
            // the required keys, so elements that match no branch are dropped.
            Map<String, Object> outLinkListToken = new HashMap<>();

            if (e.tagName().equals(WordTableBorderFormatInfo.final_(""))) {
                if (StringUtils.isNotEmpty(e.text().trim())) {
                    // attrValue is the attribute that the heading checks below test with contains.
                    String attrValue = e.attr(PictureHandleUtil.instanceof_(""));
                    outLinkListToken.put(WordTableBorderFormatInfo.final_(""), e.attr(PictureHandleUtil.instanceof_("")));
                    // 已收集过的条目不再重复收集
                    boolean repeatOutline = false;
                    // Linear duplicate scan over everything collected so far, comparing one key's
                    // value with the element's attribute. Each existing entry must have that key
                    // set, because equals is called on its value.
                    for (Map<String, Object> item : outLinkList) {
                        if (item.get(WordTableBorderFormatInfo.final_("")).equals(e.attr(PictureHandleUtil.instanceof_("")))) {
                            repeatOutline = true;
                            break;
                        }
                    }
                    if (repeatOutline) {
                        continue;
                    }

                    // Elements whose direct parent has either of these tags are skipped, so only
                    // the outer element can produce an entry.
                    if (e.parent() != null && (e.parent().tagName().equals(WordTableBorderFormatInfo.final_(""))
                            || e.parent().tagName().equals(PictureHandleUtil.instanceof_("")))) {
                        continue;
                    }

                    if (e.parent() != null && e.parent().tagName().equals((""))) {
                        continue;
                    }

                    // Three regex replaceAll calls strip characters before the text is compared
                    // with two fixed strings; replaceAll treats its first argument as a regular
                    // expression, not as plain text.
                    String cleanText = e.text().trim().replaceAll(WordTableBorderFormatInfo.final_(""), "").replaceAll(PictureHandleUtil.instanceof_(""), "").replaceAll(WordTableBorderFormatInfo.final_(""), "");
                    // With a content control in the document (flag), the first element whose
                    // cleaned text equals either fixed string marks the contents position. Later
                    // matches are skipped, and inContentRange stays true from then on.
                    if (flag && (cleanText.equals(PictureHandleUtil.instanceof_("")) || cleanText.equals(WordTableBorderFormatInfo.final_("")))) {
                        if (isSummaryRange) continue;
                        isSummaryRange = true;
                        inContentRange = true;
                        outLinkListToken.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
                    } else if (flag && !inContentRange) {
                        if (isFigureRange) continue;
                        isFigureRange = true;
                        outLinkListToken.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));

                        Iterator<Map<String, Object>> iterator = outLinkList.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().get(PictureHandleUtil.instanceof_("")).toString().indexOf(WordTableBorderFormatInfo.final_("")) == 0) {
                                iterator.remove();
                            }
                        }
                    } else if (attrValue.contains(PictureHandleUtil.instanceof_(""))) {
                        outLinkListToken.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_("") + e.text());
                        inHeadingRange = true;
                        hasOutline = true;
                        if (attrValue.contains(WordTableBorderFormatInfo.final_(""))) {
                            type = 1;
                        } else if (attrValue.contains(PictureHandleUtil.instanceof_(""))) {
                            type = 2;
                        } else if (attrValue.contains(WordTableBorderFormatInfo.final_(""))) {
                            type = 3;
                        } else if (attrValue.contains(PictureHandleUtil.instanceof_(""))) {
                            type = 4;
                        }
                        sort = type;
                    } //在标题范围内的条目排在当前标题之下
                    else if (inHeadingRange) {
                        outLinkListToken.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_("") + e.text());
                        sort = type + 1;
                    } else {
                        // Before any heading, items after the contents position are skipped until
                        // a heading appears; otherwise they take sort equal to the current type,
                        // which is 1 at the start.
                        if (inContentRange && !hasOutline) {
                            continue;
                        }
                        outLinkListToken.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_("") + e.text());
                        if (inHeadingRange) {
                            sort = type + 1;
                        } else {
                            sort = type;
                        }
                    }
                }
            } else if (e.tagName().equals((""))) {
                outLinkListToken.put(WordTableBorderFormatInfo.final_(""), e.attr(PictureHandleUtil.instanceof_("")));
                String linkedText = "";
                // Looks for a qualifying previous sibling first and falls back to the next
                // sibling. A previous sibling that already has an entry in the list has that entry
                // removed, because this combined entry replaces it.
                Element prev = e.previousElementSibling();
                if (prev != null && prev.tagName().equals(WordTableBorderFormatInfo.final_("")) && StringUtils.isNotEmpty(prev.text().trim()) && prev.text().startsWith(PictureHandleUtil.instanceof_(""))) {
                    linkedText = prev.text();
                    outLinkListToken.put(WordTableBorderFormatInfo.final_(""), prev.attr(PictureHandleUtil.instanceof_("")));
                    // The break right after remove is required: continuing the for-each after a
                    // structural change would throw ConcurrentModificationException.
                    int i = 0;
                    for (Map<String, Object> item : outLinkList) {
                        if (item.get(WordTableBorderFormatInfo.final_("")).equals(prev.attr(PictureHandleUtil.instanceof_("")))) {
                            outLinkList.remove(i);
                            break;
                        }
                        i++;
                    }
                }
                if (StringUtils.isEmpty(linkedText)) {
                    Element next = e.nextElementSibling();
                    if (next != null && next.tagName().equals(WordTableBorderFormatInfo.final_("")) && StringUtils.isNotEmpty(next.text().trim()) && next.text().startsWith(PictureHandleUtil.instanceof_(""))) {
                        linkedText = next.text();
                        outLinkListToken.put(WordTableBorderFormatInfo.final_(""), next.attr(PictureHandleUtil.instanceof_("")));
                    }
                }
                if (StringUtils.isEmpty(linkedText)) {
                    linkedText = WordTableBorderFormatInfo.final_("");
                }
                if (outLinkListToken.get(PictureHandleUtil.instanceof_("")).equals(e.attr(WordTableBorderFormatInfo.final_("")))) {
                    for (Element child : e.select(PictureHandleUtil.instanceof_(""))) {
                        if (child.attr(WordTableBorderFormatInfo.final_("")) != null) {
                            outLinkListToken.put(PictureHandleUtil.instanceof_(""), child.attr(WordTableBorderFormatInfo.final_("")));
                            break;
                        }
                    }
                }
                outLinkListToken.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_("") + linkedText);
                if (inHeadingRange) {
                    sort = type + 1;
                } else {
                    sort = type;
                }
            } else if (e.tagName().equals(PictureHandleUtil.instanceof_(""))) {
                outLinkListToken.put(WordTableBorderFormatInfo.final_(""), e.attr(PictureHandleUtil.instanceof_("")));
                String linkedText = "";
                // Same linking as the branch above, except that the siblings examined are those of
                // the element's parent rather than of the element.
                Element parent = e.parent().previousElementSibling();
                if (parent != null && parent.tagName().equals(WordTableBorderFormatInfo.final_("")) && StringUtils.isNotEmpty(parent.text().trim()) && parent.text().startsWith(PictureHandleUtil.instanceof_(""))) {
                    linkedText = parent.text();
                    outLinkListToken.put(WordTableBorderFormatInfo.final_(""), parent.attr(PictureHandleUtil.instanceof_("")));
                    // Same single remove followed by an immediate break, for the same
                    // ConcurrentModificationException reason.
                    int i = 0;
                    for (Map<String, Object> item : outLinkList) {
                        if (item.get(WordTableBorderFormatInfo.final_("")).equals(parent.attr(PictureHandleUtil.instanceof_("")))) {
                            outLinkList.remove(i);
                            break;
                        }
                        i++;
                    }
                }
                if (StringUtils.isEmpty(linkedText)) {
                    Element parent2 = e.parent().nextElementSibling();
                    if (parent2 != null && parent2.tagName().equals(WordTableBorderFormatInfo.final_("")) && StringUtils.isNotEmpty(parent2.text().trim()) && parent2.text().startsWith(PictureHandleUtil.instanceof_(""))) {
                        linkedText = parent2.text();
                        outLinkListToken.put(WordTableBorderFormatInfo.final_(""), parent2.attr(PictureHandleUtil.instanceof_("")));
                    }
                }
                if (StringUtils.isEmpty(linkedText)) {
                    linkedText = WordTableBorderFormatInfo.final_("");
                }
                outLinkListToken.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_("") + linkedText);
                if (inHeadingRange) {
                    sort = type + 1;
                } else {
                    sort = type;
                }
            }
            // Every element that reaches this point gets the current sort value, even if its map
            // is dropped on the next line.
            outLinkListToken.put(PictureHandleUtil.instanceof_(""), sort);
            // An entry is kept only if it has a non-null value under the first key and a non-empty
            // value under the second. toString() is called on the second value, so it must be
            // present whenever the first is.
            if (outLinkListToken.get(WordTableBorderFormatInfo.final_("")) != null && StringUtils.isNotEmpty(outLinkListToken.get(PictureHandleUtil.instanceof_("")).toString())) {
                outLinkList.add(outLinkListToken);
            }
        }
        // Nothing in the document is changed by this method, so the returned HTML differs from the
        // input only by Jsoup's re-serialization.
        html = doc.toString();
        return html;
    }


    /**
     * 为匹配的元素添加唯一ID
     *
     * @param html   原始HTML字符串
     * @param tables 文档中的表格列表
     * @return 处理后的HTML字符串
     */
    public static String dealImgForId(String html, List<XWPFTable> tables) {
        // 使用Jsoup解析HTML字符串
        Document doc = Jsoup.parse(html);
        Elements elementList = doc.select(WordTableBorderFormatInfo.final_(""));

        // 遍历处理每个元素
        for (Element element : elementList) {
            // Each matching element gets a new snowflake id that replaces any value already there;
            // the ids differ on every call, so running the pass twice gives different ids.
            element.attr(PictureHandleUtil.instanceof_(""), String.valueOf(IdUtils.getSnowFlakeId()));
        }

        return doc.toString();
    }

    /**
     * 处理文档中的标记元素 为元素添加唯一ID，并处理元素文本中的标记
     *
     * @param html 原始HTML字符串
     * @return 处理后的HTML字符串
     */
    static String processMarkers(String html) {
        // 使用Jsoup解析HTML字符串
        Document doc = Jsoup.parse(html);
        // Works from the last match to the first. For each element it assigns an id, then handles
        // two kinds of in-text marker: the first is cut out of the text into an attribute; the
        // second is removed from the text and replaced by a new empty element inserted just
        // before, and the original is dropped if no text remains.
        Elements elements = doc.select(WordTableBorderFormatInfo.final_(""));

        // 倒序遍历，便于在当前元素之前插入新元素
        for (int i = elements.size() - 1; i >= 0; i--) {
            Element element = elements.get(i);
            // 为元素添加唯一ID
            element.attr(PictureHandleUtil.instanceof_(""), String.valueOf(IdUtils.getSnowFlakeId()));

            // 获取当前元素的文本内容
            String text = element.text();

            // childList also includes the element itself when its own tag matches, since
            // getElementsByTag searches the element as well as its descendants.
            Elements childList = element.getElementsByTag(WordTableBorderFormatInfo.final_(""));

            if (text.contains(PictureHandleUtil.instanceof_(""))) {
                // 从文本中截取内容写入属性
                int index = text.indexOf(WordTableBorderFormatInfo.final_(""));
                // Takes the text from seven characters past the marker's start up to the marker's
                // start plus one plus the length of another fixed string. For example, with the
                // marker at index 10 and that string 20 characters long, characters 17 to 30 are
                // taken. Text shorter than the end index throws StringIndexOutOfBoundsException
                // and aborts the whole pass.
                String extracted = text.substring(index + 7, PictureHandleUtil.instanceof_("").length() + index + 1);
                element.attr(WordTableBorderFormatInfo.final_(""), extracted);

                if (childList.size() > 0) {
                    for (Element e : childList) {
                        if (e.text().contains(PictureHandleUtil.instanceof_(""))) {
                            // Element.text(String) replaces all of e's children with one text
                            // node, so inline markup inside a child holding the marker is
                            // flattened. replaceFirst takes a regex and removes only the first
                            // occurrence.
                            e.text(e.text().replaceFirst(WordTableBorderFormatInfo.final_(""), ""));
                        }
                    }
                }

                if (element.text().contains(PictureHandleUtil.instanceof_(""))) {
                    // The same flattening at element level: afterwards the element holds a single
                    // text node, and the child edits above survive only as plain text.
                    element.text(element.text().replaceFirst(WordTableBorderFormatInfo.final_(""), ""));
                }
            }

            // Read again because the first block may already have changed the text.
            text = element.text();
            if (text.contains(PictureHandleUtil.instanceof_(""))) {
                for (Element e : childList) {
                    if (e.text().contains(WordTableBorderFormatInfo.final_(""))) {
                        e.text(e.text().replaceFirst(PictureHandleUtil.instanceof_(""), ""));
                    }
                }

                if (element.text().contains(WordTableBorderFormatInfo.final_(""))) {
                    element.text(element.text().replaceFirst(PictureHandleUtil.instanceof_(""), ""));
                }

                // 生成新的元素并插入到当前元素之前
                Element marker = new Element(WordTableBorderFormatInfo.final_(""));
                String title = PictureHandleUtil.instanceof_("");
                marker.attr(WordTableBorderFormatInfo.final_(""), title);
                element.before(marker);

                // 移除无内容的元素
                if (element.text() == null || element.text().equals("")) {
                    // Only the original element is removed; the marker inserted before it stays in
                    // its place.
                    element.remove();
                }
            }
        }

        // Serializes the whole parsed document, including the html and head wrapper that Jsoup
        // added.
        html = doc.toString();
        return html;
    }

    /**
     * 处理文档中的标记元素 处理元素文本中的标记，不添加ID
     *
     * @param html 原始HTML字符串
     * @return 处理后的HTML字符串
     */
    static String processMarkersWithoutId(String html) {
        // 使用Jsoup解析HTML字符串
        Document doc = Jsoup.parse(html);
        // Runs the same steps as processMarkers on the elements matched by its own selector, but
        // writes no id attribute; docxToHtml uses it where no contents list is built.
        Elements elements = doc.select(PictureHandleUtil.instanceof_(""));

        // 倒序遍历，便于在当前元素之前插入新元素
        for (int i = elements.size() - 1; i >= 0; i--) {
            Element element = elements.get(i);

            // 获取当前元素的文本内容
            String text = element.text();

            Elements childList = element.getElementsByTag(WordTableBorderFormatInfo.final_(""));

            if (text.contains(PictureHandleUtil.instanceof_(""))) {
                // 从文本中截取内容写入属性
                int index = text.indexOf(WordTableBorderFormatInfo.final_(""));
                // Same substring bounds as in processMarkers: from seven past the marker's index
                // up to its index plus one plus another string's length. Text too short for those
                // bounds throws.
                String extracted = text.substring(index + 7, PictureHandleUtil.instanceof_("").length() + index + 1);
                element.attr(WordTableBorderFormatInfo.final_(""), extracted);

                if (childList.size() > 0) {
                    for (Element e : childList) {
                        if (e.text().contains(PictureHandleUtil.instanceof_(""))) {
                            // Setting text flattens the child's inline markup into one text node,
                            // and only the first regex match is removed.
                            e.text(e.text().replaceFirst(WordTableBorderFormatInfo.final_(""), ""));
                        }
                    }
                }

                if (element.text().contains(PictureHandleUtil.instanceof_(""))) {
                    element.text(element.text().replaceFirst(WordTableBorderFormatInfo.final_(""), ""));
                }
            }

            text = element.text();
            if (text.contains(PictureHandleUtil.instanceof_(""))) {
                for (Element e : childList) {
                    if (e.text().contains(WordTableBorderFormatInfo.final_(""))) {
                        e.text(e.text().replaceFirst(PictureHandleUtil.instanceof_(""), ""));
                    }
                }

                if (element.text().contains(WordTableBorderFormatInfo.final_(""))) {
                    element.text(element.text().replaceFirst(PictureHandleUtil.instanceof_(""), ""));
                }

                // 生成新的元素并插入到当前元素之前
                Element marker = new Element(WordTableBorderFormatInfo.final_(""));
                String title = PictureHandleUtil.instanceof_("");
                marker.attr(WordTableBorderFormatInfo.final_(""), title);
                // As in processMarkers, the empty marker element goes in front, and backwards
                // iteration keeps the later elements already processed.
                element.before(marker);

                // 移除无内容的元素
                if (element.text() == null || element.text().equals("")) {
                    element.remove();
                }
            }
        }

        html = doc.toString();
        return html;
    }

    /**
     * Null until setUrlPrefix has run on the Spring bean.
     */
    public static String getUrlPrefix() {
        return urlPrefix;
    }

    /**
     * 通过Spring的@PostConstruct注解在类初始化后将注入的配置与服务写入静态字段
     */
    @PostConstruct
    public void setUrlPrefix() {
        // Spring calls this once after injection. Copying the values into static fields lets the
        // static conversion methods, which have no bean instance, reach the configuration and
        // services. Any static call made before this runs sees null for the URL prefix, save type,
        // services and temp path.
        Word2HtmlPoiUtil.urlPrefix = url_prefix; // 初始化urlPrefix
        Word2HtmlPoiUtil.picSaveType = pic_save_type;
        Word2HtmlPoiUtil.docFileImageInfoService = docFileImageInfoServices;
        Word2HtmlPoiUtil.fileServerService = fileServerServices;
        // 初始化tempFilePath静态字段
        Word2HtmlPoiUtil.tempFilePath = this.localTmp;
    }

    /**
     * html转换docx
     */
    public static ByteArrayOutputStream htmlToDocxConvert(String html) {
        // Normalizes to XHTML, rewrites attributes, renames marked elements to level tags,
        // prefixes some text and inlines images. It then imports the result into a new docx
        // package and post-processes the top-level paragraphs and tables. Any exception is logged
        // and null is returned instead of a stream, so callers must check for null.
        try {
            long start = System.currentTimeMillis();
            log.info(PictureHandleUtil.instanceof_(""), new Date());

            // The first htmlToXhtml call makes the input well-formed before the Jsoup edits. The
            // second call further down is still needed, because doc.toString() uses this new
            // document's default HTML syntax.
            html = htmlToXhtml(html);
            Document doc = Jsoup.parse(html);

            // replaceAttributeValues edits this same document in place and returns it.
            doc = replaceAttributeValues(doc);

            Elements markedList = doc.select(WordTableBorderFormatInfo.final_(""));
            for (Element element : markedList) {
                String attrValue = element.attr(PictureHandleUtil.instanceof_(""));
                int i = 1;
                while (i < 5) {
                    // For i from 1 to 4, an element whose attribute contains the marker followed
                    // by i is renamed to the tag prefix plus i. The loop does not stop at a match,
                    // so an attribute holding the markers for both 1 and 3 leaves the element with
                    // the tag for 3.
                    if (attrValue.contains(WordTableBorderFormatInfo.final_("") + i)) {
                        element.tagName(PictureHandleUtil.instanceof_("") + i);
                    }
                    i++;
                }

                // Descendants with a given tag inside a renamed element are renamed as well.
                Elements allElements = element.getElementsByTag(WordTableBorderFormatInfo.final_(""));

                for (Element e : allElements) {
                    e.tagName(PictureHandleUtil.instanceof_(""));
                }
            }

            Elements prefixList = doc.select(WordTableBorderFormatInfo.final_(""));
            for (Element element : prefixList) {
                String attrValue = element.attr(PictureHandleUtil.instanceof_(""));
                // Only elements whose attribute contains a given value get fixed text put in
                // front. Element.text(String) replaces their children with plain text, so inline
                // markup inside them is lost.
                if (attrValue.contains(WordTableBorderFormatInfo.final_(""))) {
                    String value = element.text();
                    element.text(PictureHandleUtil.instanceof_("") + value);
                }
            }

            // 将图片内容替换为Base64编码
            Elements imageElements = doc.select(WordTableBorderFormatInfo.final_(""));
            for (Element element : imageElements) {
                String source = element.attr(PictureHandleUtil.instanceof_(""));
                // A source is skipped when a given substring occurs after position 0, or when it
                // does not split into at least two parts.
                if (source.indexOf(WordTableBorderFormatInfo.final_("")) > 0) {
                    continue;
                }
                if (source.split(PictureHandleUtil.instanceof_("")).length <= 1) {
                    continue;
                }
                // The image id is the second part of the second part. With a first separator S and
                // a second separator T, a source aSbTc yields id bTc and image id c. Both splits
                // run outside the per-image try, so a second part without T throws and ends the
                // whole conversion in the outer catch, returning null.
                String id = source.split(WordTableBorderFormatInfo.final_(""))[1];
                String imageId = id.split(PictureHandleUtil.instanceof_(""))[1];
                try {
                    Base64.Encoder encoder = Base64.getEncoder();
                    // MyBatis-Plus getById returns null for an unknown id. The exception that
                    // follows is caught below, and the image keeps its original source.
                    DocFileImageInfoPo docFileImageInfoPo = docFileImageInfoService.getById(imageId);
                    // Only files that the file server reports as existing are downloaded;
                    // otherwise the element is left untouched.
                    if (fileServerService.checkFileExists(docFileImageInfoPo.getFilePath())) {
                        //下载指定路径的文件并转为字节数据
                        byte[] bytes = fileServerService.download(docFileImageInfoPo.getFilePath());
                        // 按图片名后缀生成Base64内容
                        if (docFileImageInfoPo.getImageName().toLowerCase().endsWith(WordTableBorderFormatInfo.final_(""))) {
                            element.attr(PictureHandleUtil.instanceof_(""), (WordTableBorderFormatInfo.final_("") + encoder.encodeToString(bytes)));
                        } else if (!docFileImageInfoPo.getImageName().toLowerCase().endsWith(PictureHandleUtil.instanceof_(""))
                                && !docFileImageInfoPo.getImageName().toLowerCase().endsWith(WordTableBorderFormatInfo.final_(""))) {
                            element.attr(PictureHandleUtil.instanceof_(""), (WordTableBorderFormatInfo.final_("") + encoder.encodeToString(bytes)));
                        } else {
                            element.attr(PictureHandleUtil.instanceof_(""), (WordTableBorderFormatInfo.final_("") + encoder.encodeToString(bytes)));
                        }
                    }
                } catch (Exception e) {
                    // A failure on one image is logged and the loop moves on, so the output can
                    // mix inlined images with original sources.
                    log.error(PictureHandleUtil.instanceof_(""), e);
                    e.printStackTrace();
                }
            }

            for (Element element : doc.select("")) {
                String attrValue = element.attr(WordTableBorderFormatInfo.final_(""));
                String newAttrValue = attrValue + PictureHandleUtil.instanceof_("");
                element.attr(WordTableBorderFormatInfo.final_(""), newAttrValue);
            }


            html = doc.toString();

            html = htmlToXhtml(html);

            WordprocessingMLPackage wordMLPackage;

            // ImportXHTMLProperties.setProperty is static, so this setting holds for every later
            // import in the same JVM as well.
            ImportXHTMLProperties.setProperty(PictureHandleUtil.instanceof_(""), true);
            wordMLPackage = WordprocessingMLPackage.createPackage();

            // A numbering part with the default definitions is attached before the importer is
            // created, so imported lists have numbering definitions to refer to.
            NumberingDefinitionsPart ndp = new NumberingDefinitionsPart();
            wordMLPackage.getMainDocumentPart().addTargetPart(ndp);
            ndp.unmarshalDefaultNumbering();
            XHTMLImporterImpl xhtmlImporter = new XHTMLImporterImpl(wordMLPackage);

            //导入字体映射
            importFontMappings();

            // Hyperlinks coming from the XHTML are given this named style.
            xhtmlImporter.setHyperlinkStyle(WordTableBorderFormatInfo.final_(""));

            // The converted block-level objects are appended to the main document part of the
            // freshly created package.
            wordMLPackage.getMainDocumentPart().getContent().addAll(xhtmlImporter.convert(html, null));

            List<Object> objects = wordMLPackage.getMainDocumentPart().getContent();
            // Walks the top-level body content from the end. A page break can then be added to
            // paragraph i+1, which has already been visited, without that paragraph being
            // processed again.
            for (int i = objects.size() - 1; i >= 0; i--) {
                Object obj = objects.get(i);
                if (obj instanceof P) { //word判定为段落的
                    P p = (P) obj;
                    //段落里的内容
                    List<Object> pContents = p.getContent();
                    if (pContents != null && pContents.size() != 0) {
                        // pLength counts the content items checked so far without finding the page
                        // marker.
                        int pLength = 0;
                        boolean resetSpacing = false;
                        for (Object o : pContents) {
                            // text starts as the paragraph's toString; for a run it becomes the
                            // value of its last Text node, so only the last text piece of each run
                            // is tested for the marker.
                            String text = obj.toString();
                            if (o instanceof R) { //word判定为文字的
                                R r = (R) o;
                                //文字里文字节点对象的集合
                                List<Object> rContentObjects = r.getContent();
                                for (Object rc : rContentObjects) {
                                    if (rc instanceof Text) {
                                        text = ((Text) rc).getValue();
                                    }
                                }
                            }
                            log.info(PictureHandleUtil.instanceof_("") + text);
                            //判断内容是否包含分页标识
                            if (!text.contains(WordTableBorderFormatInfo.final_(""))) {
                                pLength++;
                                continue;
                            }
                            //去除段落中的所有内容
                            p.getContent().clear();
                            //下一个段落存在时，在其中设置分页符
                            if ((i + 1) < objects.size() && objects.get(i + 1) instanceof P) {
                                // The page break moves into the following paragraph: into its
                                // first run, or into a new run appended to its content when it has
                                // no run.
                                P nextP = (P) objects.get(i + 1);
                                List<Object> nextPContents = nextP.getContent();
                                R firstR = null;
                                for (Object pc : nextPContents) {
                                    if (pc instanceof R) {
                                        firstR = (R) pc;
                                        break;
                                    }
                                }
                                if (firstR == null) {
                                    // 创建新的R对象并加入分页符
                                    R newR = new R();
                                    Br br = new Br();
                                    br.setType(STBrType.PAGE);
                                    List<Object> newContent = newR.getContent();
                                    newContent.add(br);
                                    nextPContents.add(newR);
                                } else {
                                    List<Object> rContent = firstR.getContent();
                                    Br firstBr = null;
                                    for (Object rc : rContent) {
                                        if (rc instanceof Br) {
                                            firstBr = (Br) rc;
                                            break;
                                        }
                                    }
                                    // If the first run has no break, a page break is added at
                                    // index 0, ahead of the run's text; an existing first break is
                                    // changed into a page break instead.
                                    if (firstBr == null) {
                                        Br br = new Br();
                                        br.setType(STBrType.PAGE);
                                        rContent.add(0, br);
                                    } else {
                                        firstBr.setType(STBrType.PAGE);
                                    }
                                }
                                // This break must follow the clear: the for-each is over the list
                                // that was just emptied, and its next step would throw
                                // ConcurrentModificationException. Because of this break,
                                // resetSpacing stays false when a following paragraph receives the
                                // break.
                                break;
                            }
                            // pContents is the same list that was just cleared, so this condition
                            // is false and resetSpacing becomes true. That happens only when no
                            // paragraph follows, which leaves an empty paragraph whose spacing is
                            // zeroed below.
                            if (pContents.size() != 0 && pLength != pContents.size() - 1) {
                                pLength++;
                                continue;
                            }
                            resetSpacing = pContents.size() == 0;
                            break;
                        }

                        //清空后的段落去掉段前段后间距
                        if (resetSpacing) {
                            // Existing pPr and spacing objects are reused when present; before and
                            // after are set to 0 twentieths of a point so the emptied paragraph
                            // adds no vertical gap.
                            PPr ppr = p.getPPr();
                            if (ppr == null) {
                                ppr = Context.getWmlObjectFactory().createPPr();
                                p.setPPr(ppr);
                            }
                            PPrBase.Spacing spacing = ppr.getSpacing();
                            if (spacing == null) {
                                spacing = Context.getWmlObjectFactory().createPPrBaseSpacing();
                            }
                            spacing.setBefore(BigInteger.valueOf(0));
                            spacing.setAfter(BigInteger.valueOf(0));
                            ppr.setSpacing(spacing);
                        }
                    }
                } else if (obj instanceof Tbl) { //表格设置边线
                    // Only top-level tables are visited, so tables nested inside cells keep
                    // whatever borders the importer gave them.
                    setTableLineDocx((Tbl) obj);
                }
            }

            // The package is saved to memory, and the caller receives the stream itself rather
            // than a byte array.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            wordMLPackage.save(output);
            log.info(PictureHandleUtil.instanceof_(""), 200, System.currentTimeMillis() - start);

            return output;
        } catch (Exception e) {
            log.error(WordTableBorderFormatInfo.final_(""), e);
        }
        return null;
    }


    public static String getPicSaveType() {
        // Null until setUrlPrefix has run.
        return picSaveType;
    }

    private static void setBorder(Object obj, String style, int sz, String color) {
        // Does nothing unless obj is a CTBorder, so a border getter that returns null leaves that
        // side unchanged. Otherwise the side becomes a single line of width sz in eighths of a
        // point (4 is half a point), with zero spacing and the given color.
        if (obj instanceof CTBorder) {
            CTBorder border = (CTBorder) obj;
            border.setVal(STBorder.SINGLE);
            border.setSz(BigInteger.valueOf(sz));
            border.setSpace(BigInteger.valueOf(0));
            border.setColor(color);
        }
    }

    /**
     * 对匹配元素的属性值做批量替换
     */
    private static Document replaceAttributeValues(Document doc) {
        // Only elements whose attribute contains a given value are rewritten. The replaceAll calls
        // run one after another on the growing result, each pattern a regular expression, so later
        // patterns also see text produced by earlier replacements and reordering them can change
        // the output.
        Elements elements = doc.select(PictureHandleUtil.instanceof_(""));
        for (Element element : elements) {
            String attrValue = element.attr(WordTableBorderFormatInfo.final_(""));
            if (attrValue.contains(PictureHandleUtil.instanceof_(""))) {
                attrValue = attrValue.replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""))
                        .replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
                // The rewritten value replaces the attribute on the same element; the document
                // object is returned unchanged in identity.
                element.attr(WordTableBorderFormatInfo.final_(""), attrValue);
            }
        }
        return doc;
    }


    /**
     * 将docx转换为结构化数据 该方法主要用于将docx文档转换为HTML及目录结构列表
     *
     * @param docUrl 文档URL
     * @return 结构化数据Map
     * @throws IOException IO异常
     */
    public static Map<String, Object> docxToHtmlForStru(String docUrl, InputStream inputStream) throws IOException {
        // Parses the stream, turns header and footer texts into level-1 entries, writes level text
        // into heading paragraphs, converts to HTML and runs the HTML passes. The map returned
        // holds the document URL, the contents list and the HTML under fixed keys.
        long begin = System.currentTimeMillis();
        log.info(PictureHandleUtil.instanceof_(""), new Date());

        Map<String, Object> resultMap = new HashMap<>();

        //解析word文档
        XWPFDocument document = new XWPFDocument(inputStream);

        List<Map<String, Object>> tocsDoc = new ArrayList<>();
        //解析页眉上信息，去重
        List<XWPFHeader> headers = document.getHeaderList();
        List<String> headerTextList = new ArrayList<>();
        // Header texts are deduplicated by exact string equality and empty ones are skipped, so a
        // header repeated across sections yields one entry.
        headers.forEach(h -> {
            boolean flag = false;
            for (String headerStr : headerTextList) {
                if (headerStr.equals(h.getText())) {
                    flag = true;
                    break;
                }
            }
            if (!flag && StringUtils.isNotEmpty(h.getText())) {
                headerTextList.add(h.getText());
            }
        });
        for (String headerStr : headerTextList) {
            Map<String, Object> headerMap = new HashMap<>();
            // Each header entry gets prefixed text, a snowflake id and sort 1. Headers and footers
            // therefore sit at the top level, ahead of the body entries that collectHeadings
            // appends.
            headerMap.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_("") + headerStr);
            headerMap.put(WordTableBorderFormatInfo.final_(""), String.valueOf(IdUtils.getSnowFlakeId()));
            headerMap.put(PictureHandleUtil.instanceof_(""), 1);
            tocsDoc.add(headerMap);
        }
        //解析页脚上信息，去重
        List<String> footerTextList = new ArrayList<>();
        List<XWPFFooter> footers = document.getFooterList();
        footers.forEach(f -> {
            System.out.println(WordTableBorderFormatInfo.final_("") + f.getText());
            boolean flag = false;
            for (String footerStr : footerTextList) {
                if (footerStr.equals(f.getText())) {
                    flag = true;
                    break;
                }
            }
            // Footers are deduplicated exactly like headers: same text once, empty text never.
            if (!flag && StringUtils.isNotEmpty(f.getText())) {
                footerTextList.add(f.getText());
            }
        });

        for (String footerStr : footerTextList) {
            Map<String, Object> headerMap = new HashMap<>();
            headerMap.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_("") + footerStr);
            headerMap.put(WordTableBorderFormatInfo.final_(""), String.valueOf(IdUtils.getSnowFlakeId()));
            headerMap.put(PictureHandleUtil.instanceof_(""), 1);
            tocsDoc.add(headerMap);
        }

        // 文档中是否包含内容控件
        boolean dealContent = false;
        // Only top-level body elements are checked, so a content control inside a table cell does
        // not set the flag; the flag later changes how collectHeadings treats the
        // contents-position lines.
        List<IBodyElement> bodyElements = document.getBodyElements();
        for (IBodyElement bodyElement : bodyElements) {
            if (bodyElement instanceof XWPFSDT) {
                dealContent = true;
                break;
            }
        }

        //所有段落
        List<XWPFParagraph> paragraphs = document.getParagraphs();
        XWPFStyles styles = document.getStyles();
        // Visits every paragraph from last to first, adding a level prefix to the first run of
        // each paragraph that resolves to a heading.
        for (int i = paragraphs.size() - 1; i >= 0; i--) {
            XWPFParagraph para = paragraphs.get(i);
            String name = Word2HtmlPoiUtil.resolveHeadingLevel(styles, para);
            //段落里的文本内容
            List<XWPFRun> runs = para.getRuns();

            XWPFRun run;
            // A paragraph with no runs gets an empty run created, which changes the in-memory
            // document, so runs.get(0) below always has an element.
            if (runs == null || runs.size() == 0) {
                para.createRun();
                runs = para.getRuns();
            }
            run = runs.get(0);
            // Only the first text slot of the first run is read and rewritten; text in later runs
            // stays where it is, with the prefix landing in front of it.
            String text = run.getText(0) == null ? "" : run.getText(0);
            // A prefix is added only when resolveHeadingLevel returned a name that differs from a
            // given value.
            if (name != null && !WordTableBorderFormatInfo.final_("").equals(name)) {
                // A name containing a given substring is normalized by replace. levelNo is what
                // remains after a fixed prefix is removed, so a name made of that prefix followed
                // by 2 gives levelNo 2.
                if (name.contains(PictureHandleUtil.instanceof_(""))) {
                    name = name.replace(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
                }

                String levelNo = name.replace(WordTableBorderFormatInfo.final_(""), "");
                if (text != null) {
                    // setText with position 0 overwrites that slot, so the run ends up holding the
                    // marker, then levelNo, then the original text.
                    run.setText(PictureHandleUtil.instanceof_("") + levelNo + text, 0);
                } else {
                    run.setText(WordTableBorderFormatInfo.final_("") + levelNo, 0);
                }
            }
        }

        //设置图片相关标签
        XHTMLOptions options = XHTMLOptions.create();
        // The image manager receives the URL prefix, the document URL and the image info service,
        // so it depends on setUrlPrefix having run.
        options.setImageManager(new ImageManagerImpl(Word2HtmlPoiUtil.getUrlPrefix(), docUrl, docFileImageInfoService));
        options.setIgnoreStylesIfUnused(false);
        options.setFragment(true);
        // Headers and footers are left out of the HTML, so their text reaches the result only
        // through the entries collected above.
        options.setOmitHeaderFooterPages(true);

        resultMap.put(PictureHandleUtil.instanceof_(""), docUrl);
        String html = "";

        ByteArrayOutputStream out = null;
        ByteArrayOutputStream output = null;
        try {
            out = new ByteArrayOutputStream();
            output = new ByteArrayOutputStream();
            document.write(output);
            // 将document转换为html字符串
            XHTMLConverter.getInstance().convert(document, out, options);
            html = out.toString();
            // Two regex replacements are applied to the raw converter output, in this order,
            // before any Jsoup parsing.
            html = html.replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
            html = html.replaceAll(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));

            // Order matters: processMarkers rewrites the marker text first, dealTableForId and
            // dealImgForId then remove and tag elements, and collectHeadings reads the final
            // document to fill tocsDoc.
            html = processMarkers(html);
            html = dealTableForId(html, document.getTables());
            html = dealImgForId(html, document.getTables());
            html = collectHeadings(html, tocsDoc, dealContent);

            // 将解析后的docx目录结构返回
            resultMap.put(WordTableBorderFormatInfo.final_(""), tocsDoc);
            resultMap.put(PictureHandleUtil.instanceof_(""), html);
        } catch (Exception e) {
            log.error(WordTableBorderFormatInfo.final_(""), e);
            // Failures here are logged and rethrown as IDPExcepttion, so no partial map is
            // returned; the streams are still closed in finally.
            throw new IDPExcepttion(e);
        } finally {
            //关闭资源
            if (out != null) {
                out.close();
            }
            if (output != null) {
                output.close();
            }
        }
        long end = System.currentTimeMillis();
        log.info(PictureHandleUtil.instanceof_(""), 200, end - begin);
        return resultMap;
    }

    /**
     * 字体名称映射表
     *
     * @return map
     */
    public static Map<String, String> fonts() {
        // Builds a new map on every call. Keys are the names the XHTML importer meets and values
        // are the fonts registered for them; a later put with an equal key replaces the earlier
        // value, so only the last value of a repeated key counts.
        Map<String, String> FONT_MAPPING = new HashMap<>();
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), PictureHandleUtil.instanceof_(""));
        FONT_MAPPING.put(WordTableBorderFormatInfo.final_(""), "");
        FONT_MAPPING.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
        FONT_MAPPING.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
        FONT_MAPPING.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
        FONT_MAPPING.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
        FONT_MAPPING.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
        FONT_MAPPING.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
        FONT_MAPPING.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
        FONT_MAPPING.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
        FONT_MAPPING.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
        FONT_MAPPING.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
        FONT_MAPPING.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
        FONT_MAPPING.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
        FONT_MAPPING.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
        FONT_MAPPING.put(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
        return FONT_MAPPING;
    }

    /**
     * 设置表格线的样式
     *
     * @param tbl 表格对象
     */
    public static void setTableLineDocx(Tbl tbl) {
        // Table properties and a borders element are created when missing, so the steps below
        // always have an object to work on.
        TblPr tblpro = tbl.getTblPr();
        if (tblpro == null) {
            tblpro = new TblPr();
            tbl.setTblPr(tblpro);
        }
        TblBorders tblBorders = tblpro.getTblBorders();
        if (tblBorders == null) {
            tblBorders = new TblBorders();
            tblpro.setTblBorders(tblBorders);
        }

        // setBorder changes only sides that already exist; on a freshly created TblBorders every
        // getter returns null, and no side is set.
        setBorder(tblBorders.getTop(), PictureHandleUtil.instanceof_(""), 4, WordTableBorderFormatInfo.final_(""));
        setBorder(tblBorders.getBottom(), PictureHandleUtil.instanceof_(""), 4, WordTableBorderFormatInfo.final_(""));
        setBorder(tblBorders.getLeft(), PictureHandleUtil.instanceof_(""), 4, WordTableBorderFormatInfo.final_(""));
        setBorder(tblBorders.getRight(), PictureHandleUtil.instanceof_(""), 4, WordTableBorderFormatInfo.final_(""));
        setBorder(tblBorders.getInsideH(), PictureHandleUtil.instanceof_(""), 4, WordTableBorderFormatInfo.final_(""));
        setBorder(tblBorders.getInsideV(), PictureHandleUtil.instanceof_(""), 4, WordTableBorderFormatInfo.final_(""));

        // Only an existing cell spacing is set to zero width; none is added to tables without it.
        if (tblpro.getTblCellSpacing() != null) {
            tblpro.getTblCellSpacing().setW(BigInteger.valueOf(0));
        }

        // A table look is added only when absent: first row and first column formatting on, last
        // row and last column off, horizontal banding shown (noHBand false) and vertical banding
        // hidden (noVBand true).
        if (tblpro.getTblLook() == null) {
            CTTblLook ctTblLook = new CTTblLook();
            ctTblLook.setVal(PictureHandleUtil.instanceof_(""));
            ctTblLook.setFirstRow(STOnOff.TRUE);
            ctTblLook.setLastRow(STOnOff.FALSE);
            ctTblLook.setFirstColumn(STOnOff.TRUE);
            ctTblLook.setLastColumn(STOnOff.FALSE);
            ctTblLook.setNoHBand(STOnOff.FALSE);
            ctTblLook.setNoVBand(STOnOff.TRUE);
            tblpro.setTblLook(ctTblLook);
        }
    }

    // 将字体映射注册到XHTML导入器
    private static void importFontMappings() {
        // addFontMapping is static on XHTMLImporterImpl, so the mappings are global and each
        // conversion registers the same entries again; both the ASCII and the East Asian slots get
        // the mapped font.
        Map<String, String> FONT_MAPPING = fonts();

        for (Map.Entry<String, String> entry : FONT_MAPPING.entrySet()) {
            RFonts rfonts = Context.getWmlObjectFactory().createRFonts();
            rfonts.setAscii(entry.getValue());
            rfonts.setEastAsia(entry.getValue());
            XHTMLImporterImpl.addFontMapping(entry.getKey(), rfonts);
        }
    }


    /**
     * 将docx转换为html
     * 该方法主要用于将docx文档转换为html
     * @param docUrl 文档URL
     * @return 包含html字符串的Map
     * @throws IOException IO异常
     */
    public static Map<String, Object> docxToHtml(String docUrl, InputStream inputStream) throws IOException {
        // Tries to preprocess revisions through a temporary file and falls back to the original
        // bytes. It then writes level and page-break text into the first run of paragraphs and
        // converts to HTML with the marker and element-removal passes, but builds no contents list
        // and assigns no ids.
        long begin = System.currentTimeMillis();
        log.info(WordTableBorderFormatInfo.final_(""), new Date());

        Map<String, Object> resultMap = new HashMap<>();
        //解析word文档
        XWPFDocument document = null;
        // All bytes are read up front so the same content can be parsed again on the fallback
        // paths after the stream has been consumed.
        byte[] docBytes = inputStream.readAllBytes();
        // 1. 创建临时文件
        String tempFileName = IdUtils.fastSimpleUUID() + PictureHandleUtil.instanceof_("");
        // Both temporary files share a UUID-based name under tempFilePath with different path
        // parts, so concurrent calls get distinct files; tempFilePath is null until setUrlPrefix
        // runs.
        File tempInputFile = new File(tempFilePath + WordTableBorderFormatInfo.final_("") + tempFileName);
        File tempOutputFile = new File(tempFilePath + PictureHandleUtil.instanceof_("") + tempFileName);

        try {
            // 2. 将原始流复制到临时文件
            Files.copy(new ByteArrayInputStream(docBytes), tempInputFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // 3. 尝试处理 - 传递文件路径而不是流
            tempOutputFile = DocxUtil.handleDocxForRevisions(tempInputFile, tempOutputFile);
            // 4. 验证处理后的文件
            if (tempOutputFile != null && tempOutputFile.exists() && tempOutputFile.length() > 0) {
                // The processed file is used only when it is non-null, exists and is non-empty.
                // Otherwise document stays null, and the check after the finally block parses the
                // original bytes.
                try (FileInputStream fis = new FileInputStream(tempOutputFile)) {
                    document = new XWPFDocument(fis);
                }
            }
            // 5. 如果处理失败，回退到原始内容
        } catch (Exception e) {
            log.error(PictureHandleUtil.instanceof_(""), e);
            // A failure during copying, processing or parsing falls back to the original bytes; if
            // that parse also fails, its IOException leaves the method once cleanup has run.
            document = new XWPFDocument(new ByteArrayInputStream(docBytes));
        } finally {
            // 6. 确保清理临时文件
            try {
                // Cleanup runs on both paths, and deletion errors are only logged, so they never
                // replace the conversion result.
                if (tempInputFile != null && tempInputFile.exists()) {
                    Files.delete(tempInputFile.toPath());
                }
                if (tempOutputFile != null && tempOutputFile.exists()) {
                    Files.delete(tempOutputFile.toPath());
                }
            } catch (Exception ce) {
                log.error(PictureHandleUtil.instanceof_(""), ce);
            }
        }

        // 7. 未得到处理后的文档时直接读取原始内容
        if (document == null) {
            document = new XWPFDocument(new ByteArrayInputStream(docBytes));
        }

        //所有段落
        List<XWPFParagraph> paragraphs = document.getParagraphs();
        XWPFStyles styles = document.getStyles();
        for (int i = paragraphs.size() - 1; i >= 0; i--) {
            XWPFParagraph para = paragraphs.get(i);
            String name = Word2HtmlPoiUtil.resolveHeadingLevel(styles, para);
            //段落里的文本内容
            List<XWPFRun> runs = para.getRuns();

            XWPFRun run;
            if (runs == null || runs.size() == 0) {
                para.createRun();
                runs = para.getRuns();
            }
            run = runs.get(0);
            String text = run.getText(0) == null ? "" : run.getText(0);
            // Only the first break in the first run is examined, and only its type's string form
            // is compared with a fixed value; a match puts a marker in front of the run's text.
            CTR ctr = run.getCTR();
            if (ctr != null)
            {
                List<CTBr> brList = ctr.getBrList();
                if (brList.size() > 0) {
                    CTBr ctBr = brList.get(0);
                    org.openxmlformats.schemas.wordprocessingml.x2006.main.STBrType.Enum stBrTypeEnum =  ctBr.getType();
                    if (stBrTypeEnum != null && stBrTypeEnum.toString().equals(WordTableBorderFormatInfo.final_(""))) {
                        // The heading step below runs after this, so a heading paragraph that
                        // starts with such a break ends up as heading marker, level number, page
                        // marker, then the original text.
                        if (text != null) {
                            text = PictureHandleUtil.instanceof_("") + text;
                            run.setText(text, 0);
                        }else {
                            text = WordTableBorderFormatInfo.final_("");
                            run.setText(text, 0);
                        }
                    }

                }
            }
            // The same heading-level prefixing as in docxToHtmlForStru, using this method's own
            // marker constants.
            if (name != null && !PictureHandleUtil.instanceof_("").equals(name)) {
                if (name.contains(WordTableBorderFormatInfo.final_(""))) {
                    name = name.replace(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));
                }

                String levelNo = name.replace(PictureHandleUtil.instanceof_(""), "");
                if (text != null) {
                    run.setText(WordTableBorderFormatInfo.final_("")+levelNo+text, 0);
                }else {
                    run.setText(PictureHandleUtil.instanceof_("")+levelNo, 0);
                }
            }
        }

        //设置图片相关标签
        XHTMLOptions options = XHTMLOptions.create();
        // Same image manager setup as in docxToHtmlForStru, so image handling also needs
        // setUrlPrefix to have run.
        options.setImageManager(new ImageManagerImpl(Word2HtmlPoiUtil.getUrlPrefix(), docUrl,  docFileImageInfoService));
        options.setIgnoreStylesIfUnused(false);
        options.setFragment(true);
        options.setOmitHeaderFooterPages(true);

        String html = "";
        resultMap.put(WordTableBorderFormatInfo.final_(""), docUrl);
        ByteArrayOutputStream out = null;
        ByteArrayOutputStream output = null;
        try {
            out = new ByteArrayOutputStream();
            output = new ByteArrayOutputStream();
            document.write(output);
            // 将document转换为html字符串
            XHTMLConverter.getInstance().convert(document, out, options);
            html = out.toString();

            // Two regex replacements are applied to the raw converter output before any parsing.
            html = html.replaceAll(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));

            html = html.replaceAll(PictureHandleUtil.instanceof_(""), WordTableBorderFormatInfo.final_(""));

            // processMarkersWithoutId runs before dealTable, so the elements that dealTable
            // removes have already been through the marker pass.
            html = processMarkersWithoutId(html);

            html = dealTable(html, document.getTables());

            resultMap.put(PictureHandleUtil.instanceof_(""), html);
        } catch (IOException e) {
            log.error(WordTableBorderFormatInfo.final_(""), e);
            // IOException is rethrown unchecked; other runtime exceptions pass straight through,
            // and the streams are closed in finally either way.
            throw new RuntimeException(e);
        } finally {
            //关闭资源
            if(out != null){
                out.close();
            }
            if(output != null){
                output.close();
            }
        }
        long end = System.currentTimeMillis();
        log.info(PictureHandleUtil.instanceof_(""), 200, end - begin);

        return resultMap;
    }

    /**
     * 获取图片存储路径
     *
     * @return 完整的图片存储路径
     */
    public static String getPicDir(){
        // Appends File.separator, which is / on Unix-like systems and \ on Windows, to the path
        // held by FilePathEnum.IMAGE.
        return FilePathEnum.IMAGE.getFilePath() + File.separator;
    }

    /**
     * 移除匹配选择器的元素，并为另一组匹配元素添加唯一ID
     *
     * @param html   原始HTML字符串
     * @param tables 文档中的表格列表
     * @return 处理后的HTML字符串
     */
    public static String dealTableForId(String html, List<XWPFTable> tables) {
        // 使用Jsoup解析HTML字符串
        Document doc = Jsoup.parse(html);
        // Matching elements are removed from the parsed document before ids are assigned, so
        // removed elements never receive an id.
        Elements elements = doc.select(WordTableBorderFormatInfo.final_(""));
        // 遍历移除这些元素
        for (Element e : elements) {
            e.remove();
        }

        Elements elementList = doc.select("");
        // 遍历处理每个元素
        for (Element element : elementList) {
            // Each selected element gets a new snowflake id, replacing any value already in that
            // attribute.
            element.attr(PictureHandleUtil.instanceof_(""), String.valueOf(IdUtils.getSnowFlakeId()));
        }

        // Serializes the whole document, including the wrapper elements that Jsoup.parse added
        // around the input.
        html = doc.toString();
        return html;
    }
}
