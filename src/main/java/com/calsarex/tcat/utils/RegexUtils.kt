package com.calsarex.tcat.utils

import java.util.regex.Pattern

object RegexUtils {
    // True when the whole input matches the regex.
    fun isMatch(regex: String, input: CharSequence) = Pattern.matches(regex, input)
}
