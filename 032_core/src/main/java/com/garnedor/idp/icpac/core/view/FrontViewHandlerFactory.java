/*
 * Picks a preview handler for an upload by asking a fixed, ordered list of handlers in turn and
 * returning the first that supports it.
 */
package com.garnedor.idp.icpac.core.view;

import com.garnedor.idp.icpac.core.view.impl.PdfViewHandler;
import com.garnedor.idp.icpac.core.view.impl.TextViewHandler;
import com.garnedor.idp.icpac.core.view.impl.WordViewHandler;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 描述: 按文件类型选择预览处理器
 */
public class FrontViewHandlerFactory {

    private final static List<FrontViewHandler> FRONT_VIEW_HANDLER_LIST = new ArrayList<>();
    static {
        FRONT_VIEW_HANDLER_LIST.add(new WordViewHandler());
        FRONT_VIEW_HANDLER_LIST.add(new TextViewHandler());
        FRONT_VIEW_HANDLER_LIST.add(new PdfViewHandler());
    }

    /**
     * The Word, text and PDF handlers match different lowercase suffixes, so order only matters
     * for an overlapping new handler; with no match an unchecked exception names the file.
     */
    public static FrontViewHandler getHandler(MultipartFile file) {
        for (FrontViewHandler frontViewHandler : FRONT_VIEW_HANDLER_LIST) {
            if (frontViewHandler.support(file)) {
                return frontViewHandler;
            }
        }
        throw new RuntimeException("没有找到合适的处理器处理当前类型 " + file.getOriginalFilename());
    }

}
