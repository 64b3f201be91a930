/*
 * Spring MVC contract: a request binds to a NodeQueryVo and returns a list of NodeInfoVo.
 */
package com.garnedor.idp.doc.interf;

import com.garnedor.idp.doc.vo.NodeInfoVo;
import com.garnedor.idp.doc.vo.NodeQueryVo;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping("/nodeQuery")
public interface NodeQueryInterface {

    /**
     * Joined with the interface-level prefix, this maps to /nodeQuery/queryNodeList.
     */
    @RequestMapping("/queryNodeList")
    public List<NodeInfoVo> queryNodeList(NodeQueryVo nodeQueryVo);
}
