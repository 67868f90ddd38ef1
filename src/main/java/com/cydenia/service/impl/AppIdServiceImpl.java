/*
 * Answers every call with 200 OK and a body echoing id and goodsID.
 */
package com.cydenia.service.impl;

import com.cydenia.pojo.AppRequest;
import com.cydenia.service.AppIdService;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class AppIdServiceImpl implements AppIdService {
    @Override
    public ResponseEntity<String> process(AppRequest appRequest, String reqId) {
        // For id 5 and goodsID 7 the body is 5,goodsId：7; a null field prints as null.
        return ResponseEntity.ok(appRequest.getId() + ",goodsId：" + appRequest.getGoodsID());
    }
}
