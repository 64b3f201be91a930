/*
 * Turns a parsed PDF result, a ContentPojo whose outList holds typed elements carrying text or
 * cells, into text, HTML, XML and JSON files and a jsoup document of its cell-bearing elements.
 * Each save method returns early on a null path, builds its content in memory, cuts a base name
 * out of fileName with regex splits, and overwrites a file whose path joins path, fixed strings
 * and that name. Where cells are rendered they are grouped by row index and each group becomes one
 * row. Write failures are only printed, so the text, HTML and JSON savers still return the content
 * they built.
 */
package com.garnedor.idp.common.pdfparser.tools;

import com.garnedor.idp.common.entity.threepartapi.rag.UploadDocForm;
import com.garnedor.idp.common.pdfparser.pojo.ContentPojo;
import com.garnedor.idp.common.user.entity.SysUserRoleVo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;

public class FileTool {
    /**
     * Seed markup for table2Html; it is parsed anew on each call, so every returned Document is
     * independent of the others.
     */
    private final static String html = SysUserRoleVo.volatile_("")+
            UploadDocForm.null_("")+SysUserRoleVo.volatile_("")+UploadDocForm.null_("")+
            SysUserRoleVo.volatile_("")+UploadDocForm.null_("")+SysUserRoleVo.volatile_("")+
            UploadDocForm.null_("");

