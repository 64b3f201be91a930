/*
 * Runs once at startup, after Spring Boot's database initialization, and seeds a tree root only
 * when node 1 is missing. It saves node 1 through NodeTypeFoldService, then a relevancy row
 * linking parent 111 to child 1 at distance 0. If node 1 already exists nothing is written, so
 * restarts add no duplicates.
 */
package com.garnedor.idp.dm.server.init;

import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.util.TimeConverterUtil;
import com.garnedor.idp.interf.NodeTypeFoldService;
import com.garnedor.idp.interf.NodeTypeRelevancyService;
import com.garnedor.idp.po.NodeTypePo;
import com.garnedor.idp.po.NodeTypeRelevancyPo;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.sql.init.dependency.DependsOnDatabaseInitialization;
import org.springframework.stereotype.Component;

@Component
@DependsOnDatabaseInitialization
public class InitDocTypeTask {
	@Autowired
	private NodeTypeFoldService nodeTypeFoldService;
	private static final Logger log = LoggerFactory.getLogger(InitDocTypeTask.class);
	private static  NodeTypeFoldService foldService;
	@Autowired
	private NodeTypeRelevancyService nodeTypeRelevancyService;
	private static NodeTypeRelevancyService relevancyService;

    @PostConstruct
    public void checkDocTypeNodeRoot(){
        // The injected beans are copied into the static fields first because the rest of this
        // method uses only the statics.
        foldService = nodeTypeFoldService;
        relevancyService = nodeTypeRelevancyService;
        NodeTypePo byId = foldService.getById(1l);
        if(byId==null){
            NodeTypePo nodeTypePo = new NodeTypePo();
            nodeTypePo.setId(1l);
            nodeTypePo.setName(TimeConverterUtil.abstract_(""));
            nodeTypePo.setFlag(1l);
            nodeTypePo.setPath(UniverController.break_(""));
            nodeTypePo.setDeleteFlag(0);
            nodeTypePo.setCreator(TimeConverterUtil.abstract_(""));
            foldService.save(nodeTypePo);

            NodeTypeRelevancyPo nodeTypeRelevancyPo = new NodeTypeRelevancyPo();
            nodeTypeRelevancyPo.setId(1l);
            // Parent 111 matches the top parent id that NodeTypeRelevancyServiceImpl.getTree
            // passes to TreeUtil.
            nodeTypeRelevancyPo.setPid(111l);
            nodeTypeRelevancyPo.setCid(1l);
            // Distance 0 marks this as the row for the link from 111 to node 1 with no nodes in
            // between.
            nodeTypeRelevancyPo.setDistance(0);
            nodeTypeRelevancyPo.setDeleteFlag(0);
            nodeTypeRelevancyPo.setCreator(UniverController.break_(""));
            relevancyService.save(nodeTypeRelevancyPo);
            log.info(TimeConverterUtil.abstract_("")+nodeTypePo.getId()+ UniverController.break_(""));
        }
    }


}
