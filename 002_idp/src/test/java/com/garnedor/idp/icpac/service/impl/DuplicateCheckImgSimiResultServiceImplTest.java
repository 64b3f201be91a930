/*
 * Checks that getDocumentOfSimiImg, with paging on, returns a Page whose records are the current
 * page's rows but whose total counts all rows. The mapper is a mock that sets the total on the
 * page it receives, as pagination would, and answers two rows. The mock is put into the service's
 * private field by reflection, since there is no Spring context.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckImgSimiResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.icpac.mapper.DuplicateCheckImgResultMapper;
import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.springframework.test.util.ReflectionTestUtils;

import java.util.ArrayList;
import java.util.Arrays;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;

/**
 * The documents with similar images, page by page.
 */
class DuplicateCheckImgSimiResultServiceImplTest {

    @Test
    void aPageOfDocumentsWithSimilarImagesKeepsTheTotalOfAllPages() {
        DuplicateCheckImgResultMapper mapper = Mockito.mock(DuplicateCheckImgResultMapper.class);
        // the pagination counts five rows and answers the first two
        Mockito.when(mapper.getDocumentOfSimiImg(any(), any())).thenAnswer(call -> {
            // Argument 1 is the Page the service hands to the mapper. The total of 5 set here
            // reaches the result only if the service returns that same page or copies its total.
            call.<Page<DuplicateCheckImgSimiResult>>getArgument(1).setTotal(5);
            return new ArrayList<>(Arrays.asList(
                    new DuplicateCheckImgSimiResult("a", "1", "b", "2", 0.9),
                    new DuplicateCheckImgSimiResult("a", "1", "c", "3", 0.8)));
        });
        DuplicateCheckImgSimiResultServiceImpl service = new DuplicateCheckImgSimiResultServiceImpl();
        // The field is set by its name "mapper", so renaming that field breaks this line.
        ReflectionTestUtils.setField(service, "mapper", mapper);
        DuplicateCheckResultListQuery query = new DuplicateCheckResultListQuery();
        // Page 1 with size 2 against a total of 5 leaves 3 rows for later pages.
        query.setPageFlag(true);
        query.setCurrent(1);
        query.setSize(2);

        Page<DuplicateCheckImgSimiResult> page = service.getDocumentOfSimiImg(query);

        assertThat(page.getRecords()).hasSize(2);
        // 5 rather than 2 shows that the total is not simply the number of returned records.
        assertThat(page.getTotal()).isEqualTo(5);
    }
}
