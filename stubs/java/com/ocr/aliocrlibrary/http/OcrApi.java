// Stand-in for the OCR service SDK: not rebuilt, it only keeps its key.
package com.ocr.aliocrlibrary.http;

public class OcrApi {
    private static final OcrApi INSTANCE = new OcrApi();
    private String appKey;
    private String appSecret;

    public static OcrApi getInstance() {
        return INSTANCE;
    }

    public void setKey(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }
}
