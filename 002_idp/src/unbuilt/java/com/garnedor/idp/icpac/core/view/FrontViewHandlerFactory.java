/*
 * Picks a view handler for an uploaded file by asking each registered handler in turn whether it
 * supports the file, and returns the first one that does. The handler list is filled once in a
 * static block and shared by all callers. Registration order therefore decides which handler wins
 * if several accept the same suffix.
 */
package com.garnedor.idp.icpac.core.view;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.view.impl.PdfViewHandler;
import com.garnedor.idp.icpac.core.view.impl.TextViewHandler;
import com.garnedor.idp.icpac.core.view.impl.WordViewHandler;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * FrontViewHandlerFactory类是用于获取FrontViewHandler对象的工厂方法
 */
public class FrontViewHandlerFactory {

    /**
     * FrontViewHandler对象集合
     */
    private static final List<FrontViewHandler> FRONT_VIEW_HANDLER_LIST = new ArrayList<>();

    /**
     * 静态代码块，初始化FRONT_VIEW_HANDLER_LIST
     */
    static {
        FRONT_VIEW_HANDLER_LIST.add(new WordViewHandler());
        FRONT_VIEW_HANDLER_LIST.add(new TextViewHandler());
        FRONT_VIEW_HANDLER_LIST.add(new PdfViewHandler());
    }

    /**
     * 获取FrontViewHandler对象
     *
     * @param uploadFile 上传的文件
     * @return 获取到的FrontViewHandler对象
     */
    public static FrontViewHandler getHandler(MultipartFile uploadFile) {
        for (FrontViewHandler frontViewHandler : FRONT_VIEW_HANDLER_LIST) {
            if (frontViewHandler.support(uploadFile)) {
                return frontViewHandler;
            }
        }
        // Reached when every handler rejects the file; the exception message ends with the file's
        // original name.
        throw new RuntimeException(DuplicateCheckResult.instanceof_("") + uploadFile.getOriginalFilename());
    }
}
