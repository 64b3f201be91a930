/*
 * Turns a Word file into an HTML string held in a map, by one of two routes. word2htmlForStyle
 * first reads the bytes as a binary .doc with POI's HWPF, where doc2htmlForStyle puts SignUtil
 * marks in front of located paragraphs and renders the document with WordToHtmlConverter. If that
 * throws, docx2htmlForStyle builds the HTML from a parsed WordFormatInfo instead. On that route
 * generateHtmlForStructure walks paragraphs, tables and pictures in order, handing each paragraph
 * to generatePForStructure and each image to generatePicForStructure, which turns WMF or EMF
 * images into stored PNG copies. These methods are static and read static fields that the Spring
 * bean fills in its @PostConstruct method, so that bean must be initialized before any of them is
 * called.
 */
package com.garnedor.idp.html.docx4j;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.common.entity.util.wordpicture.ImgUrlReplaceUtil;
import com.garnedor.idp.common.entity.util.wordpicture.PictureManagerImpl;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.service.IDocFileImageInfoService;
import com.garnedor.idp.common.util.img.WmfEmfConverter;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordRowFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableBorderFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.number.NumWrapper;
import com.garnedor.idp.docparse.util.SignUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 从docx或doc文档 转换 html，在原生样式上修改
 *
 */
@Component
public class Word2HtmlStyleUtil {

    /**
     * Local temporary directory from configuration; setUrlPrefix copies it into the static
     * tempFilePath.
     */
    @Value("${idp.file-server.localTmp}")
    private  String localTmp;

    /**
     * Static copy of localTmp, null until setUrlPrefix has run on the Spring bean.
     */
    private static String tempFilePath;

    //字符的像素宽度
    private static final float CHAR_WIDTH_PX = 12;

    /**
     * Injected file server client; setUrlPrefix copies it into fileServerServiceStatic, which
     * generatePicForStructure uses to download WMF or EMF images before converting them.
     */
    @Resource
    private FileServerService fileServerService;

    /**
     * Image URL prefix from configuration; its static copy urlPrefix is written in front of
     * picture ids in image markup and handed to PictureManagerImpl on the .doc route.
     */
    @Value("${img.url-prefix}")
    private String url_prefix;

    /**
     * Map key under which the four map-returning methods store the HTML text, so callers must read
     * the result under this same key.
     */
    private static final String KEY_HTML = "";

    /**
     * Injected image record service, copied to the static docFileImageInfoService so the static
     * methods can reach it.
     */
    @Resource
    private IDocFileImageInfoService docFileImageInfoServices;

    /**
     * Static alias of fileServerService used inside the static picture method.
     */
    private static FileServerService fileServerServiceStatic;

    /**
     *  日志对象
     */
    private static final Logger log = LoggerFactory.getLogger(Word2HtmlStyleUtil.class);

    /**
     * Static alias of url_prefix, read through getUrlPrefix.
     */
    private static String urlPrefix;

    /**
     * Context used to look up a DocxParser bean when docx2htmlForStyle receives no parsed
     * structure.
     */
    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Static alias used to load and save image records and to build PictureManagerImpl; it is null
     * before setUrlPrefix runs.
     */
    private static IDocFileImageInfoService docFileImageInfoService;

    /**
     * Static alias of applicationContext for the static docx route.
     */
    private static ApplicationContext staticApplicationContext;

