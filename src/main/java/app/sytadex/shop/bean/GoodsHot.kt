/*
 * Holds one hot goods item; its price range, amounts, id and image are all kept as strings.
 */
package app.sytadex.shop.bean

class GoodsHot(var id: String, var name: String, var min_price: String,
               var max_price: String, var sell_amount: String, var store_amount: String,
               var image: String) {

}
