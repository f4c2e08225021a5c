/*
 * Serializable tag with id, text and image, whose mutable selected flag starts false.
 */
package app.sytadex.shop.bean

import java.io.Serializable

class PostTag(val id:String,val tag:String,val image:String,var selected:Boolean = false):Serializable
