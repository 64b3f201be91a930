/*
 * Converts documents through a local LibreOffice process driven by JODConverter. One OfficeManager
 * is started on the first conversion, shared by all later calls through a static volatile field,
 * and stopped by a JVM shutdown hook. convertToPdf always asks for PDF, while convert(source,
 * target) and doDocToFdpLibre take the format from the target's extension through targetFormat,
 * with PDF as the fallback. Every public method ends in the private convert, which blocks until
 * LibreOffice is done and logs the time taken.
 */
package com.garnedor.idp.common.util.file;

import java.io.File;

import org.jodconverter.core.document.DefaultDocumentFormatRegistry;
import org.jodconverter.core.document.DocumentFormat;
import org.jodconverter.core.office.OfficeException;
import org.jodconverter.core.office.OfficeManager;
import org.jodconverter.core.office.OfficeUtils;
import org.jodconverter.local.LocalConverter;
import org.jodconverter.local.office.LocalOfficeManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 通过本机 LibreOffice（JODConverter）转换文档格式
 * </p>
 * LibreOffice 进程在第一次转换时启动，之后一直复用，程序退出时关闭。
 */
public final class IDPLibreOfficePDFConvert {

    private static final Logger log = LoggerFactory.getLogger(IDPLibreOfficePDFConvert.class);

    /**
     * Volatile so that a thread reading it outside the lock sees a fully started manager. It is
     * assigned only inside the synchronized block.
     */
    private static volatile OfficeManager officeManager;

    private IDPLibreOfficePDFConvert() {
    }

    /**
     * 取得已启动的 LibreOffice 管理器，没有则启动
     *
     * @return LibreOffice 管理器
     * @throws OfficeException LibreOffice 启动失败
     */
    private static OfficeManager getOfficeManager() throws OfficeException {
        if (officeManager == null) {
            synchronized (IDPLibreOfficePDFConvert.class) {
                // Checked again under the lock because another thread may have started the manager
                // while this one waited; without this, two LibreOffice processes could be started.
                if (officeManager == null) {
                    OfficeManager manager = LocalOfficeManager.builder().build();
                    // Started before it is published to the field. If start throws, the field
                    // stays null and the next conversion tries again.
                    manager.start();
                    Runtime.getRuntime().addShutdownHook(new Thread(() -> OfficeUtils.stopQuietly(manager)));
                    officeManager = manager;
                }
            }
        }
        return officeManager;
    }

    /**
     * 转换文档
     *
     * @param source 源文件
     * @param target 目标文件
     * @param format 目标格式
     * @return 目标文件
     * @throws OfficeException 转换失败
     */
    private static File convert(File source, File target, DocumentFormat format) throws OfficeException {
        long start = System.currentTimeMillis();
        // Blocks until LibreOffice has written the target; any failure surfaces as
        // OfficeException.
        LocalConverter.make(getOfficeManager()).convert(source).to(target).as(format).execute();
        log.info("LibreOffice converted {} to {} ({}) in {} ms", source.getName(), target.getName(),
                format.getExtension(), System.currentTimeMillis() - start);
        return target;
    }

    /**
     * 目标文件扩展名对应的格式，识别不出时为PDF
     *
     * @param target 目标文件
     * @return 目标格式
     */
    private static DocumentFormat targetFormat(File target) {
        String name = target.getName();
        int index = name.lastIndexOf('.');
        // For "report.docx" the last dot is found and "docx" is looked up; "report" has no dot, so
        // the lookup is skipped.
        DocumentFormat format = index < 0 ? null
                : DefaultDocumentFormatRegistry.getFormatByExtension(name.substring(index + 1));
        // An extension the registry does not know, such as "report.xyz", yields null, so the
        // conversion still goes to PDF.
        return format == null ? DefaultDocumentFormatRegistry.PDF : format;
    }

    /**
     * 将文档（DOC/DOCX等）转换为PDF
     *
     * @param source 源文件
     * @param target 目标PDF文件
     * @return 目标PDF文件
     * @throws OfficeException 转换失败
     */
    public static File convertToPdf(File source, File target) throws OfficeException {
        return convert(source, target, DefaultDocumentFormatRegistry.PDF);
    }

    /**
     * 按目标文件扩展名转换文档，扩展名识别不出时转换为PDF
     *
     * @param source 源文件
     * @param target 目标文件
     * @return 目标文件
     * @throws OfficeException 转换失败
     */
    public static File convert(File source, File target) throws OfficeException {
        return convert(source, target, targetFormat(target));
    }

    /**
     * 按目标文件扩展名转换文档（如DOC转DOCX），扩展名识别不出时转换为PDF
     *
     * @param source 源文件
     * @param target 目标文件
     * @return 目标文件
     * @throws OfficeException 转换失败
     */
    public static File doDocToFdpLibre(File source, File target) throws OfficeException {
        return convert(source, target, targetFormat(target));
    }
}
