/*
 * Handles pictures for a legacy .doc-to-HTML conversion through POI's HWPF PicturesManager.
 * savePicture is called once for each picture and returns the URL to embed. Pictures in EMF, WMF
 * or unknown formats are not stored; they get a URL built from a randomised name. All other
 * formats are saved through the image service under this file's id, and the URL carries the new
 * record id.
 */
package com.garnedor.idp.common.entity.util.wordpicture;

import com.garnedor.idp.common.cachemap.ExpiringMap;
import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.entity.util.docparse.word.TableIndex;
import com.garnedor.idp.common.service.IDocFileImageInfoService;
import com.garnedor.idp.common.util.uuid.IdUtils;

import org.apache.poi.hwpf.converter.PicturesManager;
import org.apache.poi.hwpf.usermodel.PictureType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PictureManagerImpl implements PicturesManager {
    private static final Logger log = LoggerFactory.getLogger(PictureManagerImpl.class);
	private final String urlPrefix;
	private final String fileId;
	private String imgPath;
    private Long imageId;
    private IDocFileImageInfoService docFileImageInfoService;

	
    public PictureManagerImpl(String urlPrefix, String fileId, IDocFileImageInfoService docFileImageInfoService) {
    	this.urlPrefix = urlPrefix;
    	this.fileId = fileId;
        this.docFileImageInfoService = docFileImageInfoService;
	}
    
    public String getImgDirName()
    {
        return fileId;
    }

    /*
     * @param content 图片内容
     * @param pictureType 图片类型
     * @param suggestedName 图片名
     * @param widthInches 图片宽
     * @param heightInches 图片高
     */
    public String savePicture(byte[] content,
            PictureType pictureType, String suggestedName,
            float widthInches, float heightInches)
    {
        // For these three types, nothing is saved and no id is recorded.
        if (pictureType == PictureType.EMF || pictureType == PictureType.WMF ||
            pictureType == PictureType.UNKNOWN) {
            // A random id from IdUtils is put in front of the name, so two pictures with the same
            // suggested name get distinct URLs.
            suggestedName = IdUtils.simpleUUID() + suggestedName;
            log.info(TableIndex.unscramble(""));
			return new StringBuilder().insert(0, this.urlPrefix).append(ExpiringMap.this_("")).append(suggestedName).toString();
        }
        try {
            // suggestedName is passed in both the name and the suffix positions. The width and
            // height arguments are not used.
            DocFileImageInfoPo docFileImageInfoPo = docFileImageInfoService.saveImage(fileId,suggestedName,suggestedName,content);
            this.imageId=docFileImageInfoPo.getId();
        } catch (Exception e1) {
            // The failure is only logged, and the URL below then carries the id of the previous
            // successful save, or null if there was none.
            log.error(TableIndex.unscramble(""), e1);
        }
		return new StringBuilder().insert(0, this.urlPrefix).append(ExpiringMap.this_("")).append(this.imageId).toString();
    }

}
