/*
 * Spring Boot's base detector marks every bean of the returned types as depending on database
 * initialization. Each SqlSessionFactory is therefore created only after the initialization
 * scripts have run.
 */
package com.garnedor.idp.rule.start;

import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.boot.sql.init.dependency.AbstractBeansOfTypeDependsOnDatabaseInitializationDetector;

import java.util.Collections;
import java.util.Set;

/**
 * Some services read their tables while they start: MyBatis waits for the schema scripts (db/*.sql).
 */
public class MybatisDatabaseInitializationDetector extends AbstractBeansOfTypeDependsOnDatabaseInitializationDetector {

    @Override
    protected Set<Class<?>> getDependsOnDatabaseInitializationBeanTypes() {
        return Collections.singleton(SqlSessionFactory.class);
    }
}
