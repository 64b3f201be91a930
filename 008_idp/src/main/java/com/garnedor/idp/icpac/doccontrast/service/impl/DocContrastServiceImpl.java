/*
 * Compares a left and a right document and renders each side as annotated HTML. contrast(dto)
 * records a ContrastTask, taking preview paths from the static filePathCache. It then runs a
 * full-text paragraph comparison and, unless disabled, a table comparison. It gives each result a
 * numeric paragraphIndex, adds key-element results when a document version id is set, and saves
 * everything in one transaction. getStream later loads those saved results by task id, converts a
 * Word or PDF file to HTML, rewrites the converter's sign_ markers into spans, divs and table
 * attributes, and writes the HTML to the response.
 */
package com.garnedor.idp.icpac.doccontrast.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.dio.service.FileService;
import com.garnedor.idp.icpac.common.entity.FileBytesInfo;
import com.garnedor.idp.icpac.common.entity.dto.ExtractElementDto;
import com.garnedor.idp.icpac.common.service.IExtractElementService;
import com.garnedor.idp.icpac.common.util.FileUtils;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastResult;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastTask;
import com.garnedor.idp.icpac.doccontrast.entity.dto.ContrastFileInfoDto;
import com.garnedor.idp.icpac.doccontrast.entity.dto.ContrastTaskDto;
import com.garnedor.idp.icpac.doccontrast.entity.dto.DocContrastDto;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastResultQuery;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastTaskQuery;
import com.garnedor.idp.icpac.doccontrast.entity.query.DocContrastQuery;
import com.garnedor.idp.icpac.doccontrast.entity.request.PDFContrastRequest;
import com.garnedor.idp.icpac.doccontrast.service.IContrastResultService;
import com.garnedor.idp.icpac.doccontrast.service.IContrastTaskService;
import com.garnedor.idp.icpac.doccontrast.service.IDocContrastService;
import com.garnedor.idp.icpac.doccontrast.service.IDocExamineService;
import com.garnedor.idp.icpac.doccontrast.service.IDocSubtaskService;
import com.garnedor.idp.icpac.doccontrast.util.CompareUtil;
import com.garnedor.idp.common.util.docparse.ReadPdfUtil;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.icpac.doccontrast.util.Word2HtmlUtil;
import com.garnedor.idp.icpac.docexamine.entity.location.WordLocation;
import com.garnedor.idp.icpac.feign.DocContrastFeign;
import com.garnedor.idp.icpac.utils.entity.WordElementInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordParagraphInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordStructureInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordTableInfo;
import com.garnedor.idp.icpac.utils.ReadWordUtil;
import com.garnedor.idp.icpac.doccontrast.util.SignUtil;
import com.garnedor.idp.icpac.stream.impl.FileParserFactory;
import com.garnedor.idp.interf.DocService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring singleton service, so its fields, including the static filePathCache, are shared by every
 * request handled concurrently.
 */
@Service
public class DocContrastServiceImpl implements IDocContrastService {

   private static final Logger log = LoggerFactory.getLogger(DocContrastServiceImpl.class);

   /**
    * Plain HashMap keyed by the decimal text of a file id, as produced by String.valueOf; a null
    * id becomes the key "null". contrast(dto) reads the entries for both file ids and removes them
    * only after the comparison succeeds, so entries stay in place when it throws.
    */
   public static Map<String, String> filePathCache = new HashMap<>();

   @Autowired
   private IContrastTaskService taskService;

   @Autowired
   private IContrastResultService resultService;

   @Autowired
   private IDocSubtaskService subtaskService;

   @Autowired
   private IDocExamineService examineService;

   @Autowired
   private DocService docService;

   @Autowired
   private DocContrastFeign docContrastFeign;

   @Autowired
   private IExtractElementService extractElementService;

   @Autowired
   private FileService fileService;

   /**
    * Copied onto every DocContrastDto at the start of the private contrast method, so the
    * comparison utilities see it through the query object.
    */
   @Value("${zyns.file.compareFlag}")
   private boolean compareFlag;

   @Override
   public Page<ContrastTaskDto> getTaskList(ContrastTaskQuery query) {
      return taskService.getPageList(query);
   }

   @Override
   public void deleteTask(DocContrastQuery query) throws JSchException, SftpException, IOException {
      taskService.delete(query);
   }

   /**
    * The task is inserted before comparing because the later steps use contrastTask.getId() as the
    * task id of every result and subtask. With rollbackFor set to Exception, a failure anywhere in
    * the comparison or the batch save rolls the insert back as well. The returned string is
    * whatever taskService.insert returns.
    */
   @Override
   @Transactional(rollbackFor = Exception.class)
   public String contrast(DocContrastDto dto) throws Exception {
      ContrastTask contrastTask = new ContrastTask();
      contrastTask.setDocVersionId(dto.getDocVersionId());
      // 如果预览缓存中存在left_file_id的路径,则将路径写入contrastTask的left_annex_path
      Long leftFileId = dto.getLeftFileId();
      contrastTask.setLeftFileId(leftFileId);
      // When no cached path exists for the id, the annex path is simply left unset on the task.
      if (filePathCache.containsKey(String.valueOf(leftFileId))) {
         contrastTask.setLeftAnnexPath(filePathCache.get(String.valueOf(leftFileId)));
      }
      //同理right_annex_path
      Long rightFileId = dto.getRightFileId();
      contrastTask.setRightFileId(rightFileId);
      if (filePathCache.containsKey(String.valueOf(rightFileId))) {
         contrastTask.setRightAnnexPath(filePathCache.get(String.valueOf(rightFileId)));
      }
      contrastTask.setLeftFileSize(dto.getLeftSize());
      contrastTask.setRightFileSize(dto.getRightSize());
      String result = taskService.insert(contrastTask);
      //将dto和构建的contrastTask参数传给contrast方法
      contrast(contrastTask, dto);
      filePathCache.remove(String.valueOf(leftFileId));
      filePathCache.remove(String.valueOf(rightFileId));
      return result;
   }

