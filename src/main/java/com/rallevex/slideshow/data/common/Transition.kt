package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonClass

/**
 * 转场
 * 类型和时长
 */
@JsonClass(generateAdapter = true)
data class Transition(var type:Int = 0, var duration:Long = 1000L) {

}
