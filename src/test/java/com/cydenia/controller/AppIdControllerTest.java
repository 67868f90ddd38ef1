/*
 * Drives /app/test01 and /app/test02 through MockMvc against the full Spring context. POST
 * validates its JSON body and requires a reqId header. GET binds id and goodsID from query
 * parameters without validation, so missing values come back as the text null.
 */
package com.cydenia.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class AppIdControllerTest {

    @Autowired
    private MockMvc mvc;

    @Test
    void postAnswersIdAndGoodsId() throws Exception {
        // The body is valid and the header is set, so the reply is id, then the literal
        // ",goodsId：" text, then goodsID; for example, 7 and g1 give 7,goodsId：g1.
        mvc.perform(post("/app/test01").header("reqId", "r1").contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":\"7\",\"goodsID\":\"g1\"}"))
            .andExpect(status().isOk()).andExpect(content().string("7,goodsId：g1"));
    }

    @Test
    void postRejectsInvalidBodyAndMissingHeader() throws Exception {
        // goodsID is absent, so @NotBlank fails and the request gets 400.
        mvc.perform(post("/app/test01").header("reqId", "r1").contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":\"7\"}"))
            .andExpect(status().isBadRequest());
        // The body is valid but the reqId header is missing, and that alone is enough for 400.
        mvc.perform(post("/app/test01").contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":\"7\",\"goodsID\":\"g1\"}"))
            .andExpect(status().isBadRequest());
    }

    @Test
    void getBindsQueryParametersWithoutValidation() throws Exception {
        mvc.perform(get("/app/test02").param("id", "7").param("goodsID", "g1").header("reqId", "r1"))
            .andExpect(status().isOk()).andExpect(content().string("7,goodsId：g1"));
        // With no query parameters, both fields stay null and string concatenation renders each as
        // null, yet the status is still 200.
        mvc.perform(get("/app/test02").header("reqId", "r1"))
            .andExpect(status().isOk()).andExpect(content().string("null,goodsId：null"));
    }
}