   @Override
   public List<ContrastResult> getResultList(ContrastResultQuery query) {
      return resultService.getList(query);
   }


   /**
    * @Description 根据文件类型将对应文件的字节流写入响应, word和pdf文件写入HTML字节流。
    *
    * @param response
    * @param query
    * @return void
    */
   @Override
   public void getStream(HttpServletResponse response, DocContrastQuery query) throws Exception {


      // 根据 fileId 获取文件
      FileBytesInfo fileInfo = FileUtils.getBytesInfo(query.getFileId());

      // 根据 taskId 获取任务
      ContrastTask contrastTask = taskService.getById(query.getTaskId());
      // The side is decided only by the left file id: any file id that differs from it, including
      // one matching neither side, is rendered as the right side. This flag later sets data-type
      // to "0" or "1" and selects which location and matched text of each result are used.
      String fileName = fileInfo.getFileName();
      String flag = "right";
      if(query.getFileId().equals(contrastTask.getLeftFileId())){
         flag = "left";
      }

      //若为word文件
      if("docx".equals(fileInfo.getFileFormat())||"doc".equals(fileInfo.getFileFormat())||"wps".equals(fileInfo.getFileFormat())){
         // An empty pdfPath is passed here; it is never consulted, because getHtmlStream looks at
         // the path only when the stored format is pdf.
         getHtmlStream(response, query.getFileId(), query.getTaskId(), flag, "");
      //若为pdf文件
      }else if ("pdf".equals(fileInfo.getFileFormat())) {
         //当flag为left时
         if(flag.equals("left")){

            System.out.println("======================预览路径"+fileInfo.getContrastPath());

            // The contrast path is where allInfoContrast stored the converted docx, so
            // getHtmlStream can read it instead of converting the PDF again; only a null path
            // triggers a fresh conversion.
            getHtmlStream(response, query.getFileId(), query.getTaskId(), flag, fileInfo.getContrastPath());
         //当flag为right时
         }else{
            getHtmlStream(response, query.getFileId(), query.getTaskId(), flag, fileInfo.getContrastPath());
         }
      //若为其他文件则直接下载
      }else{
         // Formats other than Word and PDF are not annotated at all; the raw file is streamed
         // through the "common" parser.
         FileParserFactory.get(
            "common").download(response, query.getFileId(), null, null);
      }
   }