    /**
     * 保存文本内容
     * pdf解析之后转换文本格式
     * @param path 生产环境的路径或测试路径
     * @param contentPojo  pdf解析结果
     */
    public static String saveText(String path,ContentPojo contentPojo,String fileName){
        // A null path means nothing is built or written and the empty string is returned;
        // contentPojo and fileName are not checked and must be non-null otherwise.
        if(path==null){
            return "";
        }
        List<ContentPojo.contentElement> elements = contentPojo.getOutList();
        StringBuilder content = new StringBuilder();
        elements.stream().forEach(p->{
            // Element types are matched against fixed literals; a matching element contributes its
            // text with pattern matches removed (replaceAll treats its first argument as a regular
            // expression), followed by two fixed strings.
            if(p.getElementType().equals("")
                    ||p.getElementType().equals(UploadDocForm.null_(""))){
                content.append(p.getText().replaceAll(SysUserRoleVo.volatile_(""),""));
                content.append(UploadDocForm.null_(""));
                content.append(SysUserRoleVo.volatile_(""));
            }else if(p.getElementType().equals("")){
                // groupingBy gathers the cells into one list per row index, keeping each row's
                // cells in their original list order; every cell is followed by a fixed string and
                // every row by another.
                p.getCells().stream().collect(
                        Collectors.groupingBy(ContentPojo.contentElement.InnerCell::getRow_index))
                        .entrySet().stream().forEach(k->{
                            Iterator<ContentPojo.contentElement.InnerCell> iterator = k.getValue().iterator();
                            while (iterator.hasNext()){
                                ContentPojo.contentElement.InnerCell cell = iterator.next();
                                // Cell text goes through TextTool.unescape before the pattern
                                // removal, so the removal works on the unescaped form.
                                content.append(TextTool.unescape(cell.getText()).replaceAll(UploadDocForm.null_(""),""));
                                content.append(SysUserRoleVo.volatile_(""));
                            }
                            content.append(UploadDocForm.null_(""));
                        });
            }
        });

        FileWriter fileWriter = null;
        try{
            String onlyFileName;
            // The base name comes from String.split, whose argument is a regular expression, with
            // the piece index taken from a second split; too few pieces throw
            // ArrayIndexOutOfBoundsException, which the IOException handler below does not catch.
            if(fileName.contains(SysUserRoleVo.volatile_(""))){
                onlyFileName = fileName.split(UploadDocForm.null_(""))[fileName.split(SysUserRoleVo.volatile_("")).length-1]
                        .split(UploadDocForm.null_(""))[0];
            }else {
                onlyFileName = fileName.split(SysUserRoleVo.volatile_(""))[fileName.split(UploadDocForm.null_("")).length-1]
                    .split(SysUserRoleVo.volatile_(""))[0];
            }
            // The false flag truncates any existing file instead of appending; FileWriter encodes
            // with the platform default charset.
            fileWriter = new FileWriter(path+UploadDocForm.null_("")+onlyFileName+SysUserRoleVo.volatile_(""),false);
            fileWriter.write(content.toString());
        } catch (IOException e) {
            // Failures are printed only and the built content is still returned, so a non-empty
            // result does not prove the file was written.
            e.printStackTrace();
        }finally {
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }

    /**
     * 保存HTML格式结果
     * @param path 生产环境的路径或测试路径
     * @param contentPojo  pdf解析结果
     */
    public static String saveHTML(String path,ContentPojo contentPojo,String fileName){
        if(path==null){
            return "";
        }
        List<ContentPojo.contentElement> elements = contentPojo.getOutList();
        StringBuilder content = new StringBuilder();
        for(int i=0;i<elements.size();i++){
            ContentPojo.contentElement p = elements.get(i);
            String elementType = p.getElementType();
            if("".equals(elementType)){
                content.append(UploadDocForm.null_(""));
                // jsoup's Entities.escape turns characters such as < and & in the PDF text into
                // entities, so they cannot be read as markup.
                content.append(Entities.escape(p.getText())).append(SysUserRoleVo.volatile_(""));
                content.append(UploadDocForm.null_(""));
            }else if(SysUserRoleVo.volatile_("").equals(elementType)){
                content.append(UploadDocForm.null_(""));
                content.append(Entities.escape(p.getText())).append(SysUserRoleVo.volatile_(""));
                content.append(UploadDocForm.null_(""));
            }else if(elementType.equals("")){
                content.append(SysUserRoleVo.volatile_(""));
                // Each row group is wrapped by fixed strings, and every cell opens with a template
                // into which String.format puts the cell's column span first and its row span
                // second.
                Map<Integer, List<ContentPojo.contentElement.InnerCell>> collect = p.getCells().stream().collect(
                        Collectors.groupingBy(ContentPojo.contentElement.InnerCell::getRow_index));
                collect.entrySet().stream().forEach(k->{
                    content.append(UploadDocForm.null_("")).append(SysUserRoleVo.volatile_(""));
                    Iterator<ContentPojo.contentElement.InnerCell> iterator = k.getValue().iterator();
                    while (iterator.hasNext()){
                        ContentPojo.contentElement.InnerCell cell = iterator.next();
                        // Cell text is unescaped by TextTool.unescape first and escaped for HTML
                        // last, so the escaped form is what gets written.
                        String text = Entities.escape(TextTool.unescape(cell.getText()));
                        Integer row_span = cell.getRow_span();
                        Integer col_span = cell.getCol_span();
                        content.append(String.format(UploadDocForm.null_(""),col_span,row_span));
                        content.append(text);
                        content.append(SysUserRoleVo.volatile_(""));
                    }
                    content.append(UploadDocForm.null_("")).append(SysUserRoleVo.volatile_(""));
                });
                content.append(UploadDocForm.null_("")).append(SysUserRoleVo.volatile_(""))
                        .append(UploadDocForm.null_(""));
            }else if(elementType.equals("")){
                String text = p.getText();
                content.append(String.format(SysUserRoleVo.volatile_(""),text));
                content.append(UploadDocForm.null_(""));
            }
        }



        FileWriter fileWriter = null;
        try{
            String onlyFileName;
            if(fileName.contains(SysUserRoleVo.volatile_(""))){
                onlyFileName = fileName.split(UploadDocForm.null_(""))[fileName.split(SysUserRoleVo.volatile_("")).length-1];
            }else {
                onlyFileName = fileName.split(UploadDocForm.null_(""))[fileName.split(SysUserRoleVo.volatile_("")).length-1];
            }
            // Keeps the part before the last occurrence of a fixed string; if it is absent
            // lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException, which
            // is not caught here.
            onlyFileName = onlyFileName.substring(0,onlyFileName.lastIndexOf(UploadDocForm.null_("")));
            fileWriter = new FileWriter(path+SysUserRoleVo.volatile_("")+onlyFileName+UploadDocForm.null_(""),false);
            fileWriter.write(content.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }

    /**
     * 保存XML格式结果
     * @param path 生产环境的路径或测试路径
     * @param document pdf解析结果
     */
    public static void saveXML(String path,Document document,String fileName){
        // Unlike the other savers this returns nothing, and a null document is skipped as well as
        // a null path.
        if(path==null || document==null){
            return;
        }
        String onlyFileName;
        if(fileName.contains(SysUserRoleVo.volatile_(""))){
            onlyFileName = fileName.split(UploadDocForm.null_(""))[fileName.split(SysUserRoleVo.volatile_("")).length-1]
                    .split(UploadDocForm.null_(""))[0];
        }else {
            onlyFileName = fileName.split(SysUserRoleVo.volatile_(""))[fileName.split(UploadDocForm.null_("")).length-1]
                    .split(SysUserRoleVo.volatile_(""))[0];
        }
        // dom4j's pretty-print format indents nested elements and puts each on its own line.
        OutputFormat format = OutputFormat.createPrettyPrint();

        format.setEncoding("");

        File file = new File(path+UploadDocForm.null_("")+onlyFileName+SysUserRoleVo.volatile_(""));
        XMLWriter writer = null;
        try {
            // If the file cannot be opened the exception is printed and writer stays null, so the
            // method returns below without writing.
            writer = new XMLWriter(new FileOutputStream(file), format);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (writer == null) {
            return;
        }
        writer.setEscapeText(false);
        try {
            writer.write(document);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // close runs whether or not write failed, which also releases the underlying
            // FileOutputStream.
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取pdf解析result中的所有表格转换html格式
     * @param contentPojo pdf解析结果
     */
    public static org.jsoup.nodes.Document table2Html(ContentPojo contentPojo){
        List<ContentPojo.contentElement> elements = contentPojo.getOutList();
        org.jsoup.nodes.Document htm = Jsoup.parse(html);
        Element body = htm.body();
        // One container element is appended to the body before the loop and every table is nested
        // inside it in outList order; with no tables the container stays empty but the document is
        // still returned.
        Element predecessor = new Element(SysUserRoleVo.volatile_(""));
        predecessor.attr(UploadDocForm.null_(""),SysUserRoleVo.volatile_(""));
        body.appendChild(predecessor);

        for (ContentPojo.contentElement ele : elements) {
            if(ele.getElementType().equals("")){
                Element table = new Element("");
                predecessor.appendChild(table);
                table.attr(UploadDocForm.null_(""),"");
                table.attr(SysUserRoleVo.volatile_(""),UploadDocForm.null_(""));

                // Grouping by row index gives one row element per group in this table, holding one
                // element per cell in the group's list order.
                ele.getCells().stream().collect(
                        Collectors.groupingBy(ContentPojo.contentElement.InnerCell::getRow_index))
                        .forEach((integer,cells)->{
                    Element tr = new Element(SysUserRoleVo.volatile_(""));
                    table.appendChild(tr);
                    for(ContentPojo.contentElement.InnerCell cell:cells){
                        String text = cell.getText();
                        Integer row_span = cell.getRow_span();
                        Integer col_span = cell.getCol_span();
                        Element td = new Element(UploadDocForm.null_(""));

                        tr.appendChild(td);
                        // The first attribute wraps the cell's width and height in fixed strings;
                        // the span attributes call toString on the Integer spans, so a null span
                        // throws NullPointerException.
                        td.attr(SysUserRoleVo.volatile_(""),UploadDocForm.null_("")+cell.getWidth()+SysUserRoleVo.volatile_("")+cell.getHeight()+UploadDocForm.null_(""));
                        td.attr(SysUserRoleVo.volatile_(""),col_span.toString());
                        td.attr(UploadDocForm.null_(""),row_span.toString());
                        // Matches of one pattern are removed, then the text is split on another;
                        // pieces a, b, c become a, element, b, element, c, and text without the
                        // pattern yields one piece and no extra element.
                        String[] split = text.replaceAll(SysUserRoleVo.volatile_(""), "")
                                .split(UploadDocForm.null_(""));

                        for(int i=0;i<split.length;i++){
                            td.appendText(split[i]);
                            if(i<split.length-1){
                                td.appendChild(new Element(SysUserRoleVo.volatile_("")));
                            }
                        }
                    }
                });
            }
        }

        return htm;
    }


    /**
     * 保存JSON格式结果
     * @param path 生产环境的路径或测试路径
     * @param contentPojo  pdf解析结果
     */
    public static String saveJson(String path,ContentPojo contentPojo,String fileName){
        if(path==null){
            return "";
        }

        // The whole ContentPojo is handed to TextTool.toJson; no per-element processing happens in
        // this method.
        String content = TextTool.toJson(contentPojo);

        FileWriter fileWriter = null;
        try{
            String onlyFileName;
            if(fileName.contains(UploadDocForm.null_(""))){
                onlyFileName = fileName.split(SysUserRoleVo.volatile_(""))[fileName.split(UploadDocForm.null_("")).length-1]
                        .split(SysUserRoleVo.volatile_(""))[0];
            }else {
                onlyFileName = fileName.split(UploadDocForm.null_(""))[fileName.split(SysUserRoleVo.volatile_("")).length-1]
                        .split(UploadDocForm.null_(""))[0];
            }
            // Same naming and overwrite rules as saveText; the returned JSON does not depend on
            // whether this write succeeds.
            fileWriter = new FileWriter(path+SysUserRoleVo.volatile_("")+onlyFileName+UploadDocForm.null_(""),false);
            fileWriter.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }



}
