/*
 * Handles each picture that POI's HWPF converter meets in a legacy .doc. savePicture gives the
 * picture a UUID-prefixed name under a per-instance directory and returns a dir=...;fileName=...
 * reference for the converted output. EMF, WMF and unknown formats are handed to ImgTransUtil. All
 * other pictures are stored as a Base64 database record.
 */
package com.garnedor.idp.icpac.doccontrast.util.wordpicture;

import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.icpac.doccontrast.entity.po.ZnysImgData;
import com.garnedor.idp.icpac.doccontrast.service.IZnysImgDataService;
import com.garnedor.idp.compare.util.ImgTransUtil;

import java.util.Base64;

import javax.annotation.Resource;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.apache.poi.hwpf.converter.PicturesManager;
import org.apache.poi.hwpf.usermodel.PictureType;
import org.springframework.util.ResourceUtils;

/**
 * doc图片解析
 */
@Slf4j
public class PictureManagerImpl implements PicturesManager {

    private String urlPrefix;

    private String newDirName;

    public PictureManagerImpl(String urlPrefix) {
        this.newDirName = IdUtils.simpleUUID();
        this.urlPrefix = urlPrefix;
    }

    @Resource
    private IZnysImgDataService znysImgDataService =  SpringUtils.getBean(IZnysImgDataService.class);

    @SneakyThrows
    @Override
    public String savePicture(byte[] bytes, PictureType pictureType, String fileName, float width, float height) {
        String path = ResourceUtils.getURL("classpath:").getPath() + "static/img/" + newDirName + "/";
        String imgName = IdUtils.simpleUUID() + baseName(fileName);
        // This branch returns the name ImgTransUtil reports, which may differ from imgName, and
        // saves no record here. The other branch writes no file here and lets a failed save
        // propagate.
        if (pictureType == PictureType.EMF || pictureType == PictureType.WMF || pictureType == PictureType.UNKNOWN) {
            String lastName = ImgTransUtil.transToPic(bytes, path + imgName, pictureType);
            return "dir=" + this.newDirName + ";fileName=" + lastName;
        } else {
            ZnysImgData znysImgData = ZnysImgData.builder().objId(IdUtils.simpleUUID()).docId("")
                    .imgData(Base64.getEncoder().encodeToString(bytes)).fileName(imgName).belongFlag("0").build();
            znysImgDataService.save(znysImgData);
            return "dir=" + this.newDirName + ";fileName=" + imgName;
        }
    }

    public String getImgDirName() {
        return this.newDirName;
    }

    /**
     * Strips everything up to the last / or \. For example, C:\pics\a.jpg gives a.jpg, and a name
     * without separators comes back whole. Null stays null, which makes imgName end in "null".
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(idx + 1);
    }
}