   /**
    * @Description 该方法调用方法将任意 docx 文件转换为 HTML 文件并将文件直接以字节流写入到 HttpServletResponse 。
    *
    * @param response
    * @param fileId
    * @param taskId
    * @param flag
    * @param pdfPath
    * @return void
    */
   private void getHtmlStream(HttpServletResponse response, Long fileId, String taskId, String flag, String pdfPath) throws Exception {
      // A PDF is relabelled as docx so Word2HtmlUtil treats its bytes as Word. The bytes come
      // either from a fresh conversion of a copy, when pdfPath is null, or from the file at
      // pdfPath; an empty string counts as a path. Afterwards the converter's HTML is
      // post-processed, using the saved results of taskId, before it is written out.
      FileBytesInfo docFileInfo = FileUtils.getBytesInfo(fileId);
      if(docFileInfo != null && "pdf".equals(docFileInfo.getFileFormat())){
         docFileInfo.setFileFormat("docx");
         // 调用pdf转word的方法，并且要转一次字节流回去。
         if(pdfPath == null){
            FileBytesInfo fileBytesInfo = new FileBytesInfo();
            fileBytesInfo.setFileBytes(docFileInfo.getFileBytes());
            fileBytesInfo.setFileName(docFileInfo.getFileName());
            fileBytesInfo.setFilePath(docFileInfo.getFilePath());
            fileBytesInfo.setFileFormat(docFileInfo.getFileFormat());
            turnPDFToDocx(fileBytesInfo);
            docFileInfo.setFileBytes(fileBytesInfo.getFileBytes());
         }else{
            docFileInfo.setFileBytes(FileUtils.getByPath(pdfPath));
         }
      }
      // The location maps are keyed by result id as text, so the converter's sign_ markers carry
      // that id. The annotation steps below look up the element type, match text and result type
      // under the same key.
      Map<String, WordLocation.ParagraphLocation> pLocationMap = new LinkedHashMap<>();
      Map<String, WordLocation.TableLocation> tLocationMap = new LinkedHashMap<>();
      Map <String,String> matchTextMap = new HashMap<>();

      Map<String,String> eTypeMap = new HashMap<>();

      // 获取对比结果，发送给word转html的算法
      List<ContrastResult> contrastResultList = resultService.getList(taskId);
      Map<String,String> typeMap = new HashMap<>();
      // Reversing the list changes the insertion order of the two LinkedHashMaps, and so the order
      // in which Word2HtmlUtil receives the locations.
      Collections.reverse(contrastResultList);

      // Written into data-type on every annotated element: "0" marks the left document, "1" the
      // right.
      String contentType = "left".equals(flag) ? "0" : "1";
      if (CollectionUtil.isNotEmpty(contrastResultList)) {
         for (ContrastResult contrastResult : contrastResultList) {
            WordLocation wordLocation;
            if ("left".equals(flag)) {
               // The match text is recorded even when the location below turns out null, so span
               // relocation can still use it.
               matchTextMap.put(String.valueOf(contrastResult.getId()),contrastResult.getLeftResult());
               wordLocation = JSON.parseObject(contrastResult.getLeftLocation(), WordLocation.class);
            } else {
               matchTextMap.put(String.valueOf(contrastResult.getId()),contrastResult.getRightResult());
               wordLocation = JSON.parseObject(contrastResult.getRightLocation(), WordLocation.class);
            }
            if (wordLocation == null) {
               continue;
            }
            WordLocation.ParagraphLocation pLocation = wordLocation.getPLocation();
            if(null != pLocation) {
               // The result type is parsed as an integer and stored on the paragraph location for
               // the converter; a non-numeric type would throw NumberFormatException here, outside
               // the later try block.
               wordLocation.getPLocation().setTextType(Integer.parseInt(contrastResult.getType()));
               // signId -> 目录中的索引标记
               pLocationMap.put(String.valueOf(contrastResult.getId()), pLocation);
            }
            WordLocation.TableLocation tLocation = wordLocation.getTLocation();
            if (tLocation != null) {
               tLocationMap.put(String.valueOf(contrastResult.getId()), tLocation);
            }
            eTypeMap.put(String.valueOf(contrastResult.getId()), contrastResult.getElementType());
            // When the lookup finds an existing entry, the type is replaced with "-1". Later steps
            // treat "-1" as satisfying both the "0" test, which adds data-id, and the "1" test,
            // which adds name.
            if(typeMap.get(contrastResult.getId()) == null){
               typeMap.put(String.valueOf(contrastResult.getId()),contrastResult.getType());
            }else{
               typeMap.put(String.valueOf(contrastResult.getId()),"-1");
            }
         }
      }
      // htmlInfo -> [htmlStr,imgDirName]
      // 得到了基于 docx 文件的 html 文件，html文件中增加了所有标签结构。
      Map<String, Object> htmlInfo = Word2HtmlUtil.wordToHtml(docFileInfo, pLocationMap, tLocationMap);
      String htmlStr = (String) htmlInfo.get("htmlStr");
      Document doc = Jsoup.parse(htmlStr);
      /********************创建对比结果信息 start*******************/
      Elements pList = doc.getElementsByTag("p");
      try {
         for (Element element : pList) {
            String signText = element.text();
            if(StringUtils.isEmpty(signText) || !signText.contains("sign_")) {
               continue;
            }
            /**************段落的处理 start**************/
            List<Element> elementList = SignUtil.findTextElements(element);
            String allText = getAllText(elementList);
            if (signText.contains("sign_p_del")) {
               List<String> signs = SignUtil.matchSignPDel(signText);
               if (StringUtils.isNotEmpty(signs)) {
                  for (String sign : signs) {
                     // Group 1 is the result id and group 2 the position; a sign with any other
                     // position builds an element that is never attached.
                     Matcher matcher = SignUtil.matchSignPDelProp(sign);
                     if (matcher == null) {
                        continue;
                     }
                     String signId = matcher.group(1);
                     String position = matcher.group(2);
                     Element affixElement = new Element("p");
                     affixElement.attr("data-id", "content" + signId);
                     affixElement.attr("class", com.garnedor.idp.icpac.doccontrast.util.SignUtil.getEClass(eTypeMap.get(signId)));
                     affixElement.attr("data-type", contentType);
                     affixElement.addClass("border-left" + eTypeMap.get(signId)).addClass("border-right" + eTypeMap.get(signId));
                     // The existing children stay attached; the affix element goes before the
                     // existing content for "up" and after it for "down".
                     if ("up".equals(position)) {
                        element.prependChild(affixElement);
                     }
                     if ("down".equals(position)) {
                        element.appendChild(affixElement);
                     }
                  }
               }
            }
            // "sign_p_del" also contains "sign_p", so a paragraph with deletion markers reaches
            // this block too, and matchSignPProp decides whether anything applies.
            if (signText.contains("sign_p")) {
               Matcher matcher = SignUtil.matchSignPProp(signText);
               if (matcher != null) {
                  String signId = matcher.group(1);
                  element.attr("data-id", "content" + signId);
                  String signClass = eTypeMap.get(signId);
                  element.attr("data-type", contentType);
                  element.addClass(com.garnedor.idp.icpac.doccontrast.util.SignUtil.getEClass(signClass)).addClass("border-left" + signClass).addClass("border-right" + signClass);
               }
            }
            /**************段落的处理 end**************/
            /**************文本片段的处理 start**************/

            if (signText.contains("sign_span")) {
               // indexSet gathers every character offset that needs output, kept ordered by the
               // TreeSet. eCache holds one span per highlighted character, shared by overlapping
               // results. delECache holds one empty marker span per offset for zero-length
               // results.
               TreeSet<Integer> indexSet = new TreeSet<>();
               Map<Integer, Element> eCache = new HashMap<>();
               Map<Integer, Element> delECache = new HashMap<>();
               List<String> signs = SignUtil.matchSignSpan(signText);
               if (CollectionUtil.isNotEmpty(signs)) {
                  for (String sign : signs) {
                     Matcher matcher = SignUtil.matchSignSpanProp(sign);
                     if (matcher == null) {
                        continue;
                     }
                     String signId = matcher.group(1);
                     String matchText = matchTextMap.get(signId);
                     int eIndex = Integer.parseInt(matcher.group(2));
                     int eLength = Integer.parseInt(matcher.group(3));
                     // Clamped so the substring below stays inside allText. Example: for a length
                     // of 10, eIndex 8 and eLength 5 give min(13, 10) = 10. For eIndex 12 the max
                     // yields 12, and the eIndex >= length branch handles it instead.
                     int eEndIndex = Math.max(eIndex, Math.min(eIndex + eLength, allText.length()));
                     // 修正位置索引
                     if (matchText != null && eIndex != -1) {
                        if (eIndex >= allText.length()) {
                           int index = CompareUtil.relocate(allText, matchText, eIndex);
                           if (index != -1) {
                              eIndex = index;
                           }
                        } else {
                           String targetText = allText.substring(eIndex, eEndIndex);
                           if (!targetText.contains(matchText)) {
                              int index = CompareUtil.relocate(allText, matchText, eIndex);
                              if (index != -1) {
                                 eIndex = index;
                              }
                           }
                        }
                     }
                     // Recomputed from the possibly relocated start, so the highlighted range
                     // follows the relocation.
                     eEndIndex = Math.min(eIndex + eLength, allText.length());

                     // A length of 0 or -1 means a zero-width marker rather than highlighted
                     // characters. computeIfAbsent makes markers at the same offset share one
                     // span, so the last result's id and length overwrite earlier ones.
                     if(eLength == 0 || eLength == -1){
                        Element span = delECache.computeIfAbsent(eIndex, k -> new Element("span"));
                        span.attr("data-type", contentType);
                        span.attr("data-id", "content" + signId);
                        span.addClass(com.garnedor.idp.icpac.doccontrast.util.SignUtil.getEClass(eTypeMap.get(signId))).
                           attr("length",String.valueOf(eLength)).
                           addClass("border-left" + eTypeMap.get(signId)).
                           addClass("border-right" + eTypeMap.get(signId));
                        indexSet.add(eIndex);
                     }
                     //所有span对应的元素范围
                     for (int i = eIndex; i < eEndIndex && i < allText.length(); i++) {
                        Element span = eCache.get(i);
                        if (null == span) {
                           span = new Element("span");
                           eCache.put(i, span);
                           indexSet.add(i);
                        }
                        span.text(String.valueOf(allText.charAt(i)));
                        String eType = eTypeMap.get(signId);
                        span.addClass(com.garnedor.idp.icpac.doccontrast.util.SignUtil.getEClass(eType));
                        if (i == eIndex) span.addClass("border-left" + eType);
                        if (i == eEndIndex - 1) span.addClass("border-right" + eType);
                        span.attr("data-type", contentType);
                        String type = typeMap.get(signId);
                        // Type "1" or "-1" adds a name attribute, and type "0" or "-1" adds
                        // data-id, so a "-1" result gets both.
                        if("-1".equals(type) || "1".equals(type)){
                           span.attr("name", signId);
                        }
                        if("-1".equals(type) || "0".equals(type)){
                           span.attr("data-id", "content" + signId);
                        }
                     }
                  }
               }
               int textLength = allText.length();
               // Marker offsets at or past the end of the text are dropped, because the rebuild
               // loop has no character there to attach them to.
               indexSet.removeIf(index -> index >= textLength);
               List<Integer> indexList = indexSet.stream().sorted(Comparator.naturalOrder()).collect(Collectors.toList());

               // Rebuilds the paragraph's text elements in offset order. beforeTextLength is the
               // cumulative text length up to and including the current element. currentStartIndex
               // is the last consumed local offset in that element, with -1 meaning none yet. Each
               // element's text is cleared only on its first hit (handleFlag), so elements without
               // marked offsets keep their original content.
               int currentStartIndex = -1;
               int currentEIndex = 0;
               Element current = elementList.get(currentEIndex);
               String currentText = SignUtil.text(current.toString());
               int beforeTextLength = currentText.length();
               boolean handleFlag = true;
               for (Integer index : indexList) {
                  // Moves to the element that contains the offset, first flushing the unconsumed
                  // tail of the element being left. Example: for element texts "abc" and "de",
                  // offset 3 is not below 3, so the walk moves to "de" and beforeTextLength
                  // becomes 5.
                  while (index >= beforeTextLength) {
                     currentEIndex = currentEIndex + 1;
                     //循环完毕标签后, 退出循环并在后面把剩下的文本加到最后一个元素的text中
                     if (currentEIndex >= elementList.size()) break;
                     //将末尾文本添加到最后一个元素中, 作文本节点
                     if (currentStartIndex != -1 && currentStartIndex < currentText.length() - 1) {
                        current.appendText(currentText.substring(currentStartIndex + 1));
                     }
                     current = elementList.get(currentEIndex);
                     currentText = SignUtil.text(current.toString());
                     beforeTextLength += currentText.length();
                     currentStartIndex = -1;
                     handleFlag = true;
                  }
                  // Converts the global offset to a local one: in the example, 3 - 5 + 2 = 0, the
                  // "d" of "de".
                  int currentIndex = index - beforeTextLength + currentText.length();
                  if (handleFlag) {
                     current.text("");
                     handleFlag = false;
                  }
                  // Appends, as plain text, the characters between the previous consumed offset
                  // and this one, so text that is not highlighted survives the clearing.
                  if (currentIndex - currentStartIndex > 1) {
                     //把上一个currentEIndex结尾的下标(索引+1)到的下一个eIndex之间的文本添到到元素里
                     String commonText = currentText.substring(currentStartIndex + 1, currentIndex);
                     current.appendText(commonText);
                  }
                  if (eCache.get(index) != null) {
                     //添加span标签
                     current.appendChild(eCache.get(index));
                  }
                  // A "-1" marker is appended after any character span at this offset, and a "0"
                  // marker after that. When no character span exists, the raw character is written
                  // between them, so "-1" lands before the character and "0" after it.
                  Element delElement = delECache.get(index);
                  if(delElement != null) {
                     String length = delElement.attr("length");
                     if("-1".equals(length)) {
                        current.appendChild(delElement);
                     }
                     if(eCache.get(index) == null) {
                        current.appendText(String.valueOf(allText.charAt(Math.max(0, index))));
                     }
                     if("0".equals(length)) {
                        current.appendChild(delElement);
                     }
                  }
                  currentStartIndex = currentIndex;
               }
               // Flushes whatever text of the last element follows the final marked offset.
               if (currentStartIndex != -1 && currentStartIndex < currentText.length() - 1) {
                  current.appendText(currentText.substring(currentStartIndex + 1));
               }
            }
            /**************文本片段的处理 end**************/
            /**************单元格处理 start**************/
            if (signText.contains("sign_cell")) {
               // The paragraph's parent, a table cell in the converter output, gets all its child
               // nodes moved into one full-width div with a minimum height. That div, rather than
               // the cell, carries the id, type and class.
               Matcher matcher = com.garnedor.idp.icpac.doccontrast.util.SignUtil.matchSignCellProp(signText);
               if (matcher != null) {
                  String signId = matcher.group(1);
                  Element parent = element.parent();
                  Element div = new Element("div");
                  div.attr("style", "width:100%; min-height:32px");
                  if (parent != null) {
                     div.appendChildren(parent.childNodes());
                  }
                  parent.children().remove();
                  parent.appendChild(div);
                  String type = typeMap.get(signId);
                  if("-1".equals(type) || "1".equals(type)){
                     div.attr("name", signId);
                  }
                  if("-1".equals(type) || "0".equals(type)){
                     div.attr("data-id", "content" + signId);
                  }
                  String signClass = eTypeMap.get(signId);
                  div.attr("data-type", contentType);
                  div.addClass(com.garnedor.idp.icpac.doccontrast.util.SignUtil.getEClass(signClass));
               }
            }
            /**************单元格处理 end**************/
            /**************表格处理 start**************/
            if (signText.contains("sign_table")) {
               // getTable climbs to the nearest table ancestor. The attribute chain after the type
               // checks sets data-id whenever a table is found, so the table ends with data-id
               // whatever the type.
               Matcher matcher = com.garnedor.idp.icpac.doccontrast.util.SignUtil.matchSignTableProp(signText);
               if (matcher != null) {
                  String singId = matcher.group(1);
                  String signClass = eTypeMap.get(singId);
                  Element table = getTable(element);
                  String type = typeMap.get(singId);
                  if(table != null && ("-1".equals(type) || "1".equals(type))){
                     table.attr("name", singId);
                  }
                  if(table != null && ("-1".equals(type) || "0".equals(type))){
                     table.attr("data-id", "content" + singId);
                  }
                  if (table != null) {
                     table.attr("data-id", "content" + singId).attr("data-type", contentType).addClass(com.garnedor.idp.icpac.doccontrast.util.SignUtil.getEClass(signClass));
                  }
               }
            }
            /**************表格处理 end**************/
         }

         // Only for file names ending in .docx, each div loses its first width declaration. The
         // lookbehind skips names such as min-width or border-width, so "width:600px; margin:0;"
         // becomes " margin:0;".
         if(docFileInfo.getFileName().endsWith(".docx")){
            Elements divList = doc.getElementsByTag("div");
            for (Element element : divList) {
               String style = element.attr("style");
               // 使用正则表达式匹配字符串中类似width:xxx;的内容
               Pattern pattern = Pattern.compile("((?<![\\w-])width.*?;)");
               Matcher matcher = pattern.matcher(style);
               // 查找匹配的宽度
               if (matcher.find()) {
                  style = matcher.replaceFirst("");
               }
               element.attr("style", style);
            }
         }
      } catch (Exception e) {
         // Any failure while annotating is logged and the partly annotated document is still
         // written to the response below.
         log.error("html创建标签异常",e);

         for (Element element : pList) {
            if (element.text().contains("sign_")) {
               com.garnedor.idp.icpac.doccontrast.util.SignUtil.findTextElements(element);
            }
         }

      }
      /********************创建对比结果信息 end*******************/

      /********************放置微调图片的目录名 start*******************/
      Element imgDirName = new Element("div");
      // The image directory name from the converter is carried in the name attribute of a div
      // appended after the document's root element.
      imgDirName.attr("display", "none").addClass("iamge-dir-name").attr("name", (String)htmlInfo.get("imgDirName"));
      doc.appendChild(imgDirName);
      /********************放置微调图片的目录名 end*******************/

      response.reset();
      // The response is reset and rewritten as UTF-8 HTML. The disposition header carries the file
      // name exactly as stored.
      response.setContentType("text/html;charset=UTF-8");
      response.setHeader("Content-disposition", "attachment;filename=" + docFileInfo.getFileName());
      OutputStream outputStream = response.getOutputStream();
      // Only a file stored as "doc" gets this wrapper; PDFs were relabelled "docx" above. Its body
      // is cloned into a new shell inside a div with fixed page margins.
      if(docFileInfo.getFileFormat().equals("doc")){
         Document document = Document.createShell("");
         Element div = new Element("div");
         div.attr("style", "margin-bottom:72.0pt;margin-top:72.0pt;margin-left:90.0pt;margin-right:90.0pt;");
         div.appendChild(doc.body().clone());
         document.body().appendChild(div);
         outputStream.write(document.html().getBytes(StandardCharsets.UTF_8));
      }else {
         outputStream.write(doc.html().getBytes(StandardCharsets.UTF_8));
      }
      outputStream.flush();
   }

