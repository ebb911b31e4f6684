/*
 * Holds ad intervals, rating-prompt intervals and ad-platform settings as mutable fields with
 * default values. Each field is tagged by JsonKey with a short string key. The annotations are
 * kept at runtime, so code that reads fields by reflection can pair each field with its key. The
 * class extends BaseMMkv.
 */
package com.rallevex.slideshow.model

import com.rallevex.ads.parameter.BaseMMkv
import com.rallevex.ads.parameter.annotation.CNQualifier
import com.rallevex.ads.parameter.annotation.JsonKey

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * commentTimeInterval defaults to 1000 * 60 * 60 = 3,600,000, which still fits in an Int.
 * adPlatform is the only field that carries a second key, p4-1, through CNQualifier.
 */
data class AdsParamenter(

    // 相册模板界面广告间隔
    @JsonKey(key = "p1-1")
    var templateBannerInterval: Int = 1,

    // 我的界面广告间隔
    @JsonKey(key = "p1-2")
    var myBannerInterval: Int = 1,

    // 设置界面广告间隔
    @JsonKey(key = "p1-4")
    var settingBannerInterval: Int = 1,

    // 相册解析页面广告间隔
    @JsonKey(key = "p1-5")
    var albumBannerInterval: Int = 1,

    // 启动插屏广告间隔
    @JsonKey(key = "p2-1")
    var launchInterstitialInterval: Int = 5,

    // 恢复前台插屏广告间隔
    @JsonKey(key = "p2-2")
    var resumeInterstitialInterval: Int = 5,

    // 相册解析页面插屏广告间隔
    @JsonKey(key = "p2-3")
    var importAlbumInterstitialInterval: Int = 10,

    // 保存视频界面插屏广告间隔
    @JsonKey(key = "p2-4")
    var exportVideoInterstitialInterval: Int = 10,

    // 引导评价时间间隔
    @JsonKey(key = "p3-0")
    var commentTimeInterval: Int = 1000 * 60 * 60,

    // (分享完引导评价间隔)分享视频
    @JsonKey(key = "p3-1")
    var shareCommentInterval: Int = 1,

    // (恢复前台引导好评)播放视频
    @JsonKey(key = "p3-3")
    var resumeCommentInterval: Int = 5,

    // 保存视频引导评价间隔
    @JsonKey(key = "p3-3")
    var exportVideoCommentInterval: Int = 2,
    // 广告平台
    @CNQualifier(key = "p4-1")
    @JsonKey(key = "p4-2")
    var adPlatform: Int = 0,

    // 是否使用Huawei广告包 默认 true
    @JsonKey(key = "p4-3")
    var huaweiEnable: Boolean = true,

    @JsonKey(key = "p4-4")
    var versionCode: Int = 1

) : BaseMMkv()
