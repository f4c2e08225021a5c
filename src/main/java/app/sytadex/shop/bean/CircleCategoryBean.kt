/*
 * Serializable category group whose children list holds Children entries, alongside the group's
 * own joined flag.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class CircleCategoryBean(
        val children: List<Children>,

        val created_at: String,

        val id: Int,

        val name: String,

        val updated_at: String,

        val joined: Boolean
) : Serializable
