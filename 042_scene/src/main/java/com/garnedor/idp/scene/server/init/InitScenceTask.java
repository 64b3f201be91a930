/*
 * On startup, makes sure a root group with id 0 exists for scene groups and for scene template
 * groups. The Spring-injected services are first copied into static fields, and the lookups and
 * saves go through those static copies. Each group is looked up by id 0 and is only created when
 * the lookup returns null, so a restart leaves existing rows untouched. A new row gets a fixed
 * name, description and creation time instead of the current time.
 */
package com.garnedor.idp.scene.server.init;

import com.garnedor.idp.scene.api.po.SceneGroupPo;
import com.garnedor.idp.scene.api.po.SceneTemplateGroupPo;
import com.garnedor.idp.scene.server.service.SceneGroupService;
import com.garnedor.idp.scene.server.service.SceneTemplateGroupService;

import java.time.LocalDateTime;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InitScenceTask {


    private static final Logger log = LoggerFactory.getLogger(InitScenceTask.class);

    @Autowired
    private SceneGroupService sceneGroupServices;

    @Autowired
    private SceneTemplateGroupService sceneTemplateGroupServices;

    /**
     * Static copies of the injected services. They stay null until staticInit has run on the
     * Spring-managed instance.
     */
    private static SceneGroupService sceneGroupService;

    private static SceneTemplateGroupService sceneTemplateGroupService;

    /**
     * Runs once, after field injection has finished, so the autowired fields are already set here.
     */
    @PostConstruct
    public void staticInit() {
        // These assignments must come before the lookups below, which read the static fields and
        // would hit null without them.
        sceneGroupService = this.sceneGroupServices;
        sceneTemplateGroupService = this.sceneTemplateGroupServices;

        SceneGroupPo sceneGroupPo = sceneGroupService.getById(0L);
        if(null == sceneGroupPo){
            sceneGroupPo = new SceneGroupPo();
            sceneGroupPo.setId(0L);
            sceneGroupPo.setName("默认分组");
            sceneGroupPo.setDescription("默认分组");
            // A fixed creation time is used rather than the current time, so the root row gets the
            // same value whenever it is created.
            sceneGroupPo.setCreateTime(LocalDateTime.parse("2099-12-31T00:00:00"));
            sceneGroupPo.setDeleteFlag(0);
            sceneGroupService.save(sceneGroupPo);
            log.info("============================初始化审查应用管理根目录成功initSceneGroup" + sceneGroupPo.getId() + "=======================");
        }

        // Same pattern as the scene group above: id 0 is the root, and it is saved only when
        // missing.
        SceneTemplateGroupPo sceneTemplateGroupPo = sceneTemplateGroupService.getById(0);
        if(null == sceneTemplateGroupPo){
            sceneTemplateGroupPo = new SceneTemplateGroupPo();
            sceneTemplateGroupPo.setId(0L);
            sceneTemplateGroupPo.setName("默认分组");
            sceneTemplateGroupPo.setDescription("默认分组");
            sceneTemplateGroupPo.setCreateTime(LocalDateTime.parse("2099-12-31T00:00:00"));
            sceneTemplateGroupPo.setDeleteFlag(0);
            sceneTemplateGroupService.save(sceneTemplateGroupPo);
            log.info("============================初始化审查应用模版根目录成功initSceneTemplateGroup"+sceneTemplateGroupPo.getId()+"=======================");
        }

    }
}
