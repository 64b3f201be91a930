/*
 * Holds the Spring-injected large-model base URL and NLP API path, unset OkHttp builder fields,
 * and a fixed apology reply for questions that get no answer.
 */
package com.garnedor.idp.common.externalserve;

import lombok.extern.slf4j.Slf4j;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.springframework.beans.factory.annotation.Value;

/**
 * 解析服务器
 */
@Slf4j
public class NLPParseServer {
  @Value("${rmi.largeModel.url}")
  private String url;
  @Value("${rmi.largeModel.api.nlp}")
  private String api;

  /**
   * These three fields have no initialiser, so they stay null until something assigns them.
   */
  OkHttpClient.Builder client;
  MediaType mediaType;
  Request.Builder requestBuilder;

  public static final String ERROR_RESPONSE = "很抱歉，当前问答无响应。您可以再次尝试，我将竭诚为您服务。";

}
