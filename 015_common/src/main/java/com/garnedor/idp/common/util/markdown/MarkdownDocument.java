/*
 * Collects Markdown elements in insertion order and renders them as one Markdown string, preceded
 * by the title as a level-1 heading when a title is set. The typed add methods wrap plain
 * arguments in the matching element type and append it. toMarkdown concatenates each element's own
 * output and adds no separator of its own. The byte, stream and file methods each render again
 * through toMarkdown and encode as UTF-8, so they reflect the list at the moment of the call.
 * Since the document is itself a MarkdownElement, it can be added to another document with
 * addElement.
 */
package com.garnedor.idp.common.util.markdown;

import com.garnedor.idp.common.util.markdown.elements.MarkdownBlockquote;
import com.garnedor.idp.common.util.markdown.elements.MarkdownCodeBlock;
import com.garnedor.idp.common.util.markdown.elements.MarkdownElement;
import com.garnedor.idp.common.util.markdown.elements.MarkdownHeading;
import com.garnedor.idp.common.util.markdown.elements.MarkdownHorizontalRule;
import com.garnedor.idp.common.util.markdown.elements.MarkdownImage;
import com.garnedor.idp.common.util.markdown.elements.MarkdownLink;
import com.garnedor.idp.common.util.markdown.elements.MarkdownList;
import com.garnedor.idp.common.util.markdown.elements.MarkdownParagraph;
import com.garnedor.idp.common.util.markdown.elements.MarkdownTable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Markdown文档构建器
 */
public class MarkdownDocument extends MarkdownElement {
    /**
     * Render order is insertion order; getElements hands out this same list, so changes made
     * through it change the document.
     */
    private List<MarkdownElement> elements;
    /**
     * When null or empty, no heading is rendered.
     */
    private String title;

    public MarkdownDocument() {
        this.elements = new ArrayList<>();
    }

    public MarkdownDocument(String title) {
        this();
        this.title = title;
    }

    /**
     * 添加元素到文档
     */
    public void addElement(MarkdownElement element) {
        // Null elements are dropped only here; addList and addTable append their argument as
        // given.
        if (element != null) {
            elements.add(element);
        }
    }

    /**
     * 添加标题
     */
    public void addHeading(String text, int level) {
        elements.add(new MarkdownHeading(text, level));
    }

    /**
     * 添加段落
     */
    public void addParagraph(String text) {
        elements.add(new MarkdownParagraph(text));
    }

    /**
     * 添加列表
     */
    public void addList(MarkdownList list) {
        elements.add(list);
    }

    /**
     * 添加表格
     */
    public void addTable(MarkdownTable table) {
        elements.add(table);
    }

    /**
     * 添加代码块
     */
    public void addCodeBlock(String code, String language) {
        elements.add(new MarkdownCodeBlock(code, language));
    }

    /**
     * 添加引用
     */
    public void addBlockquote(String text) {
        elements.add(new MarkdownBlockquote(text));
    }

    /**
     * 添加链接
     */
    public void addLink(String text, String url) {
        elements.add(new MarkdownLink(text, url));
    }

    /**
     * 添加图片
     */
    public void addImage(String altText, String url) {
        elements.add(new MarkdownImage(altText, url));
    }

    /**
     * 添加水平线
     */
    public void addHorizontalRule() {
        elements.add(new MarkdownHorizontalRule());
    }

    public List<MarkdownElement> getElements() {
        return elements;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toMarkdown() {
        StringBuilder markdown = new StringBuilder();
        // The title heading always comes before all elements, whatever order setTitle and the add
        // calls happened in.
        if (title != null && !title.isEmpty()) {
            markdown.append(new MarkdownHeading(title, 1).toMarkdown());
        }
        for (MarkdownElement element : elements) {
            markdown.append(element.toMarkdown());
        }
        return markdown.toString();
    }

    /**
     * 获取字节数组形式的Markdown文档
     */
    public byte[] toByteArray() {
        // Always UTF-8, independent of the platform default charset.
        return toMarkdown().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 获取Markdown文档的输入流
     */
    public InputStream toInputStream() {
        return new ByteArrayInputStream(toByteArray());
    }

    /**
     * 写入到输出流
     */
    public void writeToOutputStream(OutputStream outputStream) throws IOException {
        byte[] bytes = toByteArray();
        // The stream is neither flushed nor closed here; the caller keeps ownership of it.
        outputStream.write(bytes);
    }

    /**
     * 写入到文件
     */
    public void writeToFile(String filePath) throws IOException {
        // FileOutputStream replaces any existing file content, and try-with-resources closes it
        // even when writing throws; the parent directory must already exist.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            writeToOutputStream(fos);
        }
    }

    /**
     * 如果文件夹不存在，则创建文件夹
     * @param filePath 文件路径
     */
    public void writeToFileWithMkdirs(String filePath) throws IOException {
        // getParentFile is null for a bare name such as "out.md", in which case nothing is created
        // and the file goes to the working directory.
        File directory = new File(filePath).getParentFile();
        if (directory != null && !directory.exists()) {
            // If the directories cannot be made, the failure shows up as the exception from
            // opening the file in writeToFile.
            directory.mkdirs();
        }
        writeToFile(filePath);
    }
}
