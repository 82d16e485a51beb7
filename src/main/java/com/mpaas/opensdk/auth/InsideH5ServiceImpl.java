/*
 * Wraps an H5Service given at construction and returns that same instance from getH5Service, so
 * the inside H5 layer can reach it.
 */
package com.mpaas.opensdk.auth;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.inside.h5.insideh5adapter.IInsideH5Service;

public class InsideH5ServiceImpl implements IInsideH5Service {
    private final H5Service h5Service;

    public InsideH5ServiceImpl(H5Service h5Service) {
        this.h5Service = h5Service;
    }

    @Override
    public H5Service getH5Service() {
        return this.h5Service;
    }
}
