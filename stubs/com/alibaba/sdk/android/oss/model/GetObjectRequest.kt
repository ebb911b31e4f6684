// Stand-in for the Aliyun OSS Android SDK's object request (not served).
package com.alibaba.sdk.android.oss.model

class GetObjectRequest(val bucketName: String, val objectKey: String)