    /**
     * 将段落对象转换成html字符串
     *
     * @param para         段落对象
     * @param type         类型：段落或文本
     * @param parentIndex  父结构索引
     * @param picInfosTemp 图片信息
     * @return java.lang.String
     */
    public static String generatePForStructure( WordElementFormatInfo para, String type, String parentIndex, List<WordPictureInfo> picInfosTemp) {
        // picInfos is the very list the caller passed, so the removeAll below takes matched
        // pictures out of the caller's list; the table path relies on this by passing a fresh list
        // for each paragraph. Pictures are matched to runs by run index, and any left unmatched
        // are appended after the last run.
        List<WordPictureInfo> picInfos = picInfosTemp;
        StringBuilder sb = new StringBuilder();
        sb.append(NumWrapper.extends_(""));
        // The spacing property is dereferenced only inside the try below, so a null property or an
        // unparsable number is caught and logged, and the paragraph is still emitted with whatever
        // spacing text was appended before the failure.
        SpacingProperty spacingProperty = para.getSpacingProperty();
        try {
            // 行距，用于计算段前段后间距
            String newLineSpacing = WordTableBorderFormatInfo.final_("");
            if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingRule())) {
                // With a spacing rule matching this constant the pound descriptor is written as it
                // is; with any other rule the plain descriptor is parsed as a number first.
                if (NumWrapper.extends_("").equals(spacingProperty.getLineSpacingRule())) {
                    if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptorPound())) {
                        sb.append(WordTableBorderFormatInfo.final_("")).append(spacingProperty.getLineSpacingDescriptorPound()).append(NumWrapper.extends_(""));
                        newLineSpacing = spacingProperty.getLineSpacingDescriptorPound() + WordTableBorderFormatInfo.final_("");
                    } else {
                        sb.append(NumWrapper.extends_(""));
                    }
                } else {
                    if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptor())) {
                        // A value within 0.01 of 1 gets a fixed fragment instead of a number, so
                        // 1.005 is treated like 1 while 1.5 is formatted through the pattern. A
                        // non-numeric descriptor throws here and is caught below.
                        float lineNum = Float.parseFloat(spacingProperty.getLineSpacingDescriptor());
                        if (Math.abs(lineNum - 1f) < 0.01f) {
                            sb.append(WordTableBorderFormatInfo.final_(""));
                            newLineSpacing = NumWrapper.extends_("");
                        } else {
                            sb.append(WordTableBorderFormatInfo.final_(""))
                                    .append(String.format(NumWrapper.extends_(""), lineNum)).append(WordTableBorderFormatInfo.final_(""));
                            newLineSpacing = String.format(NumWrapper.extends_(""), lineNum);
                        }
                    } else if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptorPound())) {
                        sb.append(WordTableBorderFormatInfo.final_("")).append(spacingProperty.getLineSpacingDescriptorPound()).append(NumWrapper.extends_(""));
                        newLineSpacing = spacingProperty.getLineSpacingDescriptorPound() + WordTableBorderFormatInfo.final_("");
                    }
                }
            } else {
                // Without any rule the plain descriptor text is copied unchanged, and the pound
                // descriptor is used only when the plain one is empty.
                if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptor())) {
                    sb.append(NumWrapper.extends_("")).append(spacingProperty.getLineSpacingDescriptor()).append(WordTableBorderFormatInfo.final_(""));
                    newLineSpacing = spacingProperty.getLineSpacingDescriptor();
                } else if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptorPound())) {
                    sb.append(NumWrapper.extends_("")).append(spacingProperty.getLineSpacingDescriptorPound()).append(WordTableBorderFormatInfo.final_(""));
                    newLineSpacing = spacingProperty.getLineSpacingDescriptorPound() + NumWrapper.extends_("");
                }
            }
            // 设置缩进
            if (spacingProperty.getIndentFromLeftChar() != null) {
                // The left indent is given in characters and converted at 12 pixels per character,
                // so an indent of 2 becomes 24.0; the null check lets an empty string reach
                // parseFloat, which throws and skips the rest of the spacing block.
                sb.append(WordTableBorderFormatInfo.final_("")).append(Float.parseFloat(spacingProperty.getIndentFromLeftChar()) * CHAR_WIDTH_PX).append(NumWrapper.extends_(""));
            }
            //首行缩进，优先取first-line
            if (StringUtils.isNotEmpty(spacingProperty.getFirstLine())) {
                sb.append(WordTableBorderFormatInfo.final_("")).append(spacingProperty.getFirstLine()).append(NumWrapper.extends_(""));
            } else if (StringUtils.isNotEmpty(spacingProperty.getFirstLineCm())) {
                sb.append(WordTableBorderFormatInfo.final_("")).append(spacingProperty.getFirstLineCm()).append(NumWrapper.extends_(""));
            } else if (StringUtils.isNotEmpty(spacingProperty.getHanging())) {
                sb.append(WordTableBorderFormatInfo.final_("")).append(spacingProperty.getHanging()).append(NumWrapper.extends_(""));
            } else if (StringUtils.isNotEmpty(spacingProperty.getHangingCm())) {
                sb.append(WordTableBorderFormatInfo.final_("")).append(spacingProperty.getHangingCm()).append(NumWrapper.extends_(""));
            }
            // 设置缩进结束
            // 段前磅值
            if (StringUtils.isNotEmpty(spacingProperty.getSpacingBefore())) {
                sb.append(WordTableBorderFormatInfo.final_("")).append(spacingProperty.getSpacingBefore()).append(NumWrapper.extends_(""));
            } else {
                //未取到段前磅值则取段前行数
                if (StringUtils.isNotEmpty(spacingProperty.getSpacingBeforeLine())) {
                    Float setLineSpacing = Float.parseFloat(newLineSpacing.replace(WordTableBorderFormatInfo.final_(""), ""));
                    Float setSpacingBeforeAaft = Float.parseFloat(spacingProperty.getSpacingBeforeLine());
                    //段前间距*行间距
                    if (newLineSpacing.contains(NumWrapper.extends_(""))) {
                        sb.append(WordTableBorderFormatInfo.final_("")).append(setSpacingBeforeAaft * setLineSpacing).append(NumWrapper.extends_(""));
                    }else{
                        sb.append(WordTableBorderFormatInfo.final_("")).append(setSpacingBeforeAaft * setLineSpacing).append(NumWrapper.extends_(""));
                    }
                }
            }
            // 段前磅值结束
            // 段后磅值
            if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfter())) {
                sb.append(WordTableBorderFormatInfo.final_("")).append(spacingProperty.getSpacingAfter()).append(NumWrapper.extends_(""));
            } else {
                //未取到段后磅值则取段后行数
                if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfterLine())) {
                    Float setLineSpacing = Float.parseFloat(newLineSpacing.replace(WordTableBorderFormatInfo.final_(""), ""));
                    Float setSpacingBeforeAaft = Float.parseFloat(spacingProperty.getSpacingAfterLine());
                    if (newLineSpacing.contains(NumWrapper.extends_(""))) {
                        sb.append(WordTableBorderFormatInfo.final_("")).append(setSpacingBeforeAaft * setLineSpacing).append(NumWrapper.extends_(""));
                    }else{
                        sb.append(WordTableBorderFormatInfo.final_("")).append(setSpacingBeforeAaft * setLineSpacing).append(NumWrapper.extends_(""));
                    }
                }
            }
            // 段后磅值结束
            if (StringUtils.isNotEmpty(spacingProperty.getTextAlignment())) {
                sb.append(WordTableBorderFormatInfo.final_("")).append(spacingProperty.getTextAlignment()).append(NumWrapper.extends_(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error(WordTableBorderFormatInfo.final_(""), e);
        }
        // Appended after the spacing text whether or not the try block finished.
        sb.append(NumWrapper.extends_(""));
        // 添加段落索引
        if (type.equals("")) {
            String indexTemp = para.getPoiIndex() + WordTableBorderFormatInfo.final_("") + para.getParaIndex() + NumWrapper.extends_("");
            String strParent = "";
            try {
                if (para.getParaLocation().getTableIndex() != null) {
                    JSONObject index = JSONObject.parseObject(para.getParaLocation().getTableIndex());
                    strParent = index.getString(WordTableBorderFormatInfo.final_(""));
                }
                indexTemp = indexTemp + strParent;
            } catch (Exception e) {
                log.error(NumWrapper.extends_(""), e);
            }
            sb.append(WordTableBorderFormatInfo.final_("")).append(indexTemp).append(NumWrapper.extends_(""));
        } else if (type.equals("") && para.getNumberInfo() != null && para.getNumberInfo().getParaType() != null
                && para.getNumberInfo().getParaType().equals("") && para.getParaLocation() != null) {
            // 当段落被标注，且是元素内容时，只添加索引
            String strParent = "";
            try {
                if (para.getParaLocation().getTableIndex() != null) {
                    JSONObject index = JSONObject.parseObject(para.getParaLocation().getTableIndex());
                    strParent = index.getString(WordTableBorderFormatInfo.final_(""));
                }
                String indexTemp = para.getPoiIndex() + NumWrapper.extends_("") + para.getParaIndex() + WordTableBorderFormatInfo.final_("") + strParent;
                sb.append(NumWrapper.extends_("") + indexTemp + WordTableBorderFormatInfo.final_(""));
            } catch (Exception e) {
                log.error(NumWrapper.extends_(""), e);
                sb.append(WordTableBorderFormatInfo.final_("")).append(parentIndex).append(NumWrapper.extends_(""));
            }
        }
        sb.append(WordTableBorderFormatInfo.final_(""));
        // A numbered paragraph with no number text, a non-empty level text and a format matching
        // the constant gets one extra fragment before its runs.
        if (para.getNumberInfo() != null && StringUtils.isEmpty(para.getNumberInfo().getNo()) &&
                StringUtils.isNotEmpty(para.getNumberInfo().getLvlText()) && para.getNumberInfo().getNumFmt() != null && para.getNumberInfo().getNumFmt().equalsIgnoreCase(NumWrapper.extends_(""))) {
            sb.append(WordTableBorderFormatInfo.final_("")).append(NumWrapper.extends_("")).append(WordTableBorderFormatInfo.final_(""));
        }
        // headingSb gathers the run markup apart from sb so it can be discarded and rebuilt from
        // the whole paragraph text below. The font variables keep the first positive size but the
        // last font name, and bold or italic stays set once any run has it; they are used only in
        // that rebuild.
        StringBuilder headingSb = new StringBuilder();
        String fontSize = "";
        String fontName = "";
        String fontBold = "";
        String fontItalic = "";
        String originalSb = "";
        //这里循环拼接段落文本，同时添加图片描述标签
        List<TextProperty> textProperties = para.getTextProperties();
        // firstI is the lower bound of the run-index window for pictures: before each run,
        // pictures whose run index lies between the previous run's index and this run's index,
        // both ends included, are emitted. With runs 0 and 3 and a picture at run index 2, the
        // picture lands just before run 3.
        int firstI = -1;
        List<FormulaProperty> paraFormulaInfo = para.getFormulaProperties();
        boolean paraFormulaFlag = paraFormulaInfo != null && !paraFormulaInfo.isEmpty();
        int formulaPartIndex = 0;
        if (textProperties != null && textProperties.size() > 0) {
            for (TextProperty textProperty : textProperties) {
                List<WordPictureInfo> wordPictureInfosRemove = new ArrayList<>();
                if (picInfos != null && picInfos.size() > 0) {
                    for (WordPictureInfo picInfo : picInfos) {
                        if (picInfo.getRunIndex() >= firstI && picInfo.getRunIndex() <= textProperty.getRunIndex()) {

                            // 获取到当前图片，则拼接相应的图片信息
                            headingSb.append(generatePicForStructure(picInfo, Boolean.TRUE));
                            wordPictureInfosRemove.add(picInfo);
                        }
                    }
                    // Removing matched pictures keeps them from being emitted twice, since
                    // neighbouring windows share their end points.
                    picInfos.removeAll(wordPictureInfosRemove);
                }
                // 拼接位于当前run之前的公式图片
                while (paraFormulaFlag && formulaPartIndex < paraFormulaInfo.size()) {
                    FormulaProperty formulaInfo = paraFormulaInfo.get(formulaPartIndex);
                    if (formulaInfo == null) {
                        break;
                    } else if (formulaInfo.getPartIndex() <=textProperty.getRunIndex()){
                        if (formulaInfo.getPictureId() != null) {
                            // Each formula picture is wrapped in a new WordPictureInfo carrying
                            // the paragraph's location and rendered with showPaperIndex false, so
                            // it gets no index wrapper of its own.
                            WordPictureInfo info = new WordPictureInfo();
                            info.setPicId(formulaInfo.getPictureId());
                            info.setRunIndex(formulaInfo.getPartIndex());
                            info.setParaLocation(para.getParaLocation());
                            info.setWidth(formulaInfo.getWidth());
                            info.setHeight(formulaInfo.getHeight());
                            headingSb.append(generatePicForStructure(info, Boolean.FALSE));
                        }
                        formulaPartIndex++;
                    } else {
                        break;
                    }
                }


                headingSb.append(NumWrapper.extends_(""));

                // The font name is escaped before it enters the markup, and the same fragment is
                // remembered for a possible rebuild.
                if (StringUtils.isNotEmpty(textProperty.getFontNames())) {
                    headingSb.append(WordTableBorderFormatInfo.final_("")).append(escapeHtml(textProperty.getFontNames())).append(NumWrapper.extends_(""));
                    fontName = WordTableBorderFormatInfo.final_("") + escapeHtml(textProperty.getFontNames()) + NumWrapper.extends_("");
                }
                if (textProperty.getFontSize() > 0) {
                    // The stored font size is halved on output, so a stored 24 is written as 12;
                    // fontSize remembers the first run with a positive size and ignores later
                    // ones.
                    headingSb.append(WordTableBorderFormatInfo.final_("")).append(textProperty.getFontSize()/2).append(NumWrapper.extends_(""));
                    if (StringUtils.isEmpty(fontSize)) {
                        fontSize = WordTableBorderFormatInfo.final_("") + textProperty.getFontSize()/2 + NumWrapper.extends_("");
                    }
                }
                if (textProperty != null && textProperty.getBold() != null && textProperty.getBold()) {
                    headingSb.append(WordTableBorderFormatInfo.final_(""));
                    fontBold = NumWrapper.extends_("");
                }
                if (textProperty != null && textProperty.getItalic() != null && textProperty.getItalic()) {
                    headingSb.append(WordTableBorderFormatInfo.final_(""));
                    fontItalic = NumWrapper.extends_("");
                }

                headingSb.append(WordTableBorderFormatInfo.final_(""));
                // 拼接段落内容
                headingSb.append(escapeHtml(textProperty.getText()));
                originalSb = originalSb + textProperty.getText();
                headingSb.append(NumWrapper.extends_(""));
                // Moves the picture window's lower bound up to this run.
                firstI = textProperty.getRunIndex();
            }
        } else {
            // With no runs, every non-null formula picture is emitted in list order without index
            // wrappers.
            if (paraFormulaFlag) {
                for (FormulaProperty formulaInfo : paraFormulaInfo) {
                    if (formulaInfo != null && formulaInfo.getPictureId() != null) {
                        WordPictureInfo info = new WordPictureInfo();
                        info.setPicId(formulaInfo.getPictureId());
                        info.setRunIndex(formulaInfo.getPartIndex());
                        info.setParaLocation(para.getParaLocation());
                        info.setWidth(formulaInfo.getWidth());
                        info.setHeight(formulaInfo.getHeight());
                        headingSb.append(generatePicForStructure(info, Boolean.FALSE));
                    }
                }
            }
        }


        // Pictures not taken by any run window, including all pictures when the paragraph has no
        // runs, are appended after the text.
        if (picInfos != null && picInfos.size() > 0) {
            for (WordPictureInfo picInfo : picInfos) {
                headingSb.append(generatePicForStructure(picInfo, Boolean.TRUE));
            }
        }

        // The paragraph text must not be null; it is read outside any try, so a null value throws
        // to the caller.
        String originalPara = para.getParagraph();
        // 拼接的文本与原段落不一致时，以原段落内容为准
        if (!originalSb.trim().equals(originalPara.trim())){

            if (para.getNumberInfo() != null && StringUtils.isNotEmpty(para.getNumberInfo().getNo())){
                if (!originalSb.trim().equals((para.getNumberInfo().getNo()+originalPara.trim()))){
                    headingSb = new StringBuilder();
                    headingSb.append(WordTableBorderFormatInfo.final_("") + fontSize + fontName + fontBold + fontItalic + NumWrapper.extends_(""))
                            .append(escapeHtml(originalPara))
                            .append(WordTableBorderFormatInfo.final_(""));
                }
                // After either case originalSb holds the paragraph text.
                originalSb = originalPara;
            }else {
                headingSb = new StringBuilder();
                originalSb = originalPara;
                headingSb.append(NumWrapper.extends_("") + fontSize + fontName + fontBold + fontItalic + WordTableBorderFormatInfo.final_("")).append(escapeHtml(originalPara)).append(NumWrapper.extends_(""));
            }
        }

        //拼接序号
        if (para.getNumberInfo() != null && StringUtils.isNotEmpty(para.getNumberInfo().getNo())
                && !originalSb.trim().equals(originalPara.trim())){
            Pattern pattern = Pattern.compile(WordTableBorderFormatInfo.final_(""));
            if (!pattern.matcher(originalSb).replaceAll("").startsWith(pattern.matcher(para.getNumberInfo().getNo()).replaceAll(""))){
                sb.append(NumWrapper.extends_("") + fontSize + WordTableBorderFormatInfo.final_("")).append(escapeHtml(para.getNumberInfo().getNo())).append(NumWrapper.extends_(""));
            }
        }

        // The run markup, or its rebuild, follows the paragraph opening and any numbering
        // fragment.
        sb.append(headingSb);

        sb.append(WordTableBorderFormatInfo.final_(""));

        return sb.toString();
    }

    /**
     * 将word文档转换成html字符串
     *
     * @param fileInfo      文件信息对象
     * @param locations     段落位置列表
     * @param wordFormatInfo 文件格式信息对象
     * @return Map<String, Object> 返回字典格式
     */
    public static Map<String, Object> word2htmlForStyle(FileBytesInfo fileInfo, Map<String, WordLocation> locations, WordFormatInfo wordFormatInfo) {
        // 获取文件大小
        int length = fileInfo.getFileBytes().length;
        Map<String, Object> map = new HashMap<>();
        // Files over 30 whole mebibytes are not converted: the size is divided by 1024 twice with
        // integer division, so 32,505,856 bytes (31) get a short notice built from the escaped
        // file name, while 30.9 still converts. An empty byte array skips this check and goes on
        // to parsing.
        if (length > 0) {
            // 获取兆
            int m = length / 1024 / 1024;
            if (m > 30) {
                map.put(KEY_HTML, NumWrapper.extends_("") + escapeHtml(fileInfo.getFileName()) + WordTableBorderFormatInfo.final_("") + escapeHtml(fileInfo.getFileName()) + NumWrapper.extends_(""));
                map.put(WordTableBorderFormatInfo.final_(""), null);
                // The notice map also passes through transTagAttr, like the normal result.
                return ImgUrlReplaceUtil.transTagAttr(map);
            }
        }

        // HWPF is tried first; bytes that are not a binary .doc make the constructor throw, and
        // the catch then takes the docx route.
        HWPFDocument document = null;
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(fileInfo.getFileBytes());
            document = new HWPFDocument(is);
            // doc2htmlForStyle returns null when converter setup fails, and the put on the next
            // line then throws a NullPointerException, which also lands in the catch and starts
            // the docx route.
            map = doc2htmlForStyle(fileInfo, document, locations);
            map.put(NumWrapper.extends_(""), WordTableBorderFormatInfo.final_(""));
        } catch (Exception e) {
            try {
                // The docx route reuses the caller's parsed structure when one is given and parses
                // the file otherwise; fileInfo may already carry the marked .doc bytes if
                // doc2htmlForStyle failed after writing them.
                map = docx2htmlForStyle(fileInfo, wordFormatInfo);
                map.put(NumWrapper.extends_(""), WordTableBorderFormatInfo.final_(""));
            } catch (Exception e2) {
                log.error(NumWrapper.extends_(""), e2);
                // map is still null here when doc2htmlForStyle returned null and the docx route
                // also failed, so a new map is made before the file-name notice is stored.
                if (map == null) {
                    map = new HashMap<>();
                }
                map.put(KEY_HTML, WordTableBorderFormatInfo.final_("") + escapeHtml(fileInfo.getFileName()) + NumWrapper.extends_("") + escapeHtml(fileInfo.getFileName()) + WordTableBorderFormatInfo.final_(""));
                map.put(NumWrapper.extends_(""), null);
            }
        } finally {
            // Stream and document are closed after whichever route ran; a failure while closing is
            // only printed.
            try {
                if (is != null) {
                    is.close();
                }
                if (document != null) {
                    document.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Both returns of this method pass through ImgUrlReplaceUtil.transTagAttr.
        return ImgUrlReplaceUtil.transTagAttr(map);
    }

    /**
     * 将文档结构转换成html字符串
     *
     * @param wordFormatInfo 文件格式信息对象
     * @return Map<String, Object>
     */
    public static Map<String, Object> generateHtmlForStructure(WordFormatInfo wordFormatInfo) {
        // The HTML key is preset so a null structure yields a map with empty HTML rather than a
        // missing key; the opening already appended to the buffer is discarded in that case.
        Map<String, Object> returnMap = new HashMap<>();
        returnMap.put(KEY_HTML, "");
        StringBuffer resultHtmlStrBuffer = new StringBuffer();
        resultHtmlStrBuffer.append(WordTableBorderFormatInfo.final_(""));
        if(wordFormatInfo == null || wordFormatInfo.getWordBaseInfos() == null) {
            return returnMap;
        }
        // 遍历段落和表格
        List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getWordBaseInfos();
        WordBaseInfo wordBaseInfo;
        int currentPoiIndex = -1;
        // Elements are visited in list order; null entries are skipped without moving
        // currentPoiIndex.
        for(int i = 0; i < wordBaseInfos.size(); i++) {
            wordBaseInfo = wordBaseInfos.get(i);
            if(wordBaseInfo == null) {
                continue;
            }
            // 补齐跳过的段落位置
            if(currentPoiIndex < wordBaseInfo.getPoiIndex() -1) {
                for(int j = 0; j < wordBaseInfo.getPoiIndex() - currentPoiIndex - 1; j++) {
                    resultHtmlStrBuffer.append(NumWrapper.extends_(""));
                }
            }
            // The element kind is chosen by looking for a constant inside the runtime class name,
            // and the matching branch casts to the paragraph, table or picture type; branches are
            // tried in this order, so the first match wins, and an element matching none is
            // dropped but still advances currentPoiIndex.
            if(wordBaseInfo.getClass().getName().indexOf(WordTableBorderFormatInfo.final_("")) > 0) {
                WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)wordBaseInfo;
                // 剔除被标注，但还是元素内容的段落
                if(wordElementFormatInfo.getNumberInfo() != null && wordElementFormatInfo.getNumberInfo().getParaType() != null &&
                        wordElementFormatInfo.getNumberInfo().getParaType().equals("")) {
                    currentPoiIndex = wordBaseInfo.getPoiIndex();
                    continue;
                }
                // 添加段落数据
                resultHtmlStrBuffer.append(generatePForStructure(wordElementFormatInfo, "", null, null));
            } else if(wordBaseInfo.getClass().getName().indexOf(NumWrapper.extends_("")) > 0) {
                WordTableFormatInfo wordTableFormatInfo = (WordTableFormatInfo)wordBaseInfo;
                // 如果表格里面没有行，则不处理
                if(wordTableFormatInfo.getRows() == null || wordTableFormatInfo.getRows().size() == 0) {
                    currentPoiIndex = wordBaseInfo.getPoiIndex();
                    continue;
                }
                // 判断表格整体边框样式
                boolean hasBorder = true;
                if(wordTableFormatInfo.getTableBorderFormatInfo() != null) {
                    WordTableBorderFormatInfo tableBorderFormatInfo = wordTableFormatInfo.getTableBorderFormatInfo().getWholeTableBorder();
                    if(tableBorderFormatInfo != null && tableBorderFormatInfo.getTop() != null && tableBorderFormatInfo.getTop().getStyle() != null
                            && tableBorderFormatInfo.getTop().getStyle().equals(WordTableBorderFormatInfo.final_("")) && tableBorderFormatInfo.getLeft() != null && tableBorderFormatInfo.getLeft().getStyle() != null
                            && tableBorderFormatInfo.getLeft().getStyle().equals(NumWrapper.extends_("")) && tableBorderFormatInfo.getRight() != null && tableBorderFormatInfo.getRight().getStyle() != null
                            && tableBorderFormatInfo.getRight().getStyle().equals(WordTableBorderFormatInfo.final_("")) && tableBorderFormatInfo.getBottom() != null && tableBorderFormatInfo.getBottom().getStyle() != null
                            && tableBorderFormatInfo.getBottom().getStyle().equals(NumWrapper.extends_("")) && tableBorderFormatInfo.getInsideH() != null && tableBorderFormatInfo.getInsideH().getStyle() != null
                            && tableBorderFormatInfo.getInsideH().getStyle().equals(WordTableBorderFormatInfo.final_("")) && tableBorderFormatInfo.getInsideV() != null && tableBorderFormatInfo.getInsideV().getStyle() != null
                            && tableBorderFormatInfo.getInsideV().getStyle().equals(NumWrapper.extends_(""))) {
                        hasBorder = false;
                    }
                }
                resultHtmlStrBuffer.append(WordTableBorderFormatInfo.final_(""));
                resultHtmlStrBuffer.append(NumWrapper.extends_(""));
                if(hasBorder == false) {
                    resultHtmlStrBuffer.append(WordTableBorderFormatInfo.final_(""));
                }
                resultHtmlStrBuffer.append(NumWrapper.extends_(""));

                // The table's own index is also passed as the parent index to each paragraph in
                // its cells.
                String currentParaIndex = wordTableFormatInfo.getPoiIndex() + WordTableBorderFormatInfo.final_("") + wordTableFormatInfo.getParaIndex();
                resultHtmlStrBuffer.append(NumWrapper.extends_("") + currentParaIndex + WordTableBorderFormatInfo.final_(""));
                resultHtmlStrBuffer.append(NumWrapper.extends_(""));
                resultHtmlStrBuffer.append(WordTableBorderFormatInfo.final_(""));
                // 遍历所有行
                Iterator<WordRowFormatInfo> iteratorRow = wordTableFormatInfo.getRows().iterator();
                while (iteratorRow.hasNext()) {
                    WordRowFormatInfo wordRowFormatInfo = iteratorRow.next();
                    resultHtmlStrBuffer.append(NumWrapper.extends_(""));
                    // 合并的单元格不需要重新处理
                    Iterator<WordCellFormatInfo> iteratorCell = wordRowFormatInfo.getCells().iterator();
                    while (iteratorCell.hasNext()) {
                        WordCellFormatInfo wordCellFormatInfo = iteratorCell.next();
                        if(wordCellFormatInfo.getVMergeType() !=null && wordCellFormatInfo.getVMergeType().equals(WordTableBorderFormatInfo.final_(""))) {
                            continue;
                        }
                        resultHtmlStrBuffer.append(NumWrapper.extends_(""));
                        if(hasBorder == false) {
                            resultHtmlStrBuffer.append(WordTableBorderFormatInfo.final_(""));
                        }
                        resultHtmlStrBuffer.append(NumWrapper.extends_(""));
                        if(wordCellFormatInfo.getColSpan() != null) {
                            resultHtmlStrBuffer.append(WordTableBorderFormatInfo.final_("")).append(wordCellFormatInfo.getColSpan()).append(NumWrapper.extends_(""));
                        }
                        if(wordCellFormatInfo.getRowSpan() != null) {
                            resultHtmlStrBuffer.append(WordTableBorderFormatInfo.final_("")).append(wordCellFormatInfo.getRowSpan()).append(NumWrapper.extends_(""));
                        }
                        resultHtmlStrBuffer.append(WordTableBorderFormatInfo.final_(""));
                        // 图片和段落都放在一起
                        List<WordElementFormatInfo> wordElementFormatInfos = wordCellFormatInfo.getFormatInfos();
                        List<WordPictureInfo> wordPictureInfos = wordCellFormatInfo.getPictureInfos();
                        if(wordElementFormatInfos != null && wordElementFormatInfos.size() > 0) {
                            // 先处理表格单元格前面的图片
                            if(wordPictureInfos != null && wordPictureInfos.size() > 0) {
                                List<WordPictureInfo> wordPictureInfosRemove = new ArrayList<>();
                                for(WordPictureInfo picInfo : wordPictureInfos) {
                                    if(picInfo == null) {
                                        continue;
                                    }
                                    if(picInfo.getPoiIndex() < wordElementFormatInfos.get(0).getPoiIndex()) {
                                        resultHtmlStrBuffer.append(generatePicForStructure(picInfo, Boolean.TRUE));
                                        wordPictureInfosRemove.add(picInfo);
                                    }
                                }
                                wordPictureInfos.removeAll(wordPictureInfosRemove);
                            }
                            Iterator<WordElementFormatInfo> iteratorElement = wordElementFormatInfos.iterator();
                            while (iteratorElement.hasNext()) {
                                WordElementFormatInfo wordElementFormatInfo = iteratorElement.next();
                                // 抽取当前段落出现的图片
                                List<WordPictureInfo> wordPictureInfosRemove = new ArrayList<>();
                                if(wordPictureInfos != null && wordPictureInfos.size() > 0) {
                                    for(WordPictureInfo picInfo : wordPictureInfos) {
                                        if(picInfo == null) {
                                            continue;
                                        }
                                        if(wordElementFormatInfo.getParaLocation() != null && wordElementFormatInfo.getParaLocation().getTableIndex() != null && StringUtils.isNotEmpty(wordElementFormatInfo.getParaLocation().getTableIndex())) {
                                            JSONObject index = JSONObject.parseObject(wordElementFormatInfo.getParaLocation().getTableIndex());
                                            if(index.get(NumWrapper.extends_("")) != null) {
                                                if(index.get(WordTableBorderFormatInfo.final_("")).equals(picInfo.getCellContentIndex())) {
                                                    wordPictureInfosRemove.add(picInfo);
                                                }
                                            }
                                        }
                                    }
                                    wordPictureInfos.removeAll(wordPictureInfosRemove);
                                }
                                // 添加段落数据
                                resultHtmlStrBuffer.append(generatePForStructure(wordElementFormatInfo, "", currentParaIndex, wordPictureInfosRemove));
                            }
                        } else if(wordPictureInfos != null && wordPictureInfos.size() > 0) {
                            // 处理单元格内没有段落，而是有图片的情况
                            for(WordPictureInfo picInfo : wordPictureInfos) {
                                resultHtmlStrBuffer.append(generatePicForStructure(picInfo, Boolean.TRUE));
                            }
                        }
                        resultHtmlStrBuffer.append(NumWrapper.extends_(""));
                    }
                    resultHtmlStrBuffer.append(WordTableBorderFormatInfo.final_(""));
                }
                resultHtmlStrBuffer.append(NumWrapper.extends_(""));
                resultHtmlStrBuffer.append(WordTableBorderFormatInfo.final_(""));
            } else if(wordBaseInfo.getClass().getName().indexOf(NumWrapper.extends_("")) > 0) {
                // 下一个段落以指定类型的公式开头时，不单独输出该图片
                boolean ifBoldWord = false;
                if(i + 1 < wordBaseInfos.size()) {
                    WordBaseInfo wordBaseInfoNext = wordBaseInfos.get(i + 1);
                    if(wordBaseInfoNext != null && wordBaseInfoNext.getClass().getName().indexOf(WordTableBorderFormatInfo.final_("")) > 0) {
                        WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)wordBaseInfoNext;
                        List<FormulaProperty> formulaPropertieList = wordElementFormatInfo.getFormulaProperties();
                        if (formulaPropertieList != null && !formulaPropertieList.isEmpty() &&
                                formulaPropertieList.get(0) != null && "".equals(formulaPropertieList.get(0).getFormulaType())){
                            ifBoldWord = true;
                        }
                    }
                }
                if (ifBoldWord == false){
                    WordPictureInfo wordPictureInfo = (WordPictureInfo) wordBaseInfo;
                    if(wordPictureInfo != null) {
                        resultHtmlStrBuffer.append(generatePicForStructure(wordPictureInfo, Boolean.TRUE));
                    }
                }
            }
            // 记录当前段落索引位置
            currentPoiIndex = wordBaseInfo.getPoiIndex();
        }
        resultHtmlStrBuffer.append(NumWrapper.extends_(""));
        // The finished buffer replaces the preset empty HTML.
        returnMap.put(KEY_HTML, resultHtmlStrBuffer.toString());
        return returnMap;
    }

    /**
     * 将doc文档结构转换成html字符串
     *
     * @param fileInfo       文件信息对象
     * @param document       HWPFDocument对象
     * @param locations      段落位置列表
     * @return
     */
    public static Map<String, Object> doc2htmlForStyle(FileBytesInfo fileInfo, HWPFDocument document, Map<String, WordLocation> locations) throws Exception {
        // 在段落和表格前添加标记
        if (CollUtil.isNotEmpty(locations)) {
            Range range = document.getRange();
            for (Map.Entry<String, WordLocation> entry : locations.entrySet()) {
                WordLocation location = entry.getValue();
                try {
                    if ("".equals(location.getType())) {
                        // The cast through Object compiles whatever the declared types, so a
                        // mismatched location fails only at run time with a ClassCastException,
                        // caught below.
                        ParaLocation paraLocation = (ParaLocation) (Object) location;
                        String mark = null;
                        if (paraLocation.getTextIndex() == null) {
                            mark = SignUtil.markPara(entry.getKey(), paraLocation.getDelFlag(), paraLocation.getPoiIndex());
                        } else {
                            mark = SignUtil.markText(entry.getKey(), paraLocation.getTextIndex(), paraLocation.getTextLength());
                        }
                        if (paraLocation.getPoiIndex() < range.numParagraphs()) {
                            Paragraph paragraph = range.getParagraph(paraLocation.getPoiIndex());
                            // The paragraph is given the mark followed by its old text, which
                            // changes the document that is later converted and written back into
                            // fileInfo.
                            paragraph.replaceText(mark + paragraph.text(), false);
                        }
                    } else if ("".equals(location.getType())) {
                        TableLocation tableLocation = (TableLocation) (Object) location;
                        if (tableLocation.getPoiIndex() < range.numParagraphs()) {
                            Paragraph paragraph = range.getParagraph(tableLocation.getPoiIndex());
                            String mark = SignUtil.markTable(entry.getKey(), tableLocation.getDelFlag(), tableLocation.getPoiIndex());
                            paragraph.replaceText(mark + paragraph.text(), false);
                        }
                    }
                } catch (Exception e) {
                    log.error(WordTableBorderFormatInfo.final_(""), e);
                }
            }
        }
        WordToHtmlConverter wordToHtmlConverter;
        PictureManagerImpl picturesManager;
        Transformer serializer;
        try {
            // The picture manager receives the URL prefix, the file id and the image service from
            // static fields, so the bean must be initialized; a null file id throws here and ends
            // in the null return below.
            wordToHtmlConverter = new WordToHtmlConverter(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
            // 配置文件图片路径
            picturesManager = new PictureManagerImpl(getUrlPrefix(), fileInfo.getFileId().toString(), docFileImageInfoService);
            wordToHtmlConverter.setPicturesManager(picturesManager);
            wordToHtmlConverter.processDocument(document);
            serializer = TransformerFactory.newInstance().newTransformer();
            serializer.setOutputProperty(NumWrapper.extends_(""), WordTableBorderFormatInfo.final_(""));
            serializer.setOutputProperty(NumWrapper.extends_(""), WordTableBorderFormatInfo.final_(""));
            serializer.setOutputProperty(NumWrapper.extends_(""), WordTableBorderFormatInfo.final_(""));
        } catch (Exception e) {
            log.error(NumWrapper.extends_(""), e);
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        // 设置输出流
        try (ByteArrayOutputStream out = new ByteArrayOutputStream(); ByteArrayOutputStream docOutS = new ByteArrayOutputStream()) {
            // 将加了标记的文档写回文件信息
            document.write(docOutS);
            fileInfo.setFileBytes(docOutS.toByteArray());
            DOMSource domSource = new DOMSource(wordToHtmlConverter.getDocument());
            StreamResult streamResult = new StreamResult(out);
            try {
                // A serialization error is logged and rethrown; word2htmlForStyle catches it and
                // tries the docx route.
                serializer.transform(domSource, streamResult);
            } catch (TransformerException e) {
                log.error(WordTableBorderFormatInfo.final_(""), e);
                throw e;
            }
            // toString decodes the bytes with the platform default charset.
            map.put(KEY_HTML, out.toString());
        }
        // The picture manager's image directory name is returned under a second key.
        map.put(NumWrapper.extends_(""), picturesManager.getImgDirName());
        return map;
    }

    /**
     * Replaces the five characters & < > " and ' with entities in one pass, so "a<b" becomes
     * "a&lt;b"; null is returned as null, which StringBuilder.append writes as the text "null"
     * where callers append the result.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(text.length());
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Returns null until setUrlPrefix has run.
     */
    public static String getUrlPrefix() {
        return urlPrefix;
    }

    /**
     * Copies the injected values into static fields once the bean is built, which is what lets the
     * static methods work; a second instance of the bean would overwrite them.
     */
    @PostConstruct
    public void setUrlPrefix() {
        urlPrefix = url_prefix;
        docFileImageInfoService = docFileImageInfoServices;
        tempFilePath = localTmp;
        staticApplicationContext = applicationContext;
        fileServerServiceStatic = fileServerService;
    }

    /**
     * 将docx文档结构转换成html字符串
     * @param fileInfo       文件信息对象
     * @param wordFormatInfo 文件格式信息对象
     * @return
     */
    public static Map<String, Object> docx2htmlForStyle(FileBytesInfo fileInfo, WordFormatInfo wordFormatInfo) {
        Map<String, Object> returnMap = new HashMap<>();
        // The HTML key is preset so a parse that yields nothing still returns empty HTML.
        returnMap.put(KEY_HTML, "");
        // 未传入文档结构时重新解析
        if (wordFormatInfo == null || wordFormatInfo.getWordBaseInfos() == null) {
            // Without a structure, the file is parsed by a DocxParser bean from the static
            // context, initialize being called with the file before parser. A parse error is
            // logged and rethrown as IDPExcepttion, which word2htmlForStyle answers with the
            // file-name notice.
            DocxParser docxParser = staticApplicationContext.getBean(DocxParser.class);
            try {
                docxParser.initialize(fileInfo, true, true);
                wordFormatInfo = docxParser.parser(null, fileInfo);
            } catch (Exception e) {
                log.error(WordTableBorderFormatInfo.final_(""), e);
                throw new IDPExcepttion(e);
            }
            if (wordFormatInfo == null) {
                log.error(NumWrapper.extends_(""));
                return returnMap;
            }
        }
        // The parsed or passed-in structure is rendered by generateHtmlForStructure, whose map
        // replaces the preset one.
        returnMap = generateHtmlForStructure(wordFormatInfo);
        return returnMap;
    }

    /**
     * 将段落中图片拼接到html字符串
     *
     * @param picInfo     图片对象
     * @param showPaperIndex        是否显示段内图片位置
     * @return java.lang.String
     */
    public static String generatePicForStructure(WordPictureInfo picInfo, boolean showPaperIndex) {
        // A null picture yields an empty string, so callers may pass null entries from picture
        // lists.
        if(picInfo == null) {
            return "";
        }
        StringBuffer imgSbBuffer = new StringBuffer();
        Long picId = picInfo.getPicId();
        // 只有在内容轴上的图片才添加文档内容位置索引
        if(showPaperIndex) {
            imgSbBuffer.append(WordTableBorderFormatInfo.final_(""));
            String indexTpl = picInfo.getPoiIndex() + NumWrapper.extends_("") + picInfo.getParaIndex() + WordTableBorderFormatInfo.final_("");
            imgSbBuffer.append(NumWrapper.extends_("") + indexTpl + WordTableBorderFormatInfo.final_(""));
            imgSbBuffer.append(NumWrapper.extends_(""));
            if (StringUtils.isNotEmpty(picInfo.getHorizontalAlignment())) {
                imgSbBuffer.append(WordTableBorderFormatInfo.final_("")).append(picInfo.getHorizontalAlignment()).append(NumWrapper.extends_(""));
            }
        }
        // jpgSate marks a WMF or EMF image that has no PNG id yet; while it stays true the image
        // is treated like a missing one.
        boolean jpgSate = false;
        // 获取到图片对象，如果是emf或wmf格式，则转换成png再转到html页面
        if (picId != null) {
            // The image record is loaded by id through the static service; a missing record or
            // path leaves picId unchanged, and the image is then rendered from that id directly.
            DocFileImageInfoPo docFileImageInfoPo = (DocFileImageInfoPo) docFileImageInfoService.getById(picId);
            if (docFileImageInfoPo != null && docFileImageInfoPo.getFilePath() != null) {
                if (WmfEmfConverter.isWmfOrEmf(docFileImageInfoPo.getImageName())) {
                    jpgSate = true;
                    try {
                        // 看此图片是否已经转换过格式，如果已经存在，则直接使用已存在的图片
                        DocFileImageInfoPo newDocFileImageInfoPo = (DocFileImageInfoPo) docFileImageInfoService.getOne((Wrapper) new QueryWrapper<DocFileImageInfoPo>()
                                .eq(WordTableBorderFormatInfo.final_(""), NumWrapper.extends_("") + docFileImageInfoPo.getImageName())
                                .eq(WordTableBorderFormatInfo.final_(""), docFileImageInfoPo.getBelongFile())
                                .last(NumWrapper.extends_("")));
                        if (newDocFileImageInfoPo != null) {
                            picId = newDocFileImageInfoPo.getId();
                            jpgSate = false;
                        } else {
                            // Otherwise the original is downloaded, converted to PNG and saved as
                            // a new record under the prefixed name, with a short name taken from
                            // the last segment of the split image name after four substring
                            // replacements. Any failure is logged and leaves jpgSate true, so
                            // marker text is written instead of an image.
                            String imageFilePath = docFileImageInfoPo.getFilePath();
                            byte[] imageByte = WmfEmfConverter.convertToPng(fileServerServiceStatic.download(imageFilePath), WmfEmfConverter.getFormatType(docFileImageInfoPo.getImageName()));
                            String[] imageName = docFileImageInfoPo.getImageName().split(WordTableBorderFormatInfo.final_(""));
                            String imageShortName = imageName[imageName.length - 1];
                            imageShortName = imageShortName.replace(NumWrapper.extends_(""), WordTableBorderFormatInfo.final_(""));
                            imageShortName = imageShortName.replace(NumWrapper.extends_(""), WordTableBorderFormatInfo.final_(""));
                            imageShortName = imageShortName.replace(NumWrapper.extends_(""), WordTableBorderFormatInfo.final_(""));
                            imageShortName = imageShortName.replace(NumWrapper.extends_(""), WordTableBorderFormatInfo.final_(""));
                            docFileImageInfoPo = docFileImageInfoService.saveImage(docFileImageInfoPo.getBelongFile(), NumWrapper.extends_("") + docFileImageInfoPo.getImageName(), imageShortName, imageByte);
                            picId = docFileImageInfoPo.getId();
                            jpgSate = false;
                        }
                    } catch (Exception e) {
                        log.error(WordTableBorderFormatInfo.final_(""), e);
                    }
                }
            }
        }
        // 根据图片名称前缀判断是否使用本地占位
        boolean useLocalPic = false;
        // A docPrName starting with one of three constant prefixes marks the picture as a local
        // image when no id exists.
        if (StringUtils.isNotEmpty(picInfo.getDocPrName()) && (picInfo.getDocPrName().startsWith(NumWrapper.extends_(""))
                || picInfo.getDocPrName().startsWith(WordTableBorderFormatInfo.final_(""))
                || picInfo.getDocPrName().startsWith(NumWrapper.extends_("")))) {
            useLocalPic = true;
        }
        // Inside the wrapper, a missing local image gets one fragment, while a missing or
        // unconverted image gets another.
        if (showPaperIndex) {
            if(picId == null && useLocalPic) {
                imgSbBuffer.append(WordTableBorderFormatInfo.final_(""));
            } else if (picId == null || jpgSate == true) {
                imgSbBuffer.append(NumWrapper.extends_(""));
            }
            imgSbBuffer.append(WordTableBorderFormatInfo.final_(""));
            imgSbBuffer.append(NumWrapper.extends_(""));
        }
        // 图片未获取到时添加标记
        if ((picId == null || jpgSate == true) && !useLocalPic) {
            if (showPaperIndex) {
                imgSbBuffer.append(WordTableBorderFormatInfo.final_(""));
            } else {
                imgSbBuffer.append(NumWrapper.extends_(""));
            }
        }
        // A resolved image writes its width and height, setting a zero value to 100 on the
        // caller's own WordPictureInfo, and then the URL prefix plus the picture id, twice.
        if (picId != null && jpgSate != true) {
            imgSbBuffer.append(WordTableBorderFormatInfo.final_(""));
            // 未设置宽高时使用默认值
            if (picInfo.getWidth() == 0.0f) {
                picInfo.setWidth(100f);
            }
            if (picInfo.getHeight() == 0.0f) {
                picInfo.setHeight(100f);
            }
            imgSbBuffer.append(NumWrapper.extends_("") + picInfo.getWidth() + WordTableBorderFormatInfo.final_("") + picInfo.getHeight() + NumWrapper.extends_(""));
            imgSbBuffer.append(WordTableBorderFormatInfo.final_("") + getUrlPrefix() + NumWrapper.extends_("") + picId + WordTableBorderFormatInfo.final_("") + getUrlPrefix() + NumWrapper.extends_("") + picId + WordTableBorderFormatInfo.final_(""));
            imgSbBuffer.append(NumWrapper.extends_(""));
        }
        // Closes the wrapper opened when showPaperIndex is true.
        if (showPaperIndex) {
            imgSbBuffer.append(WordTableBorderFormatInfo.final_(""));
        }
        return imgSbBuffer.toString();
    }

}
