/*
 * Service contract for contrast symbols on top of IService: validated save-or-update, filtered
 * listing, batch deletion and a bulk picked update.
 */
package com.garnedor.idp.icpac.doccontrast.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastSymbol;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastSymbolQuery;

import java.util.List;

/**
 * <p>
 * 对比符号 服务类
 * </p>
 *
 */
public interface IContrastSymbolService extends IService<ContrastSymbol> {

    /**
     * Returns either an error message or the saved record as JSON.
     */
    String insertOrUpdate(ContrastSymbolQuery dto);

    List<ContrastSymbol> getSymbol(ContrastSymbolQuery query);

    void deleteBatch(List<String> ids);

    void updateAll(ContrastSymbolQuery query);

}
