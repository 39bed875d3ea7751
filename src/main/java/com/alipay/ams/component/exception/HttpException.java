/*
 * A checked exception that carries an error code and message as public fields, both shown by
 * toString.
 */
package com.alipay.ams.component.exception;

public class HttpException extends Exception {
    public String errorCode; //错误码
    public String errorMessage; //错误信息

    @Override
    public String toString() {
        return "HttpException{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
