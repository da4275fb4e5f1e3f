/*
 * Shows the loading layout, starts the web screen, and passes the global utm map as one query-like
 * string. It then finishes itself, so Back does not return here.
 */
package com.telmetec.dateapp.ui.loading

import android.content.Intent
import android.os.Bundle

import com.telmetec.dateapp.R
import com.telmetec.dateapp.ui.web.WebActivity
import com.telmetec.dateapp.utm

import dagger.android.support.DaggerAppCompatActivity

class LoadingActivity : DaggerAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loading_activity)
        // When utm holds no value, the intent has no utm extra at all. Keys and values are joined
        // unescaped, so an & or = inside one would change how they are split.
        val intent = Intent(this, WebActivity::class.java)
        // WebActivity splits the utm extra at "&" and "=".
        utm.value?.let { map -> intent.putExtra("utm", map.entries.joinToString("&") { "${it.key}=${it.value}" }) }
        startActivity(intent)
        finish()
    }
}