   /**
    * 查询任务信息
    *
    * @param query
    * @return
    */
   @Override
   public ContrastTaskDto getTaskById(ContrastTaskQuery query) {
      // Each size is divided by 1024 while the quotient stays above 1, counting the steps to pick
      // a unit from Units, and is then rounded to at most two decimals. Example: 1536 becomes 1.5
      // KB, while exactly 1024 stays 1024 BYTE because 1024 / 1024 is not above 1. A null left
      // size returns at once, so the right size is not formatted either.
      ContrastTaskDto result = taskService.getById(query);
      DecimalFormat decimalFormat = new DecimalFormat("#.##");
      String[] Units = new String[]{"BYTE", "KB", "MB", "GB", "TB"};
      //获取leftFileSize
      Double leftSize = result.getLeftFileSize();
      if(leftSize == null){
         return result;
      }
      int leftPoint = 0;
      while (((leftSize / 1024) > 1)) {
         leftSize = leftSize / 1024;
         leftPoint++;
      }
      result.setLeftUnit(Units[leftPoint]);
      result.setLeftFileSize(Double.parseDouble(decimalFormat.format(leftSize)));
      //获取rightFileSize
      Double rightSize = result.getRightFileSize();
      if(rightSize == null){
         return result;
      }
      int rightPoint = 0;
      while (((rightSize / 1024) > 1)) {
         rightSize = rightSize / 1024;
         rightPoint++;
      }
      result.setRightUnit(Units[rightPoint]);
      result.setRightFileSize(Double.parseDouble(decimalFormat.format(rightSize)));
      return result;
   }

