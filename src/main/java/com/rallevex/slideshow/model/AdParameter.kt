/*
 * Holds ad settings: banner and interstitial intervals, comment-prompt timing, the ad platform
 * choice and on/off switches for ads overall and per network. The class extends BaseAdsParameter,
 * and every property carries a FieldAlias key (adPlatform also a FieldKey) and a default, so an
 * instance can be built with no arguments.
 */
package com.rallevex.slideshow.model

import ads.params.BaseAdsParameter
import ads.annotation.FieldAlias
import ads.annotation.FieldKey

/**
 * Interval and platform fields are var and can be reassigned after construction, while the three
 * enable switches are val; commentTimeInterval defaults to 60 * 60 * 1000 = 3,600,000 ms, one
 * hour.
 */
data class AdParameter(
    //banner ad interval
    //module banner
    @FieldAlias(key = "p1-1")
    var templateBannerInterval: Int = 1,
    @FieldAlias(key = "p1-2")
    var myBannerInterval: Int = 1,
    @FieldAlias(key = "p1-4")
    var settingBannerInterval: Int = 1,
    @FieldAlias(key = "p1-5")
    var albumBannerInterval: Int = 1,
    //show times interval of interstitial ad
    @FieldAlias(key = "p2-1")
    var launchInterstitialInterval: Int = 5,
    @FieldAlias(key = "p2-2")
    var resumeInterstitialInterval: Int = 5,
    @FieldAlias(key = "p2-3")
    var importAlbumInterstitialInterval: Int = 10,
    @FieldAlias(key = "p2-4")
    var exportVideoInterstitialInterval: Int = 10,
    //comment scheme
    @FieldAlias(key = "p3-0")
    var commentTimeInterval: Int = 60 * 60 * 1000, //millisecond
    @FieldAlias(key = "p3-1")
    var shareCommentInterval: Int = 1,
    @FieldAlias(key = "p3-3")
    var resumeCommentInterval: Int = 5,
    @FieldAlias(key = "p3-3")
    var exportVideoCommentInterval: Int = 2,


    //ad platport params
    @FieldKey(key = "p4-1")
    @FieldAlias(key = "p4-2")
    var adPlatform: Int = 0,
    @FieldAlias(key = "p4-3")
    var huaweiEnable: Boolean = true,
    @FieldAlias(key = "p4-4")
    var versionCode: Int = 1,


    @FieldAlias(key = "p5")
    val enableAD: Boolean = true,
    @FieldAlias(key = "p5-1")
    val enableAdmobAd: Boolean = false,
    @FieldAlias(key = "p5-2")
    val enableCsjAd: Boolean = true
) : BaseAdsParameter()
