package com.mr.mrdsp.mrdspm.json;

/**
 * 可与 JSON 互相转换的协议对象
 */
public class KeyBean {
}