   /**
    * @Description 1.对文件进行比对 2.同时调用resultService中的saveBatch方法将比对结果list保存到数据库
    *
    * @param contrastTask
    * @param query
    * @return void
    */
   private void contrast(ContrastTask contrastTask, DocContrastDto query) throws Exception {
      // After the full-text comparison, each result gets a numeric paragraphIndex. Key-element
      // results, when a document version id is set, are appended without one. Everything is then
      // saved in one batch; the results were already stamped with the task id by the comparison
      // methods.
      query.setCompareFlag(compareFlag);
      // 文档全文对比
      List<ContrastResult> contrastResultList = new ArrayList<>(allInfoContrast(contrastTask,query));
      // 计算段落索引号
      for(ContrastResult contrastResult : contrastResultList) {
         WordLocation wordLeftLocation = JSON.parseObject(contrastResult.getLeftLocation(), WordLocation.class);
         WordLocation wordRightLocation = JSON.parseObject(contrastResult.getRightLocation(), WordLocation.class);
         // Results whose left location is missing or unparsable are not given a paragraphIndex.
         if (wordLeftLocation == null){
            continue;
         }
         WordLocation.ParagraphLocation leftPLocation = wordLeftLocation.getPLocation();
         WordLocation.ParagraphLocation rightPLocation = wordRightLocation.getPLocation();
         WordLocation.TableLocation leftTLocation = wordLeftLocation.getTLocation();
         WordLocation.TableLocation rightTLocation = wordRightLocation.getTLocation();
         if(leftPLocation!=null){
            // A left paragraph index of -1 means the paragraph exists only on the right, so the
            // key becomes 10000 plus the right index. Otherwise the key is the left index, plus
            // the right index / 100, plus the right text offset / 1000000. Example: left 5, right
            // 7, text 12 give 5.070012.
            if(leftPLocation.getIndex() == -1){
               contrastResult.setParagraphIndex(10000.0 + rightPLocation.getIndex());
            }else{
               
               if(rightPLocation.getTextIndex() != null){
                  contrastResult.setParagraphIndex(leftPLocation.getIndex()+ rightPLocation.getIndex()/100.0 + rightPLocation.getTextIndex()/1000000.0);
               }else{
                  contrastResult.setParagraphIndex(leftPLocation.getIndex()+ rightPLocation.getIndex()/100.0 );
               }

            }
         }else{
            
            // Table results follow the same scheme. The key is the left paragraph index, plus the
            // right paragraph index / 100, then row / 10000, cell / 1000000 and text offset /
            // 100000000, each added only when the previous part is present. A left index of -1
            // gives 10000 plus the right index, and missing indices give 0.0.
            if(leftTLocation.getPIndex()!=null&&leftTLocation.getPIndex() == -1){
               contrastResult.setParagraphIndex(10000.0 + rightTLocation.getPIndex());
            }else if(leftTLocation.getPIndex()!=null&&rightTLocation.getPIndex()!=null){
               contrastResult.setParagraphIndex(leftTLocation.getPIndex()+rightTLocation.getPIndex()/100.0);
               if(rightTLocation.getRowIndex()!=null){
                  contrastResult.setParagraphIndex(contrastResult.getParagraphIndex()+rightTLocation.getRowIndex()/10000.0);
                  if(rightTLocation.getCellIndex()!=null){
                     contrastResult.setParagraphIndex(contrastResult.getParagraphIndex()+rightTLocation.getCellIndex()/1000000.0);
                     if(rightTLocation.getTextIndex()!=null){
                        contrastResult.setParagraphIndex(contrastResult.getParagraphIndex()+rightTLocation.getTextIndex()/100000000.0);
                     }
                  }
               }
            }else{
               contrastResult.setParagraphIndex(0.0);
            }
         }
        
      }
      // 关键信息比对
      if(contrastTask.getDocVersionId() !=null){
         contrastResultList.addAll(keyInfoContrast(contrastTask));
      }

      resultService.saveBatch(contrastResultList);
   }

