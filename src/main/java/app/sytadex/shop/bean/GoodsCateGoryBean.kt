/*
 * Serializable goods category holding its child categories, each with image and gray_image;
 * is_select starts false.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class GoodsCateGoryBean(
	val children: List<Children>,
	val created_at: String,
	val id: String,
	val image: String,
	val gray_image: String,
	val level: Int,
	val name: String,
	val parent_id: Int,
	val updated_at: String,
	var is_select: Boolean = false //标记选中
) : Serializable {
	/**
	 * Child category whose parent_name and index are mutable, unlike the other fields, so they can
	 * be set after construction.
	 */
	data class Children(
        var parent_name:String,
        var index:Int,
		val created_at: String,
		val id: Int,
		val image: String,
		val gray_image: String,
		val level: Int,
		val name: String,
		val parent_id: Int,
		val updated_at: String
	) : Serializable {
	}
}
