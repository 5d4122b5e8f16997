package com.evtazo.evtazo.model;

import java.util.List;

/**
 * The answer of /yuyin/community/selectAllDynamicBytag: a page of a topic's dynamics.
 */
public class ReturnDynamicTest {
    private List<ReturnDynamicModelTest> data;

    public List<ReturnDynamicModelTest> getData() {
        return data;
    }
}