   /**
    * @Description 保存子任务信息并返回子任务id
    *
    * @param fileId
    * @param docVersionId
    * @param taskId
    * @return java.lang.String
    */
   private String saveSubtask(Long fileId, Long docVersionId, String taskId){
      // Creates a subtask with a fresh simple UUID linking one file to the version and the
      // comparison task; keyInfoContrast passes its id to the extraction step.
      DocSubtask subtask = new DocSubtask();
      subtask.setId(IdUtils.simpleUUID());
      subtask.setDocId(fileId);
      subtask.setDocVersionId(docVersionId);
      subtask.setTaskId(taskId);
      subtaskService.save(subtask);
      return subtask.getId();
   }

   /**
    * 把pdf转为docx
    *
    * @param FileInfo
    * @throws Exception
    */
   public void turnPDFToDocx(FileBytesInfo FileInfo) throws Exception {
      // 去除水印
      PDDocument document = PDDocument.load(FileInfo.getFileBytes());
      // Mutates the given FileBytesInfo in place. The watermark-stripped bytes are set first, but
      // the conversion request carries only the file path and flag values "1". The response body
      // then replaces the bytes, and the format becomes "docx".
      ReadPdfUtil.removeTextWatermark(document);
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      document.save(outputStream);
      FileInfo.setFileBytes(outputStream.toByteArray());
      // 转换
      PDFContrastRequest request = new PDFContrastRequest();
      request.setFilePath(FileInfo.getFilePath());
      request.setFile_type("PDF");
      request.setFilter_header_footer("1");
      request.setMerge_cross_paraph("1");
      ResponseEntity<byte[]> entity = docContrastFeign.turnPDFToWord(request);
      FileInfo.setFileBytes(entity.getBody());
      FileInfo.setFileFormat("docx");
   }

   /**
    * @Description 传入文本元素列表, 返回这些元素文本拼接后的字符串。
    * @param elements
    * @return java.lang.String
    */
   private String getAllText(List<Element> elements) {
      // Uses the same SignUtil.text conversion as the rebuild loop in getHtmlStream, so offsets
      // into the returned string match per-element lengths there.
      StringBuilder sb = new StringBuilder();
      for (Element element : elements) {
         sb.append(SignUtil.text(element.toString()));
      }
      return sb.toString();
   }

