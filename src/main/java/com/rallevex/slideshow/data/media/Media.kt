/*
 * Holds one slideshow project's data and replaces the data-class equals, hashCode and toString
 * with hand-written versions over the same twelve properties. Because nothing here is derived
 * automatically, any new property must be added to all three by hand, or it will be ignored for
 * equality, hashing and printing.
 */
package com.rallevex.slideshow.data.media

import com.rallevex.slideshow.data.common.Audio
import com.rallevex.slideshow.data.common.Clip
import com.rallevex.slideshow.data.common.Decoration
import com.rallevex.slideshow.data.common.Transition

// 项目信息， 包括名称、母版、媒体数据、音频、修改时间
data class Media (
    val mediaId:Int = 0, //视频id
    var name:String = "", //视频名字
    var isDraft:Boolean = false,
    var duration:Long = 0, //视频时长
    var videoUrl:String = "", // 视频本地路径
    var editTime:Long = 0, // 最后编辑时间
    var audio:Audio? = null, //音频
    var clips:List<Clip> = emptyList(), //视频片段
    var transitions:List<Transition> = emptyList(), //视频转场
    var decotations:List<Decoration> = emptyList(),
    var useTemplate:Boolean = false, //true时释义模版视频
    var newCreated: Boolean = false
    ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Media) return false

        if (mediaId != other.mediaId) return false
        if (name != other.name) return false
        if (isDraft != other.isDraft) return false
        if (duration != other.duration) return false
        if (videoUrl != other.videoUrl) return false
        if (editTime != other.editTime) return false
        if (audio != other.audio) return false
        // The lists compare element by element in order, so two projects with the same clips in a
        // different order are not equal.
        if (clips != other.clips) return false
        if (transitions != other.transitions) return false
        if (decotations != other.decotations) return false
        if (useTemplate != other.useTemplate) return false
        if (newCreated != other.newCreated) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same properties as equals, so equal objects hash alike. Each step multiplies by
        // 31 and adds the next hash; for example, mediaId 5 gives 155 plus the hash of name.
        // Booleans add 1 or 0, and a null audio adds 0.
        var result = mediaId
        result = 31 * result + name.hashCode()
        result = 31 * result + (if (isDraft) 1 else 0)
        result = 31 * result + duration.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + editTime.hashCode()
        result = 31 * result + (audio?.hashCode() ?: 0)
        result = 31 * result + clips.hashCode()
        result = 31 * result + transitions.hashCode()
        result = 31 * result + decotations.hashCode()
        result = 31 * result + (if (useTemplate) 1 else 0)
        result = 31 * result + (if (newCreated) 1 else 0)
        return result
    }

    override fun toString(): String {
        // Labels mediaId as id and isDraft as isdraft, so the printed names differ from the
        // property names.
        return "Media(" +
                "id=$mediaId, " +
                "name=$name, " +
                "isdraft=$isDraft, " +
                "duration=$duration, " +
                "videoUrl=$videoUrl, " +
                "editTime=$editTime, " +
                "audio=$audio, " +
                "clips=$clips, " +
                "transitions=$transitions, " +
                "decotations=$decotations, " +
                "useTemplate=$useTemplate, " +
                "newCreated=$newCreated)"
    }
}
