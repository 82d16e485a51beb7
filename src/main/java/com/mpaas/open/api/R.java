package com.mpaas.open.api;

public final class R {
}
