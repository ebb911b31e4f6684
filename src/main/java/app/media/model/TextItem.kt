/*
 * An immutable value pairing a rendered text texture id, which is -1 by default, with its
 * TextFormat.
 */
package app.media.model

data class TextItem(
    // 保存文本渲染后的 TextureId
    val textTextureId:Int=-1,
    val format: TextFormat = TextFormat(),
)
