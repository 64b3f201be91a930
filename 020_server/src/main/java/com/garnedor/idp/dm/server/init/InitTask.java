/*
 * At startup, once the database is initialized and the docUtil and multipleScheduledTasks beans
 * exist, runs two document node checks and then starts the document-extraction thread pool only if
 * the docbase.docextratOn property is enabled.
 */
package com.garnedor.idp.dm.server.init;

import com.garnedor.hussar.core.util.SpringContextHolder;
import com.garnedor.idp.dm.server.schedule.MultipleScheduledTasks;
import com.garnedor.idp.dm.server.util.DocUtil;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.sql.init.dependency.DependsOnDatabaseInitialization;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
@DependsOnDatabaseInitialization
@DependsOn({"docUtil", "multipleScheduledTasks"})
public class InitTask {

    @Autowired
    private Environment environments;

    // Read from the context holder when the class loads, so the holder must already hold the
    // context; the switch below is read once at that point.
    private static Environment environment = SpringContextHolder.getBean(Environment.class);

    /**
     * 解析文档开关
     */
    private static String docextratOn = environment.getProperty("docbase.docextratOn");

    /**
     * 该方法在启动项目时执行（项目重启或者首次启动项目）
     */
    @PostConstruct
    public void docExtractTaskStart(){
        // Both node checks finish before the pool starts.
        DocUtil.checkNodeRoot(1L);
        DocUtil.checkNodeinitFold();
        // The match is case-sensitive and null-safe, so an absent property or "TRUE" leaves
        // extraction off.
        if ("true".equals(docextratOn)){
            MultipleScheduledTasks.docExtractTaskThreadPool();
        }
    }
}
