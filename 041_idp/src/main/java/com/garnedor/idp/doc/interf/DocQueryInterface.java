/*
 * Spring web mapping under /docQuery with two endpoints: fetching one document by its id string,
 * and searching with a DocQueryVo.
 */
package com.garnedor.idp.doc.interf;

import com.garnedor.idp.doc.vo.DocInfoVo;
import com.garnedor.idp.doc.vo.DocQueryVo;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping("/docQuery")
public interface DocQueryInterface {

    @RequestMapping("/getDoc")
    public void getDocById(String docId);

    @RequestMapping("/queryDoc")
    public List<DocInfoVo> queryDoc(DocQueryVo docQueryVo);

}
