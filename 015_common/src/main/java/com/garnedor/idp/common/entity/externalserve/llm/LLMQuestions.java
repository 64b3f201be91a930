/*
 * Holds the request sent for a text-generation call: a list of prompt contents plus four sampling
 * settings, with Lombok-generated accessors.
 */
package com.garnedor.idp.common.entity.externalserve.llm;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LLMQuestions {

	private List<String> contents;
	private int max_tokens;
	private double top_p;
	private double temperature;
	private double repetition_penalty;

	/**
	 * Wraps the single prompt in a new mutable list and fills in fixed defaults; the no-argument
	 * constructor leaves contents null and every number zero.
	 */
	public LLMQuestions(String content){
		contents = new ArrayList<>();
		contents.add(content);
		max_tokens = 1024;
		top_p = 0.1;
		temperature = 0.1;
		repetition_penalty = 1.2;
	}
}
