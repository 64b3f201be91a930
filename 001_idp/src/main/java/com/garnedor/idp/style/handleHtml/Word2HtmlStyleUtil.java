/*
 * Converts Word files into HTML for style display. The Spring bean's only job is to copy injected
 * settings (image URL prefix, temp directory) and the image-info service into static fields at
 * startup, so the static methods must not run before that hook has fired. word2htmlForStyle is the
 * entry point. It first tries the bytes as a legacy .doc: it inserts location signs into
 * paragraphs and converts with POI's WordToHtmlConverter. If that throws, it falls back to the
 * .docx path, which writes temp files, strips revisions, parses a WordFormatInfo if none was given
 * and builds the HTML itself. In that path generateHtmlForStructure walks the elements and
 * delegates to generatePForStructure and generatePicForStructure, and every path's map passes
 * through ImgUrlReplaceUtil.transTagAttr.
 */
package com.garnedor.idp.style.handleHtml;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.http.HtmlUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.common.entity.util.wordpicture.ImgUrlReplaceUtil;
import com.garnedor.idp.common.entity.util.wordpicture.PictureManagerImpl;
import com.garnedor.idp.common.service.IDocFileImageInfoService;
import com.garnedor.idp.common.util.docparse.DocxUtil;
import com.garnedor.idp.common.util.docparse.SignUtil;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.style.api.dto.properties.SpacingProperty;
import com.garnedor.idp.style.api.dto.properties.TextProperty;
import com.garnedor.idp.style.api.dto.word.WordBaseInfo;
import com.garnedor.idp.style.api.dto.word.WordCellFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordPictureInfo;
import com.garnedor.idp.style.api.dto.word.WordRowFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordTableBorderFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordTableFormatInfo;
import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import com.garnedor.idp.style.review.review.processor.CatalogReview;
import com.garnedor.idp.style.review.word.docx.DocxParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class Word2HtmlStyleUtil {

    /**
     * Directory prefix for working copies; docx2htmlForStyle concatenates it directly with a
     * fragment and the file name, so whether the configured value ends with a path separator
     * changes the resulting location.
     */
    @Value("${idp.file-server.localTmp}")
    private String localTmp;

    /**
     * KEY_HTML HTML内容KEY
     */
    private static final String KEY_HTML = "";

    /**
     * CHAR_WIDTH_PX 字符宽度(像素)
     */
    private static final float CHAR_WIDTH_PX = 12;

    /**
     * 文档图片信息服务
     */
    @Resource
    private IDocFileImageInfoService docFileImageInfoServices;

    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(Word2HtmlStyleUtil.class);

    /**
     * URL前缀
     */
    private static String urlPrefix;

    /**
     * 临时文件路径
     */
    private static String tempFilePath;

    /**
     * 文档图片信息服务
     */
    private static IDocFileImageInfoService docFileImageInfoService;

    /**
     * 获取图片URL前缀
     *
     * @return String URL前缀
     */
    public static String getUrlPrefix() {
        // Holds whatever setUrlPrefix copied from configuration; a static String field, so it
        // reads null until that hook has run.
        return urlPrefix;
    }

    /**
     * URL前缀
     */
    @Value("${img.url-prefix}")
    private String url_prefix;

    /**
     * setUrlPrefix      将注入的配置和服务写入静态字段
     *
     * @return: void
     */
    @PostConstruct
    public void setUrlPrefix() {
        // Copying into statics lets static methods reach Spring-managed values; if another
        // instance of this bean is ever constructed, its values overwrite these for every caller.
        Word2HtmlStyleUtil.urlPrefix = url_prefix;
        // The service is used by generatePicForStructure to look up a picture record by id and by
        // the PictureManagerImpl that doc2htmlForStyle builds for the .doc path.
        Word2HtmlStyleUtil.docFileImageInfoService = docFileImageInfoServices;
        // Read only by docx2htmlForStyle, both for building the two working file paths and for the
        // staysInFolder check on them.
        Word2HtmlStyleUtil.tempFilePath = localTmp;
    }


    /**
     * generatePicForStructure      生成图片HTML
     *
     * @param pictureInfo 图片信息
     * @return: java.lang.String
     */
    public static String generatePicForStructure(WordPictureInfo pictureInfo) {
        // The markup is a fixed sequence of fragments from public_ and enum_, with position,
        // alignment, size and URL values spliced between them; the three flags computed below
        // decide which optional fragments appear.
        StringBuffer html = new StringBuffer();
        // A null picId selects the branches below that leave out the size and URL fragments and
        // skips the service lookup entirely.
        Long picId = pictureInfo.getPicId();
        html.append(ProgerssBarController.public_(""));

        //记录图片位置
        String picIndex= pictureInfo.getPoiIndex() + "" + pictureInfo.getParaIndex() + "";
        // The position value is poiIndex and paraIndex concatenated as text with no separator, so
        // poiIndex 12 with paraIndex 3 gives "123", as does 1 with 23.
        html.append(CatalogReview.enum_("") + picIndex + ProgerssBarController.public_(""));
        html.append(CatalogReview.enum_(""));

        // Alignment is only written when the picture carries a non-empty horizontal alignment, and
        // the value is inserted as it stands between the two fragments.
        if (StringUtils.isNotEmpty(pictureInfo.getHorizontalAlignment())) {
            html.append(ProgerssBarController.public_("")).append(pictureInfo.getHorizontalAlignment()).append(CatalogReview.enum_(""));
        }
        // Stays false unless a record is found for picId and its trimmed file path ends with
        // either the public_ or the enum_ suffix; with picId null it is always false.
        boolean filePathIsImg = false;
        if (picId != null) {
            // One service lookup per picture; inside tables this runs for every picture in every
            // cell, so documents with many images make many lookups.
            DocFileImageInfoPo byId = docFileImageInfoService.getById(picId);

            if (byId != null && byId.getFilePath() != null && (byId.getFilePath().trim().endsWith(ProgerssBarController.public_("")) || byId.getFilePath().trim().endsWith(CatalogReview.enum_("")))) {
                filePathIsImg = true;
            }
        }

        // Set when docPrName is non-empty and starts with any of the prefixes tested on the next
        // line; an empty or null docPrName leaves it false.
        boolean isGifImg = false;
        if (StringUtils.isNotEmpty(pictureInfo.getDocPrName())) {
            if(pictureInfo.getDocPrName().startsWith(ProgerssBarController.public_("")) || pictureInfo.getDocPrName().startsWith(CatalogReview.enum_("")) || pictureInfo.getDocPrName().startsWith(ProgerssBarController.public_(""))){
                isGifImg = true;
            }
        }

        // With no record and a flagged docPrName the enum_ fragment is added; otherwise the
        // public_ fragment is added only when there is no record or the record's path passed the
        // suffix test. Example: picId 5 whose path fails the test adds neither.
        if(picId == null && isGifImg){
            html.append(CatalogReview.enum_(""));
        }else{
            if (picId == null ||  filePathIsImg) {
                html.append(ProgerssBarController.public_(""));
            }
        }
        // This fragment and the next are written for every picture whatever the flags are.
        html.append(CatalogReview.enum_(""));

        html.append(ProgerssBarController.public_(""));

        // Added only for pictures lacking a usable record (no id, or a path that passed the suffix
        // test) and whose docPrName was not flagged.
        if((picId == null || filePathIsImg) && !isGifImg){
            html.append(CatalogReview.enum_(""));
        }
        // Only pictures with an id whose record path did not pass the suffix test get size and
        // source fragments; a picture with an id but no record at all also lands here because
        // filePathIsImg stays false.
        if (picId != null && !filePathIsImg) {
                html.append(ProgerssBarController.public_(""));
                // Width and height come straight from pictureInfo and are written in that order
                // between fragments; null values would appear as the text null.
                html.append(new StringBuilder().insert(0, CatalogReview.enum_("")).append(pictureInfo.getWidth()).append(ProgerssBarController.public_("")).append(pictureInfo.getHeight()).append(CatalogReview.enum_("")).toString());
                // The URL prefix followed by a fragment and picId is written twice. With prefix P
                // and picId 42 both occurrences read P, fragment, 42.
                html.append(new StringBuilder().insert(0, ProgerssBarController.public_("")).append(getUrlPrefix()).append(CatalogReview.enum_("")).append(picId).append(ProgerssBarController.public_("")).append(getUrlPrefix()).append(CatalogReview.enum_("")).append(picId).append(ProgerssBarController.public_("")).toString());
                html.append(CatalogReview.enum_(""));
        }
        // The returned string is a self-contained piece; callers splice it into top-level output,
        // into a cell, or between runs of a paragraph.
        html.append(ProgerssBarController.public_(""));
        return html.toString();
    }

    /**
     * generateHtmlForStructure      根据文档结构生成HTML
     *
     * @param formatInfo  格式信息
     * @param collection  集合
     * @return: java.util.Map<java.lang.String , java.lang.Object>
     */
    public static Map<String, Object> generateHtmlForStructure(WordFormatInfo formatInfo, Map<String, WordLocation> collection) {
        // The result always holds an entry under KEY_HTML: an empty string when formatInfo or its
        // element list is null, otherwise the full markup. Elements are rendered in list order, so
        // the list must already be in document order.
        Map<String, Object> result = new HashMap<>();
        result.put(KEY_HTML, "");
        StringBuffer html = new StringBuffer();;
        html.append(ProgerssBarController.public_(""));
        if(formatInfo == null || formatInfo.getWordBaseInfos()==null){
            return result;
        }
        List<WordBaseInfo> wordBaseInfos = formatInfo.getWordBaseInfos();
        // Remembers the previous element's poiIndex so skipped indices can be filled; starting at
        // -1 means an element at poiIndex 0 adds no filler.
        int lastPoiIndex = -1;
        for (WordBaseInfo wordBaseInfo : wordBaseInfos) {
            if(wordBaseInfo == null){
                continue;
            }
            // One filler fragment per skipped index. The previous element at 2 and the current one
            // at 5 add two fillers (for 3 and 4), and a first element at 3 adds three. An element
            // whose index is not higher adds none.
            if(lastPoiIndex < wordBaseInfo.getPoiIndex()-1){
                for (int j = 0; j < (wordBaseInfo.getPoiIndex()-lastPoiIndex-1); j++) {
                    html.append(CatalogReview.enum_(""));
                }
            }
            // Updated before the type checks, so paragraphs and tables skipped by the continue
            // statements below still count and do not cause fillers later.
            lastPoiIndex = wordBaseInfo.getPoiIndex();
            //段落
            if(wordBaseInfo.getClass().getName().indexOf(ProgerssBarController.public_(""))>0){
                WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)wordBaseInfo;
                // Paragraphs whose numbering paraType equals this value produce no output at all
                // at top level.
                if (wordElementFormatInfo.getNumberInfo() != null && wordElementFormatInfo.getNumberInfo().getParaType() != null && wordElementFormatInfo.getNumberInfo().getParaType().equals(CatalogReview.enum_(""))) {
                    continue;
                }
                // Top-level paragraphs use the public_ type, with no table index and no picture
                // list, so generatePForStructure emits no in-paragraph pictures for them.
                html.append(generatePForStructure(wordElementFormatInfo,ProgerssBarController.public_(""),null,null));

                //表格
            }else if(wordBaseInfo.getClass().getName().indexOf(CatalogReview.enum_(""))>0){
                WordTableFormatInfo wordTableFormatInfo = (WordTableFormatInfo)wordBaseInfo;
                // A table with null or empty rows produces nothing.
                if (wordTableFormatInfo.getRows() == null || wordTableFormatInfo.getRows().size() == 0) {
                    continue;
                }
                // Stays true unless all six whole-table borders (top, left, right, bottom, inside
                // horizontal, inside vertical) are present and each has the style given by the
                // fragment tested for it. When it is false, an extra fragment is added to the
                // table and to every cell.
                boolean isNeedStyle = true;
                if (wordTableFormatInfo.getTableBorderFormatInfo() != null) {
                    WordTableBorderFormatInfo tableBorderFormatInfo = wordTableFormatInfo.getTableBorderFormatInfo().getWholeTableBorder();
                    if (tableBorderFormatInfo.getTop() != null && tableBorderFormatInfo.getTop().getStyle()!= null && tableBorderFormatInfo.getTop().getStyle().equals(ProgerssBarController.public_("")) && tableBorderFormatInfo.getLeft() != null && tableBorderFormatInfo.getLeft().getStyle()!= null && tableBorderFormatInfo.getLeft().getStyle().equals(CatalogReview.enum_("")) && tableBorderFormatInfo.getRight()!= null && tableBorderFormatInfo.getRight().getStyle() != null && tableBorderFormatInfo.getRight().getStyle().equals(ProgerssBarController.public_("")) && tableBorderFormatInfo.getBottom() != null && tableBorderFormatInfo.getBottom().getStyle()!= null && tableBorderFormatInfo.getBottom().getStyle().equals(CatalogReview.enum_("")) && tableBorderFormatInfo.getInsideH()!= null && tableBorderFormatInfo.getInsideH().getStyle() != null && tableBorderFormatInfo.getInsideH().getStyle().equals(ProgerssBarController.public_("")) && tableBorderFormatInfo.getInsideV() != null && tableBorderFormatInfo.getInsideV().getStyle()!= null && tableBorderFormatInfo.getInsideV().getStyle().equals(CatalogReview.enum_("")))
                    {
                        isNeedStyle = false;
                    }
                }
                html.append(ProgerssBarController.public_(""));
                html.append(CatalogReview.enum_(""));
                if (!isNeedStyle) {
                    html.append(ProgerssBarController.public_(""));
                }
                html.append(CatalogReview.enum_(""));

                // Built from poiIndex and paraIndex with a public_ separator; it is passed down so
                // in-cell paragraphs can fall back to it.
                String tabelIndex = wordTableFormatInfo.getPoiIndex() + ProgerssBarController.public_("") + wordTableFormatInfo.getParaIndex();
                html.append(CatalogReview.enum_("") + tabelIndex + ProgerssBarController.public_(""));
                html.append(CatalogReview.enum_(""));
                html.append(ProgerssBarController.public_(""));
                // 添加表格
                for (WordRowFormatInfo rowFormatInfo : wordTableFormatInfo.getRows()) {
                    html.append(CatalogReview.enum_(""));
                    // Cells are written in the order the row lists them.
                    for (WordCellFormatInfo cellFormatInfo : rowFormatInfo.getCells()) {
                        // Cells with this vMergeType produce no markup, so the row emits fewer
                        // cells than it stores.
                        if (cellFormatInfo.getVMergeType() != null && cellFormatInfo.getVMergeType().equals(ProgerssBarController.public_(""))) {
                            continue;
                        }
                        html.append(CatalogReview.enum_(""));
                        if (!isNeedStyle) {
                            html.append(ProgerssBarController.public_(""));
                        }
                        html.append(CatalogReview.enum_(""));
                        // Column and row spans are written only when set; their values are
                        // appended without any conversion.
                        if (cellFormatInfo.getColSpan() != null) {
                            html.append(ProgerssBarController.public_("")).append(cellFormatInfo.getColSpan()).append(CatalogReview.enum_(""));
                        }
                        if (cellFormatInfo.getRowSpan() != null) {
                            html.append(ProgerssBarController.public_("")).append(cellFormatInfo.getRowSpan()).append(CatalogReview.enum_(""));
                        }
                        html.append(ProgerssBarController.public_(""));
                        List<WordElementFormatInfo> formatInfos = cellFormatInfo.getFormatInfos();
                        List<WordPictureInfo> pictureInfos = cellFormatInfo.getPictureInfos();
                        // In a cell with paragraphs, pictures whose poiIndex is below the first
                        // paragraph's are written ahead of all paragraphs.
                        if (formatInfos != null && formatInfos.size() > 0) {
                            if (pictureInfos != null && pictureInfos.size() > 0) {
                                List<WordPictureInfo> pictureInfosTemp = new ArrayList<>();
                                for(WordPictureInfo pictureInfo :pictureInfos){
                                    if(pictureInfo.getPoiIndex() < formatInfos.get(0).getPoiIndex()){
                                        html.append(generatePicForStructure(pictureInfo));
                                        pictureInfosTemp.add(pictureInfo);
                                    }
                                }
                                // Removing placed pictures from the list returned by
                                // getPictureInfos keeps the per-paragraph pass below from placing
                                // them a second time; removeAll drops every element equal to one
                                // placed.
                                pictureInfos.removeAll(pictureInfosTemp);
                            }
                            for (WordElementFormatInfo pInfo : formatInfos) {
                                List<WordPictureInfo> pictureInfosParagraph = new ArrayList<>();
                                // Each paragraph claims pictures whose cellContentIndex equals a
                                // value read from that paragraph's tableIndex JSON. The comparison
                                // uses Object.equals, so a number and a string of the same digits
                                // do not match.
                                if(pictureInfos != null && pictureInfos.size() > 0){
                                    for(WordPictureInfo pictureInfo :pictureInfos){
                                        if(pictureInfo != null && pInfo.getParaLocation() != null && pInfo.getParaLocation().getTableIndex() != null && StringUtils.isNotEmpty(pInfo.getParaLocation().getTableIndex())){
                                            // The paragraph's location JSON is parsed again for
                                            // each candidate picture; a malformed value throws out
                                            // of this method.
                                            JSONObject tempPLocation = JSONObject.parseObject(pInfo.getParaLocation().getTableIndex());
                                            if(tempPLocation.get(CatalogReview.enum_("")) != null && tempPLocation.get(ProgerssBarController.public_("")).equals(pictureInfo.getCellContentIndex())){
                                                pictureInfosParagraph.add(pictureInfo);
                                            }
                                        }
                                    }
                                    // Claimed pictures leave the list, so each picture is handed
                                    // to at most one paragraph and later paragraphs see only the
                                    // rest.
                                    pictureInfos.removeAll(pictureInfosParagraph);
                                }
                                // In-cell paragraphs use the enum_ type and receive the table
                                // index and their claimed pictures; those pictures are interleaved
                                // with the runs by run index.
                                html.append(generatePForStructure(pInfo,CatalogReview.enum_(""),tabelIndex,pictureInfosParagraph));
                            }
                        }else {
                            // A cell with no paragraphs writes all of its pictures in list order;
                            // a cell with neither paragraphs nor pictures is left empty between
                            // its fragments.
                            if (pictureInfos != null && pictureInfos.size() > 0) {
                                for (WordPictureInfo pictureInfo : pictureInfos) {
                                    html.append(generatePicForStructure(pictureInfo));
                                }
                            }
                        }                       
                        html.append(ProgerssBarController.public_(""));
                    }
                    html.append(CatalogReview.enum_(""));
                }
                html.append(ProgerssBarController.public_(""));
                html.append(CatalogReview.enum_(""));
                //图片
            }else if(wordBaseInfo.getClass().getName().indexOf(ProgerssBarController.public_(""))>0){
                // A standalone picture at the document level renders exactly as one inside a cell.
                WordPictureInfo pictureInfo = (WordPictureInfo)wordBaseInfo;
                if (pictureInfo != null) {
                    html.append(generatePicForStructure(pictureInfo));
                }
            }
            lastPoiIndex = wordBaseInfo.getPoiIndex();
          }
        html.append(CatalogReview.enum_(""));
        // The closing fragment is appended only after every element has been handled, then the
        // whole buffer replaces the empty default.
        result.put(KEY_HTML, html.toString());
        return result;
    }


    /**
     * dealTable      移除HTML中的表格
     *
     * @param html   HTML
     * @param tables 表格
     * @return: java.lang.String
     */
    public static String dealTable(String html, List<XWPFTable> tables) {
        // Jsoup parses the input as a full document, so the returned string has html, head and
        // body wrappers even when the input was a fragment. Every element matched by the enum_
        // selector is removed.
        Document document = Jsoup.parse(html);
        Elements tableElements = document.select(CatalogReview.enum_(""));
        for (Element tableElement : tableElements) {
            tableElement.remove();
        }
        return document.toString();
    }

    /**
     * generatePForStructure      生成段落HTML
     *
     * @param wordElementFormatInfo 元素格式信息
     * @param type                  类型
     * @param tabelIndex            表格索引
     * @param pictureInfos          段落内的图片信息
     * @return: java.lang.String
     */
    public static String generatePForStructure(WordElementFormatInfo wordElementFormatInfo, String type,String tabelIndex,List<WordPictureInfo> pictureInfos) {
        // The output is assembled in order: opening fragment, inline style from the spacing
        // properties, position attribute by type, optional numbering fragment, then run markup or
        // a single fallback span, then the closing fragment.
        StringBuilder html = new StringBuilder();
        html.append(CatalogReview.enum_(""));
        // A null spacingProperty throws inside the try below, which logs it and moves on; the
        // paragraph is then rendered without spacing styles and lineHeight stays empty.
        SpacingProperty spacingProperty = wordElementFormatInfo.getSpacingProperty();
        // Holds the resolved line height as text; the line-based spacing before and after below is
        // computed from it.
        String lineHeight = "";
        try {
            // With a rule set, the rule value chooses between the pound-based value and the
            // multiplier descriptor. Without a rule, the descriptor is used as written, else the
            // pound value.
            if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingRule())) {
                if (ProgerssBarController.public_("").equals(spacingProperty.getLineSpacingRule())) {
                    if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptorPound())) {
                        html.append(CatalogReview.enum_("")).append(spacingProperty.getLineSpacingDescriptorPound()).append(ProgerssBarController.public_(""));
                        lineHeight = new StringBuilder().insert(0, spacingProperty.getLineSpacingDescriptorPound()).append(CatalogReview.enum_("")).toString();
                    } else {
                        html.append(ProgerssBarController.public_(""));
                    }
                } else {
                    if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptor())) {
                        // The descriptor must parse as a float; a non-numeric value throws and
                        // ends the whole style block. Within 0.01 of 1 counts as single spacing,
                        // so 1.005 takes the first branch and 1.5 is written through the public_
                        // format pattern.
                        float lineHeightFloat = Float.parseFloat(spacingProperty.getLineSpacingDescriptor());
                        if (Math.abs(lineHeightFloat - 1) < 0.01f) {
                            html.append(CatalogReview.enum_(""));
                            lineHeight = ProgerssBarController.public_("");
                        } else {
                            html.append(CatalogReview.enum_("")).append(String.format(ProgerssBarController.public_(""), lineHeightFloat)).append(CatalogReview.enum_(""));
                            lineHeight = String.format(ProgerssBarController.public_(""), lineHeightFloat);
                        }
                    } else if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptorPound())) {
                        html.append(CatalogReview.enum_("")).append(spacingProperty.getLineSpacingDescriptorPound()).append(ProgerssBarController.public_(""));
                        lineHeight = new StringBuilder().insert(0, spacingProperty.getLineSpacingDescriptorPound()).append(CatalogReview.enum_("")).toString();
                    }
                }
            } else if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptor())) {
                html.append(ProgerssBarController.public_("")).append(spacingProperty.getLineSpacingDescriptor()).append(CatalogReview.enum_(""));
                lineHeight = spacingProperty.getLineSpacingDescriptor();
            } else {
                if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptorPound())) {
                    html.append(ProgerssBarController.public_("")).append(spacingProperty.getLineSpacingDescriptorPound()).append(CatalogReview.enum_(""));
                    lineHeight = new StringBuilder().insert(0, spacingProperty.getLineSpacingDescriptorPound()).append(ProgerssBarController.public_("")).toString();
                }
            }
            // The left indent in characters is multiplied by 12 px, so "2" yields 24.0; the float
            // is appended in Java's default form, with a trailing .0 for whole numbers.
            if (spacingProperty.getIndentFromLeftChar() != null) {
                html.append(CatalogReview.enum_("")).append(Float.parseFloat(spacingProperty.getIndentFromLeftChar()) * CHAR_WIDTH_PX).append(ProgerssBarController.public_(""));
            }
            // Only one first-line value is written, taken in priority order: first line, first
            // line in cm, hanging, hanging in cm.
            if (StringUtils.isNotEmpty(spacingProperty.getFirstLine())) {
                html.append(CatalogReview.enum_("")).append(spacingProperty.getFirstLine()).append(ProgerssBarController.public_(""));
            } else if (StringUtils.isNotEmpty(spacingProperty.getFirstLineCm())) {
                html.append(CatalogReview.enum_("")).append(spacingProperty.getFirstLineCm()).append(ProgerssBarController.public_(""));
            } else if (StringUtils.isNotEmpty(spacingProperty.getHanging())) {
                html.append(CatalogReview.enum_("")).append(spacingProperty.getHanging()).append(ProgerssBarController.public_(""));
            } else if (StringUtils.isNotEmpty(spacingProperty.getHangingCm())) {
                html.append(CatalogReview.enum_("")).append(spacingProperty.getHangingCm()).append(ProgerssBarController.public_(""));
            }
            // An absolute spacing before wins. Otherwise the line count is multiplied by
            // lineHeight with an enum_ suffix stripped, so "0.5" lines with lineHeight "1.5" gives
            // 0.75. If lineHeight is still empty, parseFloat throws and the rest of the style
            // block is skipped.
            if (StringUtils.isNotEmpty(spacingProperty.getSpacingBefore())) {
                html.append(CatalogReview.enum_("")).append(spacingProperty.getSpacingBefore()).append(ProgerssBarController.public_(""));
            } else if (StringUtils.isNotEmpty(spacingProperty.getSpacingBeforeLine())) {
                Float lineHeightFloat = Float.parseFloat(lineHeight.replace(CatalogReview.enum_(""), ""));
                Float spacingBeforeLineFloat = Float.parseFloat(spacingProperty.getSpacingBeforeLine());
                if (lineHeight.contains(ProgerssBarController.public_(""))) {
                    html.append(CatalogReview.enum_("")).append(spacingBeforeLineFloat * lineHeightFloat).append(ProgerssBarController.public_(""));
                } else {
                    html.append(CatalogReview.enum_("")).append(spacingBeforeLineFloat * lineHeightFloat).append(ProgerssBarController.public_(""));
                }
            }
            // Spacing after follows the same rule as spacing before and depends on lineHeight in
            // the same way.
            if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfter())) {
                html.append(CatalogReview.enum_("")).append(spacingProperty.getSpacingAfter()).append(ProgerssBarController.public_(""));
            } else if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfterLine())) {
                Float lineHeightFloat = Float.parseFloat(lineHeight.replace(CatalogReview.enum_(""), ""));
                Float spacingBeforeLineFloat = Float.parseFloat(spacingProperty.getSpacingAfterLine());
                if (lineHeight.contains(ProgerssBarController.public_(""))) {
                    html.append(CatalogReview.enum_("")).append(spacingBeforeLineFloat * lineHeightFloat).append(ProgerssBarController.public_(""));
                } else {
                    html.append(CatalogReview.enum_("")).append(spacingBeforeLineFloat * lineHeightFloat).append(ProgerssBarController.public_(""));
                }
            }
            if (StringUtils.isNotEmpty(spacingProperty.getTextAlignment())) {
                html.append(CatalogReview.enum_("")).append(spacingProperty.getTextAlignment()).append(ProgerssBarController.public_(""));
            }

        } catch (Exception e) {
            // Any failure in the style block leaves what was appended so far and continues; the
            // paragraph is still rendered.
            e.printStackTrace();
            log.error(CatalogReview.enum_(""),e);
        }

        html.append(ProgerssBarController.public_(""));

        // In-cell paragraphs get a position value of poiIndex, paraIndex and the cell index from
        // the tableIndex JSON, joined without separators: 7, 0 and "2" give "702". If reading the
        // JSON fails, the value stays "70" without the cell part.
        if(type.equals(CatalogReview.enum_(""))){
            String paraIndex = wordElementFormatInfo.getPoiIndex() + "" + wordElementFormatInfo.getParaIndex() + "";
            String cellIndex = "";
            try {
                if (wordElementFormatInfo.getParaLocation().getTableIndex() != null) {
                    JSONObject location = JSONObject.parseObject(wordElementFormatInfo.getParaLocation().getTableIndex());
                    cellIndex = location.getString(ProgerssBarController.public_(""));
                }
                paraIndex = new StringBuilder().insert(0, paraIndex).append(cellIndex).toString();
            } catch (Exception e) {
                log.error(CatalogReview.enum_(""), e);
            }
            html.append(new StringBuilder().insert(0, ProgerssBarController.public_("")).append(paraIndex).append(CatalogReview.enum_("")).toString());

        }else if(type.equals(ProgerssBarController.public_("")) && wordElementFormatInfo.getNumberInfo() != null && wordElementFormatInfo.getNumberInfo().getParaType() != null && wordElementFormatInfo.getNumberInfo().getParaType().equals(CatalogReview.enum_("")) && wordElementFormatInfo.getParaLocation() != null){
            String cellIndex = "";
            try {
                if (wordElementFormatInfo.getParaLocation().getTableIndex() != null) {
                    JSONObject location = JSONObject.parseObject(wordElementFormatInfo.getParaLocation().getTableIndex());
                    cellIndex = location.getString(ProgerssBarController.public_(""));
                }
                String paraIndex = wordElementFormatInfo.getPoiIndex() + "" + wordElementFormatInfo.getParaIndex() + "" + cellIndex;
                html.append(CatalogReview.enum_("") + paraIndex + ProgerssBarController.public_(""));
            } catch (Exception e) {
                log.error(CatalogReview.enum_(""), e);
                html.append(new StringBuilder().insert(0, ProgerssBarController.public_("")).append(tabelIndex).append(CatalogReview.enum_("")).toString());
            }
        }

        html.append(ProgerssBarController.public_(""));

        // Numbering that has level text and a format but no concrete number gets an extra
        // fragment, and only when the format equals this value, compared ignoring case.
        if (wordElementFormatInfo.getNumberInfo() != null && StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getNo()) && StringUtils.isNotEmpty(wordElementFormatInfo.getNumberInfo().getLvlText()) && wordElementFormatInfo.getNumberInfo().getNumFmt() != null) {
            if (wordElementFormatInfo.getNumberInfo().getNumFmt().equalsIgnoreCase(CatalogReview.enum_(""))) {
                html.append(ProgerssBarController.public_("")).append(CatalogReview.enum_("")).append(ProgerssBarController.public_(""));
            }
        }

        // The run loop fills text with per-run markup. Alongside, it keeps the first run's font
        // size, the last run's font family, sticky bold and italic flags, and the plain
        // concatenated run text used by the comparison further down.
        StringBuilder text = new StringBuilder();
        String fontSizePt = "";
        String fontFamily = "";
        String isBold = "";
        String isItalic = "";
        String textProperty1 = "";
        List<TextProperty> textProperties = wordElementFormatInfo.getTextProperties();
        // Starting at -1 lets pictures at run index 0 go before the first run. Each run takes
        // pictures whose run index lies between the previous run's index and its own, both
        // inclusive; with runs 0 and 3, a picture at run 2 is written just before run 3.
        int runIndex = -1;
        for (TextProperty textProperty : textProperties) {
            if(pictureInfos != null && pictureInfos.size() > 0){
                List<WordPictureInfo> pictureInfosTemp = new ArrayList<>();
                for(WordPictureInfo pictureInfo :pictureInfos){
                    int pictureRunInedx = pictureInfo.getRunIndex();
                    if(pictureRunInedx >= runIndex && pictureRunInedx <= textProperty.getRunIndex()){
                        text.append(generatePicForStructure(pictureInfo));
                        pictureInfosTemp.add(pictureInfo);
                    }
                }
                // Placed pictures are removed so the inclusive bounds cannot place one twice when
                // it sits exactly on a run boundary.
                pictureInfos.removeAll(pictureInfosTemp);
            }
            runIndex =  textProperty.getRunIndex();
            text.append(CatalogReview.enum_(""));
            if (StringUtils.isNotEmpty(textProperty.getFontNames())) {
                text.append(ProgerssBarController.public_("")).append(HtmlUtil.escape(textProperty.getFontNames())).append(CatalogReview.enum_(""));
                fontFamily = new StringBuilder().insert(0, ProgerssBarController.public_("")).append(HtmlUtil.escape(textProperty.getFontNames())).append(CatalogReview.enum_("")).toString();
            }
            if (textProperty.getFontSize() > 0) {
                // The stored size is halved before writing, so a stored 24 appears as 12.
                text.append(ProgerssBarController.public_("")).append(textProperty.getFontSize() / 2).append(CatalogReview.enum_(""));
                // Only the first run with a size sets fontSizePt, while fontFamily is overwritten
                // by every run that has fonts; the fallback span uses both.
                if (StringUtils.isEmpty(fontSizePt)) {
                    fontSizePt = new StringBuilder().insert(0, ProgerssBarController.public_("")).append(textProperty.getFontSize() / 2).append(CatalogReview.enum_("")).toString();
                }
            }

            if (textProperty.getBold()) {
                text.append(ProgerssBarController.public_(""));
                isBold = CatalogReview.enum_("");
            }
            if (textProperty.getItalic()) {
                text.append(ProgerssBarController.public_(""));
                isItalic = CatalogReview.enum_("");
            }
            text.append(ProgerssBarController.public_(""));
            // Markup gets the HTML-escaped text while textProperty1 collects the raw text, so the
            // comparison below is made on unescaped content.
            text.append(HtmlUtil.escape(textProperty.getText()));
            textProperty1 = new StringBuilder().insert(0, textProperty1).append(textProperty.getText()).toString();
            text.append(CatalogReview.enum_(""));
        }
        if(pictureInfos != null && pictureInfos.size() > 0){
            for(WordPictureInfo pictureInfo :pictureInfos){
                text.append(generatePicForStructure(pictureInfo));
            }
        }

        // When the trimmed run text differs from the paragraph text, the run markup is discarded
        // and replaced by one span holding the whole paragraph text with the collected styles. The
        // exception is when the run text equals the number followed by the trimmed paragraph text:
        // with number "1." and paragraph "Intro", runs reading "1.Intro" are kept. getParagraph
        // must not return null, as nothing here guards it.
        String textOrigin = wordElementFormatInfo.getParagraph();
        if(!textProperty1.trim().equals(textOrigin.trim())){
            if(wordElementFormatInfo.getNumberInfo() != null && StringUtils.isNotEmpty(wordElementFormatInfo.getNumberInfo().getNo())){
                if(!textProperty1.trim().equals(new StringBuilder().insert(0, wordElementFormatInfo.getNumberInfo().getNo()).append(textOrigin.trim()).toString())){
                    text = new StringBuilder().append(new StringBuilder().insert(0, ProgerssBarController.public_("")).append(fontSizePt).append(fontFamily).append(isBold).append(isItalic).append(CatalogReview.enum_("")).toString()).append(HtmlUtil.escape(textOrigin)).append(ProgerssBarController.public_(""));
                    textProperty1 = textOrigin;
                } else {
                    textProperty1 = textOrigin;
                }
            }else{
                text = new StringBuilder().append(new StringBuilder().insert(0, CatalogReview.enum_("")).append(fontSizePt).append(fontFamily).append(isBold).append(isItalic).append(ProgerssBarController.public_("")).toString()).append(HtmlUtil.escape(textOrigin)).append(CatalogReview.enum_(""));
                textProperty1 = textOrigin;
            }
        }

        if(wordElementFormatInfo.getNumberInfo() != null && StringUtils.isNotEmpty(wordElementFormatInfo.getNumberInfo().getNo())){
            if(!textProperty1.trim().equals(textOrigin.trim()) ){
                Pattern pattern = Pattern.compile(ProgerssBarController.public_(""));
                String textProNoStr = pattern.matcher(textProperty1).replaceAll("");
                String textOriNoStre = pattern.matcher(wordElementFormatInfo.getNumberInfo().getNo()).replaceAll("");
                if(!textProNoStr.startsWith(textOriNoStre)){
                    html.append(new StringBuilder().insert(0, CatalogReview.enum_("")).append(fontSizePt).append(ProgerssBarController.public_("")).toString()).append(HtmlUtil.escape(wordElementFormatInfo.getNumberInfo().getNo())).append(CatalogReview.enum_(""));
                }
            }
        }

        // The run markup, or the fallback span, comes after everything built above, so the
        // position attributes and numbering fragment always precede the text.
        html.append(text);
        html.append(ProgerssBarController.public_(""));
        return html.toString();
    }


    /**
     * dealTableForId      移除高亮元素并为表格设置ID
     *
     * @param html   HTML
     * @param tables 表格
     * @return: java.lang.String
     */
    public static String dealTableForId(String html, List<XWPFTable> tables) {
        // Elements matched by the public_ selector are removed first. Then each element matched by
        // the enum_ selector gets an attribute set from IdUtils.getSnowFlakeId, so calling this
        // twice on the same HTML gives different values.
        Document document = Jsoup.parse(html);
        Elements highlightElements = document.select(ProgerssBarController.public_(""));
        for (Element highlightElement : highlightElements) {
            highlightElement.remove();
        }
        Elements tableElements = document.select(CatalogReview.enum_(""));
        for (Element tableElement : tableElements) {
            tableElement.attr(ProgerssBarController.public_(""),String.valueOf(IdUtils.getSnowFlakeId()));
        }
        return document.toString();
    }

    /**
     * doc2htmlForStyle     word转html（doc类型）
     *
     * @param fileFrom       文件信息
     * @param document       doc文档对象
     * @param collection     地址集合
     * @return Map<String , Object>   HTML集合
     * @throws Exception 异常抛出
     * @Description 将指定的Word文档转换为HTML格式
     */
    public static Map<String, Object> doc2htmlForStyle(FileBytesInfo fileFrom, HWPFDocument document, Map<String, WordLocation> collection) throws Exception {
        // Before conversion, a sign string is prepended to the paragraph at each location's
        // poiIndex. Paragraph locations use markPara, or markText when a text index is present,
        // and table locations use markTable. Entries beyond the paragraph count are skipped, and a
        // failing entry is logged without stopping the others.
        if (CollUtil.isNotEmpty(collection)) {
            Range range = document.getRange();
            for (Map.Entry<String, WordLocation> entry : collection.entrySet()) {
                WordLocation wordLocation = entry.getValue();
                try {
                    if (CatalogReview.enum_("").equals(wordLocation.getType())) {
                        ParaLocation paraLocation = (ParaLocation) wordLocation;
                        String signStr;
                        if (paraLocation.getTextIndex() == null) {
                            signStr = SignUtil.markPara(entry.getKey(), paraLocation.getDelFlag(), paraLocation.getPoiIndex());
                        } else {
                            signStr = SignUtil.markText(entry.getKey(), paraLocation.getTextIndex(), paraLocation.getTextLength());
                        }
                        if (paraLocation.getPoiIndex() < range.numParagraphs()) {
                            Paragraph p = range.getParagraph(paraLocation.getPoiIndex());
                            // Signs are prepended, so when two entries target the same paragraph
                            // the one handled later ends up first; the result depends on the map's
                            // iteration order.
                            p.replaceText(new StringBuilder().insert(0, signStr).append(p.text()).toString(), false);
                        }
                    } else if (ProgerssBarController.public_("").equals(wordLocation.getType())) {
                        TableLocation tableLocation = (TableLocation) wordLocation;
                        if (tableLocation.getPoiIndex() < range.numParagraphs()) {
                            Paragraph p = range.getParagraph(tableLocation.getPoiIndex());
                            p.replaceText(SignUtil.markTable(entry.getKey(), tableLocation.getDelFlag(), tableLocation.getPoiIndex()) + p.text(), false);
                        }
                    }
                } catch (Exception e) {
                    log.error(CatalogReview.enum_(""), e);
                }
            }
        }
        WordToHtmlConverter wordToHtmlConverter;
        PictureManagerImpl pictureManager;
        Transformer serializer;
        try {
            // The converter writes into a fresh empty DOM and hands images to PictureManagerImpl,
            // built from the URL prefix, the file id and the image service. Any failure in setup
            // or conversion is logged and returns null. In word2htmlForStyle the put that follows
            // then throws, which sends the file to the .docx path.
            wordToHtmlConverter = new WordToHtmlConverter(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
            pictureManager = new PictureManagerImpl(getUrlPrefix(), fileFrom.getFileId().toString(), docFileImageInfoService);
            wordToHtmlConverter.setPicturesManager(pictureManager);
            wordToHtmlConverter.processDocument(document);

            // The serializer's output properties are set from fragment pairs before any transform
            // runs.
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            serializer = transformerFactory.newTransformer();
            serializer.setOutputProperty(ProgerssBarController.public_(""), CatalogReview.enum_(""));
            serializer.setOutputProperty(ProgerssBarController.public_(""), CatalogReview.enum_(""));
            serializer.setOutputProperty(ProgerssBarController.public_(""), CatalogReview.enum_(""));
        } catch (Exception e) {
            log.error(ProgerssBarController.public_(""), e);
            return null;
        }
        Map<String, Object> res = new HashMap<>();
        try (ByteArrayOutputStream outStream = new ByteArrayOutputStream()) {
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                // The document, now carrying the sign strings, is written back into fileFrom,
                // replacing its original bytes. Anything that reads fileFrom afterwards, including
                // the .docx fallback if the transform below fails, sees the marked bytes.
                document.write(out);
                fileFrom.setFileBytes(out.toByteArray());
            }
            DOMSource domSource = new DOMSource(wordToHtmlConverter.getDocument());
            StreamResult streamResult = new StreamResult(outStream);
            try {
                serializer.transform(domSource, streamResult);
            } catch (TransformerException e) {
                log.error(CatalogReview.enum_(""), e);
                throw e;
            }
            // ByteArrayOutputStream.toString() decodes with the platform default charset.
            res.put(KEY_HTML, outStream.toString());
        }
        // The image directory name comes from the picture manager after conversion, so it reflects
        // the images written during processDocument.
        res.put(ProgerssBarController.public_(""), pictureManager.getImgDirName());
        return res;
    }


    /**
     * docx2htmlForStyle      word转html（docx类型）
     *
     * @param fileFrom     文件信息
     * @param collections  地址集合
     * @param wordFormatInfo WORD文档信息
     * @return: java.util.Map<java.lang.String , java.lang.Object>
     */
    public static Map<String, Object> docx2htmlForStyle(FileBytesInfo fileFrom,
                                                        Map<String, WordLocation> collections, WordFormatInfo wordFormatInfo) {
        // Every early exit and every caught failure returns the map with empty HTML. Exceptions
        // inside the main try, including the RuntimeException raised for a parse failure, are
        // logged rather than rethrown, so callers only see a throw from code before that try.
        Map<String, Object> result = new HashMap<>();
        result.put(KEY_HTML, "");
        InputStream inputStream = null;
        DocxParser docxParser = null;

        // The raw copy and the revision-cleaned copy share the prefix and the file name and differ
        // only in the fragment between them.
        File file = new File(new StringBuilder().insert(0, tempFilePath).append(CatalogReview.enum_("")).append(fileFrom.getFileName()).toString());
        File clearFile = new File(new StringBuilder().insert(0, tempFilePath).append(ProgerssBarController.public_("")).append(fileFrom.getFileName()).toString());
        // Each path is rejected unless it resolves to the same directory as the prefix itself.
        // With prefix /tmp/w, the name a.docx passes, while sub/a.docx or ../a.docx moves the
        // parent elsewhere and is refused before any file is written.
        if (!staysInFolder(new StringBuilder().insert(0, tempFilePath).append(CatalogReview.enum_("")).toString(), fileFrom.getFileName())
                || !staysInFolder(new StringBuilder().insert(0, tempFilePath).append(ProgerssBarController.public_("")).toString(), fileFrom.getFileName())) {
            log.error("invalid file name: {}", fileFrom.getFileName());
            return result;
        }
        // The uploaded bytes go to the raw file. DocxUtil.handleDocxForRevisions then produces the
        // cleaned copy, which is read only if it exists and is non-empty; otherwise the raw file
        // is read.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(fileFrom.getFileBytes());
            clearFile = DocxUtil.handleDocxForRevisions(file, clearFile);
            if (clearFile != null && clearFile.exists() && clearFile.length() > 0) {
                inputStream = new FileInputStream(clearFile);
            } else {
                inputStream = new FileInputStream(file);
            }

            if (inputStream == null) {
                log.error(CatalogReview.enum_(""));
                return result;
            }
            // The document is parsed only when the caller supplied no structure; a supplied
            // WordFormatInfo is used as given and the stream is left unread.
            if (wordFormatInfo == null || wordFormatInfo.getWordBaseInfos() == null) {
                // 提取段落内容
                try {
                    docxParser = new DocxParser(inputStream);
                    wordFormatInfo = docxParser.parser(null, fileFrom);
                } catch (Exception e) {
                    log.error(CatalogReview.enum_(""), e);
                    throw new RuntimeException(e);
                } finally {
                    if (docxParser != null) {
                        try {
                            // The parser is closed even when parsing fails; a failure to close is
                            // only logged and does not replace the original exception.
                            docxParser.close();
                        } catch (Exception e) {
                            log.error(ProgerssBarController.public_(""), e);
                        }
                    }
                }
                if (wordFormatInfo == null) {
                    log.error(CatalogReview.enum_(""));
                    return result;
                }
            }
            // The locations map is passed through unchanged.
            result = generateHtmlForStructure(wordFormatInfo, collections);
        } catch (Exception e) {
            log.error(ProgerssBarController.public_(""), e);
        } finally {
            // The stream is closed and both temp files are deleted whatever the outcome. The
            // output stream from try-with-resources is already closed before this block runs, and
            // File.delete reports failure only through its return value, which is ignored here.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    log.error(ProgerssBarController.public_(""), e);
                }
            }
            try {
                if (file != null && file.exists()) {
                    file.delete();
                }
                if (clearFile != null && clearFile.exists()) {
                    clearFile.delete();
                }
            } catch (Exception e) {
                log.error(CatalogReview.enum_(""), e);
            }
        }
        return result;
    }

    /**
     * staysInFolder      判断以前缀拼接文件名后的路径是否仍位于前缀所在目录
     *
     * @param prefix   路径前缀
     * @param fileName 文件名
     * @return: boolean
     */
    private static boolean staysInFolder(String prefix, String fileName) {
        try {
            // The "_" suffix stands for any plain name, so expected is the directory that prefix
            // itself points into; the candidate must resolve to that same canonical directory. An
            // IOException during resolution counts as leaving the folder.
            File expected = new File(prefix + "_").getCanonicalFile().getParentFile();
            File actual = new File(prefix + fileName).getCanonicalFile().getParentFile();
            return expected == null ? actual == null : expected.equals(actual);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * word2htmlForStyle      word转html，先按doc处理，失败后按docx处理
     *
     * @param fileFrom      文件信息
     * @param collections   地址集合
     * @param wordFormatInfo  WORD文档信息
     * @return: java.util.Map<java.lang.String , java.lang.Object>
     */
    public static Map<String, Object> word2htmlForStyle(FileBytesInfo fileFrom,
                                                        Map<String, WordLocation> collections, WordFormatInfo wordFormatInfo) {
        Map<String, Object> result = new HashMap<>();
        // getFileBytes must not be null; a null here throws out of this method before any
        // fallback.
        int fileSize = fileFrom.getFileBytes().length;
        int fileMaxSize = 30;
        if(fileSize > 0){
            // Whole megabytes by integer division, so only files of at least 31 MiB are refused:
            // 32,505,855 bytes gives 30 and passes, 32,505,856 gives 31 and is refused.
            // Zero-length files skip the check and reach the conversion attempts.
            int fileFromSize = fileSize/1024/1024;
            if(fileFromSize > fileMaxSize ){
                // Oversized files are not converted. The HTML is built from fragments with the
                // escaped file name written twice, and the second entry is set to null.
                result.put(KEY_HTML, new StringBuilder().insert(0, ProgerssBarController.public_("")).append(HtmlUtil.escape(fileFrom.getFileName())).append(CatalogReview.enum_("")).append(HtmlUtil.escape(fileFrom.getFileName())).append(ProgerssBarController.public_("")).toString());
                result.put(CatalogReview.enum_(""), null);
                return ImgUrlReplaceUtil.transTagAttr(result);
            }
        }
        ByteArrayInputStream byteArrayInputStream = null;
        HWPFDocument document = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(fileFrom.getFileBytes());
            // HWPFDocument throws for content that is not a legacy .doc, such as an OOXML .docx
            // package, and that moves control to the .docx attempt in the catch.
            document = new HWPFDocument(byteArrayInputStream);
            result = doc2htmlForStyle(fileFrom, document, collections);
            // The type entry added here records which path produced the result; the .docx branch
            // adds its own entry the same way.
            result.put(ProgerssBarController.public_(""), CatalogReview.enum_(""));
        } catch (Exception e) {
            try {
                // The fallback gets the same fileFrom, whose bytes may already have been replaced
                // by doc2htmlForStyle if the .doc attempt failed after its write step.
                result = docx2htmlForStyle(fileFrom, collections, wordFormatInfo);
                result.put(ProgerssBarController.public_(""), CatalogReview.enum_(""));
            } catch (Exception ex) {
                log.error(ProgerssBarController.public_(""), ex);
                // Reached only when the .docx attempt itself throws; the fallback HTML carries the
                // escaped file name twice.
                result.put(KEY_HTML, new StringBuilder().insert(0, CatalogReview.enum_("")).append(HtmlUtil.escape(fileFrom.getFileName())).append(ProgerssBarController.public_("")).append(HtmlUtil.escape(fileFrom.getFileName())).append(CatalogReview.enum_("")).toString());
                result.put(ProgerssBarController.public_(""), null);
            }
        } finally {
            // The byte stream and the HWPF document are both closed here; an IOException while
            // closing is printed and does not change the result.
            try {
                if (byteArrayInputStream != null)
                    byteArrayInputStream.close();
                if (document != null)
                    document.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Every path except the oversized early return ends here, and the oversized path makes the
        // same call, so all results pass through ImgUrlReplaceUtil.transTagAttr, whose return
        // value is what callers receive.
        return ImgUrlReplaceUtil.transTagAttr(result);
    }
}