   /**
    * @Description 传入一个元素, 函数会递归查找该元素的父标签，直到找到 table 标签并返回它。如果没有找到 table 标签，函数返回 null
    * @param element
    * @return org.jsoup.nodes.Element
    */
   private Element getTable(Element element) {
      // Recursion stops at the first table ancestor or at the root, where parent() is null.
      Element parent = element.parent();
      if (parent != null) {
         if ("table".equals(parent.tagName())) {
            return parent;
         } else {
            return getTable(parent);
         }
      }
      return null;
   }

   /**
    * 对两个docx文件进行文档内容全文对比
    *
    * @param contrastTask
    * @param query
    * @return List<ContrastResult>
    */
   private List<ContrastResult> allInfoContrast(ContrastTask contrastTask,DocContrastDto query)
      throws Exception {
      // A PDF whose bytes getBytesInfo did not supply is downloaded, converted and stored at its
      // contrast path, where getStream later reads it. A PDF that already has bytes is only
      // relabelled as docx.
      FileBytesInfo leftFileInfo = FileUtils.getBytesInfo(contrastTask.getLeftFileId());
      if (leftFileInfo != null && "pdf".equals(leftFileInfo.getFileFormat())) {
         if(leftFileInfo.getFileBytes() == null){
            leftFileInfo.setFileBytes(fileService.download(leftFileInfo.getFilePath()));
            turnPDFToDocx(leftFileInfo);
            // 将转换后的文件保存为预览的缓存文件
            MultipartFile multipartFile = new MockMultipartFile(leftFileInfo.getFileName(), leftFileInfo.getFileBytes());
            FileUtils.copyFile(multipartFile.getInputStream(), multipartFile.getName(),leftFileInfo.getContrastPath());
         }
         leftFileInfo.setFileFormat("docx");
      }
      FileBytesInfo rightFileInfo = FileUtils.getBytesInfo(contrastTask.getRightFileId());
      if (rightFileInfo != null && "pdf".equals(rightFileInfo.getFileFormat())) {
         if(rightFileInfo.getFileBytes() == null){
            rightFileInfo.setFileBytes(fileService.download(rightFileInfo.getFilePath()));
            turnPDFToDocx(rightFileInfo);
            // 将转换后的文件保存为预览的缓存文件
            MultipartFile multipartFile = new MockMultipartFile(rightFileInfo.getFileName(), rightFileInfo.getFileBytes());
            FileUtils.copyFile(multipartFile.getInputStream(), multipartFile.getName(),rightFileInfo.getContrastPath());
         }
         rightFileInfo.setFileFormat("docx");
      }
      //将依赖查询的两个docxfileInfo信息封装到 fileInfoDto 中
      ContrastFileInfoDto fileInfoDto = new ContrastFileInfoDto();
      fileInfoDto.setLeftFileInfo(leftFileInfo);
      fileInfoDto.setRightFileInfo(rightFileInfo);
      fileInfoDto.setId(contrastTask.getId());

      // Paragraph results always come first. Table results are added only when isTableCompare()
      // returns false.
      List<ContrastResult> paragraphContrast = ParagraphContrast(fileInfoDto,query);
      List<ContrastResult> results = new ArrayList<>(paragraphContrast);
      if(!query.isTableCompare()){
         results.addAll(TableContrast(fileInfoDto,query));
      }
      return results;
   }

   /**
    * 对两个word的表格进行对比, 同时利用 CompareUtil 类的 compareTable 方法, 将对比结果存到
    * ContrastResult 表结构中，并返回结果list。
    *
    * @param fileInfoDto
    * @param query
    * @return java.util.List<com.garnedor.idp.icpac.doccontrast.entity.ContrastResult>
    */
   private List<ContrastResult> TableContrast(ContrastFileInfoDto fileInfoDto,DocContrastDto query)
      throws Exception {
      // Both documents are parsed again here, separately from the paragraph comparison.
      WordStructureInfo leftWordStructureInfo = ReadWordUtil.getWordInfo(fileInfoDto.getLeftFileInfo());
      List<WordTableInfo> leftTables = leftWordStructureInfo.getTableInfos();
      WordStructureInfo rightWordStructureInfo = ReadWordUtil.getWordInfo(fileInfoDto.getRightFileInfo());
      List<WordTableInfo> rightTables = rightWordStructureInfo.getTableInfos();

      //调用对比表格结果的接口
      List<ContrastResult> contrastResultList = CompareUtil.compareTable(leftTables,rightTables,query);

      //对于获取的比对结果数据contrastResultList，将相关属性存储到contrastResult对象中
      if(!contrastResultList.isEmpty()){
         for(ContrastResult result : contrastResultList){
            result.setTaskId(fileInfoDto.getId());
            WordLocation leftLocation = JSON.parseObject(result.getLeftLocation(), WordLocation.class);
            WordLocation rightLocation = JSON.parseObject(result.getRightLocation(), WordLocation.class);
            WordLocation.TableLocation leftTLocation = leftLocation.getTLocation();
            WordLocation.TableLocation rightTLocation = rightLocation.getTLocation();
            //若为新增的表
            if(leftTLocation.getIndex() == -2){
               //通过右侧表格的前方索引查询左侧文档的相关段落索引
               int i = 0;
               while (rightTLocation.getPIndex()-i >= 0){
                  if (CompareUtil.searchPIndex(
                     fileInfoDto,
                     rightTLocation.getPIndex()-i,
                     true) != -1) {
                     break;
                  }
                  i++;
               }
               //确定新增表格的左侧文档前方段落索引
               leftTLocation.setPIndex(CompareUtil.searchPIndex(
                  fileInfoDto,
                  rightTLocation.getPIndex()-i,
                  true));
               leftTLocation.setType(2);
               // The locations were changed as parsed objects, so they are serialized back to JSON
               // for saving.
               result.setLeftLocation(JSON.toJSONString(leftLocation));
               result.setRightLocation(JSON.toJSONString(rightLocation));
               //若为删除的表
            }else if(rightTLocation.getIndex() == -2){
               //通过左侧表格的前方索引查询右侧文档的相关段落索引
               int i = 0;
               while (leftTLocation.getPIndex()-i >= 0){
                  if (CompareUtil.searchPIndex(
                     fileInfoDto,
                     leftTLocation.getPIndex()-i,
                     false) != -1) {
                     break;
                  }
                  i++;
               }
               //确定删除表格的右侧文档前方段落索引
               rightTLocation.setPIndex(CompareUtil.searchPIndex(
                  fileInfoDto,
                  leftTLocation.getPIndex()-i,
                  false));
               rightTLocation.setType(2);
               result.setLeftLocation(JSON.toJSONString(leftLocation));
               result.setRightLocation(JSON.toJSONString(rightLocation));
            }
         }
      }
      return contrastResultList;
   }

