/*
 * Picks a view handler for an upload by asking a fixed list of handlers, in order, whether they
 * support the file, and returns the first one that does.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.view;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.view.impl.PdfViewHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.view.impl.TextViewHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.view.impl.WordViewHandler;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * @description: 文件展示
 * @packageName: com.garnedor.idp.icpac.multisimilaritycompare.system.core.view
 * @className: FrontViewHandlerFactory
 */
public class FrontViewHandlerFactory {

    /**
     * Filled once when the class loads and shared by all callers. The three suffix sets do not
     * overlap, so the order does not change which handler matches.
     */
    private static final List<FrontViewHandler> FRONT_VIEW_HANDLER_LIST = new ArrayList<>();

    static {
        FRONT_VIEW_HANDLER_LIST.add(new WordViewHandler());
        FRONT_VIEW_HANDLER_LIST.add(new TextViewHandler());
        FRONT_VIEW_HANDLER_LIST.add(new PdfViewHandler());
    }

    public static FrontViewHandler getHandler(MultipartFile file) {
        for (FrontViewHandler frontViewHandler : FRONT_VIEW_HANDLER_LIST) {
            if (frontViewHandler.support(file)) {
                return frontViewHandler;
            }
        }
        // Reached when no handler's support returns true, so callers get an unchecked exception
        // naming the file instead of a null handler.
        throw new RuntimeException("没有找到合适的处理器处理当前类型 " + file.getOriginalFilename());
    }
}
