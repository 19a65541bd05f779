/*
 * Hosts the FAQ screen on top of BaseFaqActivity and gives it a FaqAnalytics wrapped around the
 * application's analyst through a small adapter. getBridge returns the lazy presenter, so that
 * presenter is built on the first getBridge call. onCreate shows the action bar's up arrow, and
 * pressing it finishes the activity.
 */
package com.dradario.integration.features.faq

import analytics.Analyst
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import com.dradario.integration.DradarioApplication
import com.dradario.support.faq.BaseFaqActivity
import faq.AnalyticsSink
import faq.FaqAnalytics
import faq.FaqEvents

class FaqActivity : BaseFaqActivity() {

    /**
     * Casts the application to DradarioApplication on first use; any other application type throws
     * ClassCastException here.
     */
    private val presenter by lazy {
        with(application) {
            this as DradarioApplication
            return@lazy FaqAnalytics(AnalystAdapter(this.getAnalyst2()))
        }
    }

    /**
     * Forwards each AnalyticsSink call directly to Analyst, and the parameterised form passes the
     * map on unchanged.
     */
    private class AnalystAdapter(private val analyst: Analyst) : AnalyticsSink {
        override fun logEventWithParams(event: String, params: Map<String, String>) {
            analyst.logEvent(event, params)
        }

        override fun logEvent(event: String) {
            analyst.logEvent(event)
        }
    }

    override fun getBridge(): FaqEvents = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes the activity, but the call still falls through to the superclass,
        // which decides the returned value.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object Companion {
        /**
         * Forwards to the base starter with this class as the target; shouldHideSystemUi is true
         * unless the caller passes false.
         */
        fun start(context: Context, url: String, shouldHideSystemUi: Boolean = true) {
            BaseFaqActivity.start(context, url, FaqActivity::class.java, shouldHideSystemUi)
        }
    }
}
