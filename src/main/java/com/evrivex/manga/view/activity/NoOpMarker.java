package com.evrivex.manga.view.activity;

/**
 * 此类表示空实现，不做任何操作
 */
public final class NoOpMarker {
}
