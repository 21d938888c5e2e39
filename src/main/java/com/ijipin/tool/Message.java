/*
 * Holds the company name as one shared string constant.
 */
package com.ijipin.tool;

/**
 * 系统提示信息
 */
public class Message {

    public static final String COMPANY_NAME = "示例软件公司";
}
