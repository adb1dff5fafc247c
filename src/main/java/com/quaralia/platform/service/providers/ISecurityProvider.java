package com.quaralia.platform.service.providers;

import com.quaralia.core.util.security.SecurityParam;

import lib.core.component.router.service.provider.BaseProvider;

/**
 * Encryption of request values with the keys a SecurityParam carries.
 */
public interface ISecurityProvider extends BaseProvider {

    String encrypt(String plainText, SecurityParam param);
}
