/*
 * Starts the Spring Boot application with auto-configuration and annotation-driven transactions
 * enabled.
 */
package com.garnedor.idp.rule.start;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@SpringBootApplication
@EnableTransactionManagement
public class IDPRuleStart {

	public static void main(String[] args) {
		// Spring Boot scans for components from this class's package downward and passes args
		// through as command-line properties.
		SpringApplication.run(IDPRuleStart.class, args);
	}
}
