/*
 * Declares the contract for a chat model service: two streaming chat calls that push replies for a
 * message list through a server-sent-events emitter, and a blocking recall that maps a question
 * object to an answers object.
 */
package com.garnedor.idp.common.threepartapi.llm;

import com.garnedor.idp.common.entity.threepartapi.llm.LLMAnswers;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMQuestions;
import com.garnedor.idp.common.entity.threepartapi.openai.Message;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

public  interface ILLMServe {


     void streamChat(HttpServletResponse response, List<Message> messages, SseEmitter emitter);

    LLMAnswers llmRecall(LLMQuestions llmQuestions);

     /**
      * Overload of the streaming call that adds an isChat flag, so one implementation can switch
      * behaviour per call without a second method name.
      */
     void streamChat(HttpServletResponse response,List<Message> messages,SseEmitter emitter,boolean isChat);

}
