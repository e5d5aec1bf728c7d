/*
 * Holds the parameters of an Alipay request, together with its signature and signed string, as
 * plain properties on a BaseResponse. The outer class keeps the common request parameters: app id,
 * method, product code, charset, sign type, timestamp, version and notify URL. The nested
 * BizContent keeps the order data: merchant order number, total and refund amounts, buyer id,
 * subject, body and timeout. Every property is private with a plain getter and setter, so nothing
 * is checked or derived, and callers may set and read the properties in any order.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;

import java.math.BigDecimal;

public class AliPayPrecreateResponse extends BaseResponse {

    /**
     * 公共请求参数
     */
    private String app_id;
    /**
     * Name of the payment API method that the parameters belong to.
     */
    private String method;
    private String product_code;
    private String charset;
    private String sign_type;
    /**
     * Signature value, kept as given; sign_type names the algorithm that produced it.
     */
    private String sign;
    /**
     * Kept as text rather than a number, so it holds whatever format the sender supplies; nothing
     * here parses it.
     */
    private String timestamp;
    private String version;
    private String notify_url;
    /**
     * Business parameters nested as a BizContent object; this is null until setBiz_content is
     * called.
     */
    private BizContent biz_content;

    public String getApp_id() {
        return app_id;
    }

    public BizContent getBiz_content() {
        return biz_content;
    }

    public String getCharset() {
        return charset;
    }

    public String getMethod() {
        return method;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getSign() {
        return sign;
    }

    public String getSign_type() {
        return sign_type;
    }

    /**
     * Returns the signedStr field declared further down, which no other method here reads or
     * derives; it is null until setSignedStr runs.
     */
    public String getSignedStr() {
        return signedStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    /**
     * 加密后的字符串
     */
    private String signedStr;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setBiz_content(BizContent biz_content) {
        this.biz_content = biz_content;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setSignedStr(String signedStr) {
        this.signedStr = signedStr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested type, so it can be created without an outer instance; it holds the order-level
     * fields of the request.
     */
    public static class BizContent {
        /**
         * 商户网站唯一订单号
         */
        private String out_trade_no;
        /**
         * BigDecimal keeps money amounts exact: 0.10 plus 0.20 gives 0.30, where double arithmetic
         * would give 0.30000000000000004.
         */
        private BigDecimal total_amount;
        /**
         * 买家支付宝用户id
         */
        private String buyer_id;

        public String getBody() {
            return body;
        }

        public String getBuyer_id() {
            return buyer_id;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        /**
         * Null unless setRefund_amount was called, so any code that compares amounts must handle
         * null.
         */
        public BigDecimal getRefund_amount() {
            return refund_amount;
        }

        public String getSubject() {
            return subject;
        }

        /**
         * Stored as a String, so the value is passed along without being parsed.
         */
        public String getTimeout_express() {
            return timeout_express;
        }

        public BigDecimal getTotal_amount() {
            return total_amount;
        }

        /**
         * out_trade_no对应的交易退款
         */
        private BigDecimal refund_amount;
        /**
         * 订单标题
         */
        private String subject;
        /**
         * 订单描述
         */
        private String body;

        /**
         * 最确定付款时间
         */
        private String timeout_express;

        public void setBody(String body) {
            this.body = body;
        }

        public void setBuyer_id(String buyer_id) {
            this.buyer_id = buyer_id;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public void setRefund_amount(BigDecimal refund_amount) {
            this.refund_amount = refund_amount;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTimeout_express(String timeout_express) {
            this.timeout_express = timeout_express;
        }

        public void setTotal_amount(BigDecimal total_amount) {
            this.total_amount = total_amount;
        }
    }
}
