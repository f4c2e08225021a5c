/*
 * Holds four order counts as Strings, set once through the constructor and never parsed or
 * checked.
 */
package app.sytadex.shop.bean

class OrderCount {
    val delivered_count: String
    val return_count: String
    val under_pay_count: String
    val paid_count: String

    /**
     * Each argument is stored as given, so non-numeric text is accepted.
     */
    constructor(
        delivered_count: String,
        return_count: String,
        under_pay_count: String,
        paid_count: String
    ) {
        this.delivered_count = delivered_count
        this.return_count = return_count
        this.under_pay_count = under_pay_count
        this.paid_count = paid_count
    }
}
