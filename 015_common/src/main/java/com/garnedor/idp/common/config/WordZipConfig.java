/*
 * Sets Apache POI's process-wide minimum zip inflate ratio through ZipSecureFile when the
 * application starts, then writes one info log line.
 */
package com.garnedor.idp.common.config;

import com.garnedor.idp.common.entity.threepartapi.BatchQuestion;

import javax.annotation.PostConstruct;

import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

/**
 * @ClassName WordZipConfig
 **/
@Configuration
public class WordZipConfig {

    private static final Logger log = LoggerFactory.getLogger(WordZipConfig.class);

    /**
     * Runs once, after Spring builds this bean. The ratio is static in ZipSecureFile, so it
     * applies to every POI zip read in the JVM.
     */
    @PostConstruct
    public void setZipInit(){
        double minInflateRatio = -1.0D;
        setInflateRatio(minInflateRatio);
        log.info(BatchQuestion.const_(""));
    }

    private void setInflateRatio(double minInflateRatio) {
        ZipSecureFile.setMinInflateRatio(minInflateRatio);
    }
}
