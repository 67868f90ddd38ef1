/*
 * Exposes two /app endpoints that bind an AppRequest plus the required reqId header and pass both
 * straight to AppIdService, returning its response unchanged.
 */
package com.cydenia.controller;

import com.cydenia.pojo.AppRequest;
import com.cydenia.service.AppIdService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/app")
public class AppIdController {

    @Autowired
    private AppIdService service;

    @PostMapping("/test01")
    public ResponseEntity<String> test(@Validated @RequestBody AppRequest appRequest, @RequestHeader("reqId") String reqId) {
        return this.service.process(appRequest, reqId);
    }

    @GetMapping("/test02")
    public ResponseEntity<String> test02(AppRequest appRequest, @RequestHeader("reqId") String reqId) {
        return this.service.process(appRequest, reqId);
    }
}
