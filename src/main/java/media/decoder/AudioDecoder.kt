/*
 * Audio decoder that uses Decoder's drain loop unchanged.
 */
package media.decoder

class AudioDecoder : Decoder()
