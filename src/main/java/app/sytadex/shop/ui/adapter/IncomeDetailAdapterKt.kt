/*
 * Holds the income period label string ids, ordered to match the rows.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R

val periodTitles = arrayOf(R.string.today, R.string.yesterday, R.string.this_month, R.string.last_month)
