/*
 * Stand-in for Baidu's device-security module (com.baidu.liantian.ac, a vendor library that is not
 * on Maven Central): the signed request a liveness capture produces for the server.
 */
package com.baidu.liantian.ac;

import org.json.JSONObject;

public class RequestInfo {
    public String sKey;
    public String xDeviceId;
    public JSONObject data;
}
