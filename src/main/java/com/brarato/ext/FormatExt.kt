package com.brarato.ext

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Two decimals: 1234.5 -> "1234.50".
fun Double.formatNum(): String = BigDecimal(this).setScale(2, RoundingMode.HALF_UP).toPlainString()

@JvmName("formatNumOf")
fun formatNum(value: Number?): String = (value ?: 0).toDouble().formatNum()

// No decimals when the value is whole: 12.0 -> "12", 12.5 -> "12.50".
fun Double.formatInt(): String = if (this % 1.0 == 0.0) toLong().toString() else formatNum()

@JvmName("formatIntOf")
fun formatInt(value: Double): String = value.formatInt()

// A number of any kind as text without trailing zeros; anything else as it is.
fun Any.formatAllNum(): String = when (this) {
    is Number -> BigDecimal(toString()).stripTrailingZeros().toPlainString()
    else -> toString()
}

fun String?.nullOrEmpty(): Boolean = isNullOrEmpty()

fun Date.format(pattern: String = "yyyy-MM-dd"): String = SimpleDateFormat(pattern, Locale.CHINA).format(this)

fun String?.toDate(pattern: String): Date? = try {
    this?.let { SimpleDateFormat(pattern, Locale.CHINA).parse(it) }
} catch (e: ParseException) {
    null
}
