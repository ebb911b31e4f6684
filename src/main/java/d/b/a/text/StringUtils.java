/*
 * Static helpers that build strings and StringBuilders by concatenation, log a message joined with
 * a value, check Kotlin nullability and mix numbers into hash codes. The push handlers, for one,
 * pass a prefix to newBuilder and append to the builder it returns. Concatenation follows Java
 * rules throughout: a null String or object appends as "null", and numbers append in decimal.
 */
package d.b.a.text;

import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import ui.adapter.Diffable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import androidx.lifecycle.MutableLiveData;

import org.xmlpull.v1.XmlPullParser;

import kotlin.jvm.internal.Intrinsics;

public class StringUtils {
    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatIntWrapped(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * initialCapacity only presizes the builder, so the text is the same whatever it is, and a
     * value that is too small just lets the builder grow; a negative value throws
     * NegativeArraySizeException.
     */
    public static String buildIntString(int initialCapacity, String prefix, int value) {
        return new StringBuilder(initialCapacity).append(prefix).append(value).toString();
    }

    public static String concatIntsWrapped(String first, int firstValue, String second, int secondValue) {
        return first + firstValue + second + secondValue;
    }

    public static String concatFiveParts(String first, int firstValue, String second, int secondValue, String suffix) {
        return first + firstValue + second + secondValue + suffix;
    }

    /**
     * Returns the builder rather than a String, so callers can keep appending before calling
     * toString.
     */
    public static StringBuilder buildString(int initialCapacity, String first, String second, String third, String fourth) {
        return new StringBuilder(initialCapacity).append(first).append(second).append(third).append(fourth);
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatLongWrapped(String prefix, long value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * String.valueOf turns a null text into "null", so lengthPlus(null, 2) gives 4 + 2 = 6 instead
     * of throwing; "abc" with 1 gives 4.
     */
    public static int lengthPlus(String text, int extra) {
        return String.valueOf(text).length() + extra;
    }

    /**
     * The Uri appears through its toString, or as "null" when it is null.
     */
    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatObject(String prefix, Object value) {
        return prefix + value;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String concatStringInt(String first, String second, int value) {
        return first + second + value;
    }

    public static String concat3Strings(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder buildStringWithInts(int initialCapacity, String first, int firstValue, String second, int secondValue) {
        return new StringBuilder(initialCapacity).append(first).append(firstValue).append(second).append(secondValue);
    }

    public static String concat4Strings(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    /**
     * Starts an empty builder and appends text; newBuilder("click: ").append(x) is the shape the
     * push handlers use.
     */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * Appends the parser's current position description and the suffix to the caller's builder, so
     * that builder is changed as well as turned into the returned string.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * As with the method above, the caller's builder is changed in place, and its whole contents
     * are returned, not only the part appended here.
     */
    public static String appendIntString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder concatWithInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder concatWithInts(String first, int firstValue, String second, int secondValue, String suffix) {
        return new StringBuilder().append(first).append(firstValue).append(second).append(secondValue).append(suffix);
    }

    public static StringBuilder concatWithLong(String prefix, long value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static String appendLongString(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Arrays.copyOf keeps the first count arguments: with args {a, b, c} and count 2, only a and b
     * reach String.format, and a count above the length pads with nulls. The result is then
     * checked non-null under message.
     */
    public static String formatChecked(Object[] args, int count, String format, String message) {
        String result = String.format(format, Arrays.copyOf(args, count));
        Intrinsics.checkNotNullExpressionValue(result, message);
        return result;
    }
    /**
     * The String constructor throws on a null first, unlike append, which writes "null".
     */
    public static StringBuilder newBuilderWith(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder concatBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder concat3Builder(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static StringBuilder concat5Builder(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }
    /**
     * Logs message followed by the decimal value under tag at debug level; logWarn and the error
     * loggers below follow the same message-then-value order.
     */
    public static void logDebug(String message, int value, String tag) {
        Log.d(tag, message + value);
    }

    /**
     * Throws if recyclerView is null, then throws NullPointerException with nullMessage if it has
     * no adapter, so the result is never null.
     */
    public static RecyclerView.Adapter requireAdapter(RecyclerView recyclerView, String message, String nullMessage) {
        Intrinsics.checkNotNullExpressionValue(recyclerView, message);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Objects.requireNonNull(adapter, nullMessage);
        return adapter;
    }

    public static void logWarn(String message, int value, String tag) {
        Log.w(tag, message + value);
    }

    public static void appendChar(StringBuilder builder, String first, char separator, String second) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
    }

    /**
     * Maps value linearly: with value 5, origin 2, scale 3 and offset 1, the result is (5 - 2) * 3
     * + 1 = 10.
     */
    public static float lerp(float value, float origin, float scale, float offset) {
        return ((value - origin) * scale) + offset;
    }

    public static void appendLong(StringBuilder builder, String prefix, long value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    /**
     * Mixes a float's raw bit pattern into a hash: 0.0f has bits 0, so hashFloat(0f, 7, 31) gives
     * 7 * 31 = 217. The int arithmetic wraps on overflow, and -0.0f has different bits from 0.0f.
     */
    public static int hashFloat(float value, int add, int multiplier) {
        return (Float.floatToIntBits(value) + add) * multiplier;
    }

    public static void appendStrings3(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    public static String formatInts(int initialCapacity, String first, int firstValue, String second, int secondValue) {
        return new StringBuilder(initialCapacity).append(first).append(firstValue).append(second).append(secondValue).toString();
    }

    public static void appendStrings4(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static String concatBuilderString(int initialCapacity, String first, String second) {
        return new StringBuilder(initialCapacity).append(first).append(second).toString();
    }

    public static void logError(String message, Exception exception, String tag) {
        Log.e(tag, message + exception);
    }

    /**
     * Only first and second are checked for null; the result compares left and right with a
     * null-safe equality that is true when both are null.
     */
    public static boolean requireEquals(Diffable first, String firstName, Diffable second, String secondName, Diffable left, Diffable right) {
        Intrinsics.checkNotNullParameter(first, firstName);
        Intrinsics.checkNotNullParameter(second, secondName);
        return Intrinsics.areEqual(left, right);
    }

    public static void logWarnConcat(String message, String detail, String tag) {
        Log.w(tag, message + detail);
    }

    public static String buildString3(int initialCapacity, String first, String second, String third) {
        return new StringBuilder(initialCapacity).append(first).append(second).append(third).toString();
    }

    public static void logErrorThrowable(String message, Throwable throwable, String tag) {
        Log.e(tag, message + throwable);
    }

    /**
     * Reads the LiveData's current value once and throws if it is null, so a value not yet set
     * fails here rather than later.
     */
    public static Object requireNonNullValue(MutableLiveData source, String message) {
        Object value = source.getValue();
        Intrinsics.checkNotNull(value);
        Intrinsics.checkNotNullExpressionValue(value, message);
        return value;
    }

    /**
     * Same pattern as hashFloat, using the String's hash code; a null text throws
     * NullPointerException.
     */
    public static int hashCodeMix(String text, int add, int multiplier) {
        return (text.hashCode() + add) * multiplier;
    }

    /**
     * Appends to the caller's builder and returns its entire contents, including anything already
     * in it.
     */
    public static String append2AndGet(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String append3AndGet(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }
}
