/*
 * Serializable feedback type record whose only mutable field, is_select, can change after
 * creation.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class FeedbackTypeBean(
	val created_at: String,
	val deleted: Boolean,
	val `false`: Boolean,
	val id: Int,
	val name: String,
	val updated_at: String,
	var is_select: Boolean
) : Serializable
