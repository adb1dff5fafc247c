/*
 * Stand-in for the Baidu face liveness SDK (com.baidu.idl.facelive.api): the offline licence to
 * initialise with (its id and the licence file in the app's assets).
 */
package com.baidu.idl.facelive.api.entity;

public class InitOption {
    public String licenseKey;
    public String licenseFileName;
}
