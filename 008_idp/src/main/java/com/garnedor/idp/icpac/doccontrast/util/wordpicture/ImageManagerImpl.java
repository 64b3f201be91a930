/*
 * Captures the images the docx converter extracts. extract saves each image's bytes and stores a
 * generated name in shared state. resolve ignores its argument and returns that last name, so each
 * resolve has to follow the extract of the same image.
 */
package com.garnedor.idp.icpac.doccontrast.util.wordpicture;

import cn.hutool.core.io.FileUtil;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.icpac.doccontrast.entity.po.ZnysImgData;
import com.garnedor.idp.icpac.doccontrast.service.IZnysImgDataService;

import fr.opensagres.poi.xwpf.converter.core.ImageManager;

import java.util.Base64;

import javax.annotation.Resource;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.springframework.util.ResourceUtils;

/**
 * Image manager for the XWPF converter. Each extracted image is written under classpath:static/img/,
 * where /img serves it, and stored as a Base64 record; the document refers to it by a
 * "dir=...;fileName=..." string rather than a file URL.
 */
@Slf4j
public class ImageManagerImpl extends ImageManager {

    /**
     * Name of the image most recently saved by extract. Every call overwrites it, and resolve
     * depends on that.
     */
    private String suffix;

    private String urlPrefix;

    /**
     * One UUID per instance, so all images from one conversion share a subdirectory, which
     * getImgDirName exposes.
     */
    private String newDirName;

    public ImageManagerImpl(String urlPrefix) {
        super(null, "img");
        this.newDirName = IdUtils.simpleUUID();
        this.urlPrefix = urlPrefix;
    }

    @Resource
    private IZnysImgDataService znysImgDataService =  SpringUtils.getBean(IZnysImgDataService.class);

    @SneakyThrows
    @Override
    public void extract(String imagePath, byte[] imageData) {
        String path = ResourceUtils.getURL("classpath:").getPath() + "static/img/" + newDirName + "/";
        String[] imgTypeUri = imagePath.split("/");
        // Keeps only the last path segment behind a fresh UUID: word/media/image1.png becomes a
        // new UUID followed by image1.png, so equal names never collide.
        this.suffix = IdUtils.simpleUUID() + imgTypeUri[imgTypeUri.length - 1];
        FileUtil.writeBytes(imageData, path + suffix);
        // Only the database save is guarded here. A failed save is logged, and the file written
        // above stays. A failed write or path lookup propagates unchecked through @SneakyThrows.
        try {
            ZnysImgData znysImgData = ZnysImgData.builder().objId(IdUtils.simpleUUID()).docId("")
                    .imgData(Base64.getEncoder().encodeToString(imageData)).fileName(suffix).belongFlag("0").build();
            znysImgDataService.save(znysImgData);
        } catch (Exception e) {
            log.error("保存图片失败", e);
        }
    }

    @Override
    public String resolve(String uri) {
        return "dir=" + this.newDirName + ";fileName=" + this.suffix;
    }

    public String getImgDirName() {
        return this.newDirName;
    }
}
