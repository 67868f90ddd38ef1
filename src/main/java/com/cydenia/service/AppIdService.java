/*
 * Single operation both controller endpoints delegate to, given the bound request and reqId.
 */
package com.cydenia.service;

import com.cydenia.pojo.AppRequest;

import org.springframework.http.ResponseEntity;

public interface AppIdService {

    ResponseEntity<String> process(AppRequest appRequest, String reqId);
}
