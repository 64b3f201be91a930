/*
 * Loads the contrast symbols whose picked value is 2 when the bean is initialized and publishes
 * them through a static list that any code can read without injection. On shutdown it empties that
 * same list object.
 */
package com.garnedor.idp.icpac.cache;

import com.garnedor.idp.icpac.doccontrast.entity.ContrastSymbol;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastSymbolQuery;
import com.garnedor.idp.icpac.doccontrast.service.IContrastSymbolService;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SymbolCache {

    public static List<ContrastSymbol> SymbolCache;
    @Autowired
    private IContrastSymbolService contrastSymbolService;

    @PostConstruct
    private void Init(){
        ContrastSymbolQuery query = new ContrastSymbolQuery();
        query.setPicked(2);
        List<ContrastSymbol> symbol = contrastSymbolService.getSymbol(query);
        // The static field is assigned only after the query returns, so it stays null until this
        // bean has been initialized.
        SymbolCache = symbol;
    }

    @PreDestroy

    private void cleanUp(){
        SymbolCache.clear();
    }


}
