/*
 * Installs MultiDex when the base context is attached, right after the superclass call has set
 * that context.
 */
package com.lorbeto.csvfileviewer

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

class CSVViewerApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
}
