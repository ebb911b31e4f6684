// Stand-in for the Aliyun OSS Android SDK's object result (not served): the object's length and its stream.
package com.alibaba.sdk.android.oss.model

import java.io.InputStream

class GetObjectResult(val contentLength: Long, val objectContent: InputStream)
