/*
 * Adds Context extensions that show a toast message for a short or long duration.
 */
package com.lorbeto.csvfileviewer.utils

import android.content.Context
import android.widget.Toast

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.toastLongDuration(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}
