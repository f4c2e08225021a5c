/*
 * Serializable data for one category entry; joined is its only var, so it can change after
 * construction.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class Children(
        val community_category_id: Int,

        val created_at: String,

        val desc: String,

        val id: Int,

        val image: String,

        var joined: Boolean,

        val name: String,

        val updated_at: String,

        val joined_number: String
) : Serializable
