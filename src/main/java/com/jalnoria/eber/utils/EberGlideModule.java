package com.jalnoria.eber.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** Makes Glide generate the app's image loading API as utils.ImageLoader. */
@GlideModule(glideName = "ImageLoader")
public final class EberGlideModule extends AppGlideModule {
}
