/*
 * Registers the app-wide Glide module and turns off scanning of the manifest for Glide modules.
 */
package com.brirono.carework.http.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 全局配置，生成 GlideApp
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