   /**
    * @Description 1.调用examineService提取对比两个文档的各个要素信息 2.分别由examineService和extractElementService提取后端结果和前段需要定位的数据，并做比对
    *
    * @param contrastTask
    * @return java.util.List<com.garnedor.idp.icpac.doccontrast.entity.ContrastResult>
    */
   private List<ContrastResult> keyInfoContrast(ContrastTask contrastTask){
      // Each file gets its own subtask, and extraction runs on both before the extracted elements
      // are read back by file id.
      String leftSubtaskId = saveSubtask(
         contrastTask.getLeftFileId(),
         contrastTask.getDocVersionId(),
         contrastTask.getId()
      );
      String rightSubtaskId = saveSubtask(
         contrastTask.getRightFileId(),
         contrastTask.getDocVersionId(),
         contrastTask.getId()
      );
      //分别调用examineService中的extract方法进行要素提取
      examineService.extract(leftSubtaskId,null);
      examineService.extract(rightSubtaskId,null);
      List<ExtractElementDto> leftElementDto = extractElementService.getSimpleList(contrastTask.getLeftFileId());
      List<ExtractElementDto> rightElementDto = extractElementService.getSimpleList(contrastTask.getRightFileId());

      List<ContrastResult> contrastResultList = new ArrayList<>();

      ContrastResult contrastResult;
      if(!leftElementDto.isEmpty()){
         for(ExtractElementDto extractElementDto : leftElementDto){
            String temp = extractElementDto.getElementName();

            ExtractElementDto nextDto = new ExtractElementDto();

            // Elements are paired by name; when several right elements share a name the last one
            // wins, and an unmatched left element is paired with an empty dto.
            for (ExtractElementDto dto : rightElementDto) {
               if (dto.getElementName().equals(temp)) {
                  nextDto = dto;
               }
            }

            String Type = "2";
            //左右两侧都没有的话就不展示
            if(extractElementDto.getOriginText() == null && nextDto.getOriginText() == null){
               continue;
            }
            // The left origin text is compared with the right element's element text. Only a
            // non-null equal pair gives "4"; every other pair gets "2".
            if(extractElementDto.getOriginText() != null && extractElementDto.getOriginText().equals(nextDto.getElementText())){
               //相同设置为4 （未修改）
               Type="4";
            }

            contrastResult = ContrastResult.builder()
                  .type("1")
                  .elementType(Type)
                  .elementName(extractElementDto.getElementName())
                  .taskId(contrastTask.getId())
                  .leftResult(extractElementDto.getOriginText())
                  .leftLocation(extractElementDto.getElementLocation())
                  .rightResult(nextDto.getOriginText())
                  .rightLocation(nextDto.getElementLocation())
                  .build();
            contrastResultList.add(contrastResult);
         }
      }
      return contrastResultList;
   }

   /**
    * @Description 本函数的主要目的是比较两个文档中的段落内容，并将比较结果添加到一个对象列表中
    *
    * @param fileInfoDto
    * @param query
    * @return java.util.List<com.garnedor.idp.icpac.doccontrast.entity.ContrastResult>
    */
   private List<ContrastResult> ParagraphContrast(ContrastFileInfoDto fileInfoDto,DocContrastDto query)
      throws Exception {
      // 两个word数据
      WordStructureInfo leftWordStructureInfo = ReadWordUtil.getWordInfo(fileInfoDto.getLeftFileInfo());

      // 解析并将 leftParagraphs 与 rightParagraphs 中的内容添加至 List<WordParagraphInfo> list 中
      List<WordParagraphInfo> leftParagraphs = new ArrayList<>();
      // Only elements of type "para" are taken, and each is cast to WordParagraphInfo, so another
      // element class under that type would throw ClassCastException.
      for (WordElementInfo  leftPara : leftWordStructureInfo.getElementInfosByType("para")) {
         WordParagraphInfo paragraphInfo = (WordParagraphInfo) leftPara;
         leftParagraphs.add(paragraphInfo);
      }

      WordStructureInfo rightWordStructureInfo = ReadWordUtil.getWordInfo(fileInfoDto.getRightFileInfo());
      List<WordParagraphInfo> rightParagraphs = new ArrayList<>();
      for (WordElementInfo rightPara : rightWordStructureInfo.getElementInfosByType("para")) {
         WordParagraphInfo paragraphInfo = (WordParagraphInfo) rightPara;
         rightParagraphs.add(paragraphInfo);
      }

      // The comparison receives the literal 1 along with the query, which carries compareFlag and
      // the table switch. Every returned result is then stamped with the task id.
      List<ContrastResult> contrastResultList = CompareUtil.compareParagraph(leftParagraphs,rightParagraphs,1,query);

      if(!contrastResultList.isEmpty()){
         for(ContrastResult result : contrastResultList){
            result.setTaskId(fileInfoDto.getId());
         }
      }
      return contrastResultList;
   }

}
