/*
 * Carries a withdraw rate and minimum withdraw amount, both left as unparsed strings.
 */
package app.sytadex.shop.bean

class Rate(val withdraw_rate:String,val min_withdraw_amount:String)
