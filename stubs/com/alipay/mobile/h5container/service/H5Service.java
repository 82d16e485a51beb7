/* Stand-in for mPaaS Nebula's H5Service (not served by Maven Central): the container service the framework stand-in hands out; nothing calls its members here. */
package com.alipay.mobile.h5container.service;

public abstract class H5Service {
}
