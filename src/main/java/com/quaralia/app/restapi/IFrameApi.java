package com.quaralia.app.restapi;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import f.a.k_2;

import m.j0;

import o.a0.c_2;
import o.a0.e_2;
import o.a0.i_2;
import o.a0.o_2;
import o.a0.y;
import o.d_2;

/**
 * Relative paths resolve against the output of FrameApiCall.getDefalutBaseUrl, which ends in "/".
 * getTips and getModuleTips return d_2<j0> rather than a BaseData wrapper. getModuleTips has no
 * fixed path and receives the module string as given. In tooManyRequestValidate, the "clientid"
 * header carries the app guid.
 */
public interface IFrameApi {
    /**
     * 获取角标数量
     *
     * @param typestr 角标类型
     */
    @e_2
    @o_2("getcornercountlist_v7")
    d_2<j0> getTips(@c_2("params") String typestr);

    /**
     * 保存新应用
     *
     * @param applicationguid 包含应用guid的json参数
     */
    @o_2("addmyapplication")
    k_2<BaseData<JsonObject>> addMyApplication(@c_2("params") String applicationguid);

    /**
     * 获取小角标
     *
     * @param module 请求地址
     */
    @o_2
    d_2<j0> getModuleTips(@y String module);

    /**
     * 删除我的应用
     *
     * @param applicationguid 包含应用guid的json参数
     */
    @o_2("delmyapplication")
    k_2<BaseData<JsonObject>> delMyApplication(@c_2("params") String applicationguid);

    /**
     * 上传手势密码
     *
     * @param gesturepassword 手势密码
     */
    @o_2("uploadgesturepassword")
    @e_2
    k_2<BaseData<JsonObject>> uploadGesturePassword(@c_2("params") String gesturepassword);

    /**
     * 检查手势密码是否正确
     *
     * @param gesturepassword 手势密码
     */
    @o_2("checkgesturepassword")
    @e_2
    k_2<BaseData<JsonObject>> checkGesturePassword(@c_2("params") String gesturepassword);

    /**
     * 判断是否启用手势密码
     *
     * @param json 包含appguid的json参数
     */
    @o_2("enablegesturepassword")
    @e_2
    k_2<BaseData<JsonObject>> checkEnableGesturePassword(@c_2("params") String json);

    /**
     * 删除手势密码
     */
    @o_2("deletegesturepassword")
    @e_2
    k_2<BaseData<JsonObject>> deleteGesturePassword(@c_2("params") String json);

    /**
     * 发送短信验证码
     */
    @o_2("personal_sendshellsmsverifycode_mobile_v8")
    @e_2
    k_2<BaseData<JsonObject>> sendShellSmsVerifyCode(@c_2("params") String phoneNum);

    /**
     * 验证是否允许请求
     */
    @o_2("operationratelimit/validate")
    @e_2
    k_2<BaseData<Object>> tooManyRequestValidate(@i_2("clientid") String header, @c_2("params") String params);

    /**
     * 修改手机
     */
    @o_2("personal_updatephonenum_v8")
    @e_2
    k_2<BaseData<JsonObject>> updatePhoneNum(@c_2("params") String params);
}
