package com.brarato.ui.widget

/**
 * A named option with a mutable checked flag. The data-class equality and copy include isChecked.
 */
data class Radio(val name: String, var isChecked: Boolean = false)
