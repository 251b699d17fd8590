/*
 * Stand-in for the iFlytek speech service SDK (com.iflytek.cloud), a cloud service not rebuilt:
 * an evaluation result, as XML.
 */
package com.iflytek.cloud;

public class EvaluatorResult {

    private final String result;

    public EvaluatorResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
