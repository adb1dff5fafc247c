package com.quaralia.app.restapi;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import f.a.k_2;

import java.util.Map;

import m.c0;
import m.h0;

import o.a0.c_2;
import o.a0.e_2;
import o.a0.l_2;
import o.a0.o_2;
import o.a0.q_2;
import o.a0.u;

/**
 * 个人App接口
 */

public interface IEmpApi {

    /**
     * 检测更新
     */
    @e_2
    @o_2("checksoftwareupdate")
    k_2<BaseData<UpdateBean>> update(@c_2("params") String params);

    /**
     * 手机版本信息检测
     */
    @e_2
    @o_2("checkmobileversion")
    k_2<BaseData<JsonObject>> checkMobileVersion(@c_2("params") String params);

    /**
     * 检测用户
     */
    @e_2
    @o_2("checkuser")
    k_2<BaseData<JsonObject>> checkUser(@c_2("params") String params);

    /**
     * 可信设备传输服务
     */
    @e_2
    @o_2("addreliabledevice")
    k_2<BaseData<JsonObject>> addReliableDevice(@c_2("params") String params);


    /**
     * 意见反馈
     */
    @e_2
    @o_2("feedback")
    k_2<BaseData<JsonObject>> feedback(@c_2("params") String params);

    /**
     * 获取微应用列表
     */
    @e_2
    @o_2("getmodulelist")
    k_2<BaseData<JsonObject>> modulelist(@c_2("params") String params);

    /**
     * 获取应用参数
     */
    @e_2
    @o_2("getappparams")
    k_2<BaseData<JsonObject>> getAppParams(@c_2("params") String params);


    /**
     * The "params" part carries the JSON header text; the second argument carries the crash file.
     * Paths in this interface are relative, so the base passed to HttpHelper must end in "/".
     * getHeadPicOrBackgroundColor's path ends in "?" and takes the map built by
     * UrlParser.getParams.
     */
    @l_2
    @o_2("uploaderrorlog")
    k_2<BaseData<JsonObject>> uploaderrorlog(@q_2("params") h0 params,
                                             @q_2 c0.b_2 files);


    /**
     * 获取头像或者背景色
     */
    @o_2("getUserPictureNew?")
    k_2<BaseData<JsonObject>> getHeadPicOrBackgroundColor(@u Map<String, String> headers);

}
