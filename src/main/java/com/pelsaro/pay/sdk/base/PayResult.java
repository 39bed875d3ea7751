/*
 * Parses a semicolon-separated result string of key={value} pieces into a status, a memo and a
 * result, and can also build results directly through setters and two preset factories. The memo
 * and result getters each fall back to the other when their own value is empty, and toString
 * writes JSON, with a key={value} text form as fallback.
 */
package com.pelsaro.pay.sdk.base;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class PayResult  implements Serializable {
    private String memo;
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {

        // Null or empty input leaves all three fields null.
        if (TextUtils.isEmpty(rawResult))
            return;

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
            // The match is on "result=" rather than "result" so that a piece such as
            // resultStatus={...} is not read as the result.
            if (resultParam.startsWith("result=")) {
                result = gatValue(resultParam, "result");
            }
        }
    }

    private String gatValue(String content, String abc) {
        String prefix = abc + "={";
        // Takes the text after key={ up to the last } in the piece; for "memo={ok}" with key memo,
        // indexOf gives 0 and the prefix length is 6, so the value is "ok".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    /**
     * <p>Description: (Payment result information, remarks; falls back to the result when empty)</p>
     */
    public String getMemo() {
        if (TextUtils.isEmpty(this.memo) && !TextUtils.isEmpty(this.result)) {
            return this.result;
        }
        return this.memo;
    }

    /**
     * <p>Description: (Payment result; falls back to the memo when empty)</p>
     */
    public String getResult() {
        if (TextUtils.isEmpty(result) && !TextUtils.isEmpty(memo)) {
            return memo;
        }
        return this.result;
    }

    /**
     * <p>Description: (Response status code)</p>
     */
    public String getResultStatus() {
        return resultStatus;
    }


    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setResult(String result) { this.result = result; }

    public void setResultStatus(String resultStatus) { this.resultStatus = resultStatus ;}

    public PayResult() {}

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("resultStatus", getResultStatus());
            jsonObject.put("memo", getMemo());
            jsonObject.put("result", getResult());
            return jsonObject.toString();
        } catch (Exception e) {
            // Reached only if building the JSON throws; it writes the same key={value} form that
            // the constructor parses.
            return "resultStatus={" + getResultStatus() + "};memo={" + getMemo() + "};result={" + getResult() + "}";
        }

    }

    /**
     * Ready-made results are built with the setters instead of being parsed, and each get()
     * returns a new instance.
     */
    public static class AppNotInstalled {
        public static PayResult get() {
            PayResult result = new PayResult();
            result.setResultStatus("6004");
            result.setMemo("WECHAT_NOTINSTALLED");
            result.setResult("WECHAT_NOTINSTALLED");
            return result;
        }
    }

    public static class NotImplementsSdk {
        public static PayResult get() {
            PayResult result = new PayResult();
            result.setResultStatus("9996");
            result.setMemo("未引入相关Sdk,无法发起支付");
            result.setResult("未引入相关Sdk,无法发起支付");
            return result;
        }
    }
}
