/*
 * Opens this app's details page in a store chosen by the channel string. It picks a store package
 * and a matching URI scheme, then starts an ACTION_VIEW intent.
 */
package ui.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * @desc   跳转到应用市场详情页。
 */
fun openStore(context: Context, channel: String) {
    // Any channel not listed falls through to the default store package.
    val pkg = when (channel) {
        "huawei" -> "com.huawei.appmarket"
        "baidu"  -> "com.baidu.appsearch"
        "xiaomi" -> "com.xiaomi.market"
        "oppo"   -> "com.oppo.market"
        "vivo"   -> "com.bbk.appstore"
        "360"    -> "com.qihoo.appstore"
        "yingyongbao" -> "com.tencent.android.qqdownloader"
        else -> "com.android.vending" // 默认商店
    }

    // 华为、小米用厂商 schema，其他渠道用 market
    val uri = when (channel) {
        "huawei" -> Uri.parse("appmarket://details?id=${context.packageName}")
        "xiaomi" -> Uri.parse("mimarket://details?id=${context.packageName}")
        else -> Uri.parse("market://details?id=${context.packageName}")
    }

    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
        // Restricting the intent to the chosen package stops other apps that handle the scheme
        // from receiving it.
        setPackage(pkg)
        // NEW_TASK lets startActivity work when the context is not an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    // If no installed app handles the intent, startActivity throws ActivityNotFoundException.
    context.startActivity(intent)
}
