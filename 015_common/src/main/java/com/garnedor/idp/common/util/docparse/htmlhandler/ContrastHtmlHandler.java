/*
 * After a handle call has filled the inherited document, after() finds elements whose attribute
 * value contains each typeMap key. It adds contrast classes built from the mapped prefix and
 * stamps them with dataType. typeMap must be set before after() runs.
 */
package com.garnedor.idp.common.util.docparse.htmlhandler;

import com.garnedor.idp.common.entity.threepartapi.rag.UploadDocForm;
import com.garnedor.idp.common.util.docparse.SignUtil;
import com.garnedor.idp.common.util.user.UserUtils;

import java.util.Map;

import lombok.Data;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@Data
public class ContrastHtmlHandler extends AbstractHtmlHandler {
    /**
     * Each key is searched as a substring of an attribute value; each value is the prefix used to
     * build the classes added to matching elements.
     */
    private Map<String, String> typeMap;

    private String dataType;

    @Override
    public void after() {
        typeMap.forEach((k, v) -> {
            Elements insertElements = this.document.getElementsByAttributeValueContaining(UserUtils.public_(""), k);
            for (Element insertElement : insertElements) {
                applyContrastClass(insertElement, v);
                insertElement.attr(UploadDocForm.null_(""),this.dataType);
            }
        });
    }
    /**
     * 应用比对样式类到元素
     */
    private void applyContrastClass(Element element, String prefix) {
        // The class from SignUtil is always added. Then the full class string is checked for
        // either of two markers: when the first is present, the other marker class is removed and
        // a prefixed class is added. The two branches mirror each other.
        element.addClass(SignUtil.getEClass(prefix));
        String className = element.className();
        if(className.contains(UserUtils.public_(""))) {
            element.removeClass(UploadDocForm.null_(""));
            element.addClass(UserUtils.public_("") + prefix);
        }else if(className.contains(UploadDocForm.null_(""))){
            element.removeClass(UserUtils.public_(""));
            element.addClass(UploadDocForm.null_("") + prefix);
        }
    }
}
