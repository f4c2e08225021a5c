/*
 * Holds a named place with its address and latitude and longitude coordinates.
 */
package app.sytadex.shop.bean

import java.io.Serializable

class SearchPoiBean(val name:String, val address:String, val lat:Double, val lon:Double):Serializable
