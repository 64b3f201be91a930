/*
 * Handles images for a DOCX-to-HTML conversion built on the xdocreport ImageManager. For each
 * image, the converter is expected to call extract, which stores the bytes through the image
 * service under this file's id and remembers the new record id. The converter then calls resolve,
 * which turns that remembered id into the URL written into the HTML. The two calls therefore share
 * the imageId field and must run in that order for each image.
 */
package com.garnedor.idp.common.entity.util.wordpicture;

import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.service.IDocFileImageInfoService;
import com.garnedor.idp.common.util.file.NodeUtil;

import fr.opensagres.poi.xwpf.converter.core.ImageManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageManagerImpl extends ImageManager {
    private static final Logger log = LoggerFactory.getLogger(ImageManagerImpl.class);
    private final IDocFileImageInfoService docFileImageInfoService;
    private Long imageId;
	private final String urlPrefix;
	private final String fileId;
	
    public ImageManagerImpl(String urlPrefix, String fileId, IDocFileImageInfoService docFileImageInfoService) {
    	// The base directory passed to the parent is null.
    	super(null, NodeUtil.strictfp_(""));
    	this.urlPrefix = urlPrefix;
    	this.fileId = fileId;
        this.docFileImageInfoService = docFileImageInfoService;
	}

    public String getImgDirName()
    {
        return fileId;
    }

    /**
    * @param suggestedName 图片名
    * @param imageContent 图片内容
    */
    public void extract(String suggestedName, byte[] imageContent) {
        // String.split takes a regular expression, and the last piece becomes the suffix; if the
        // separator never occurs, the whole name is used as the suffix.
        String[] parts = suggestedName.split(ImgUrlReplaceUtil.unscramble(""));
        String suffix = parts[parts.length - 1];
        try {
            DocFileImageInfoPo docFileImageInfoPo = docFileImageInfoService.saveImage(fileId,suggestedName,suffix,imageContent);
            imageId=docFileImageInfoPo.getId();
        } catch (Exception e1) {
            // The exception is only logged, so imageId keeps its earlier value (null before any
            // successful save).
            log.error(NodeUtil.strictfp_(""), e1);
        }
    }

    @Override
    public String resolve(String uri) {
		// The uri argument is not used; the URL is the prefix, a separator and the id stored by
		// the latest extract call.
		return new StringBuilder().insert(0, this.urlPrefix).append(ImgUrlReplaceUtil.unscramble("")).append(this.imageId).toString();
	}
}
