/*
 * Serializable detail of one category entry; articles and members are strings, and joined is a val
 * here, unlike in Children.
 */
package app.sytadex.shop.bean

import java.io.Serializable

data class CircleCategoryDetailBean(
        val articles: String,

        val community_category_id: Int,

        val created_at: String,

        val desc: String,

        val id: Int,

        val image: String,

        val joined: Boolean,

        val members: String,

        val name: String,

        val updated_at: String
) : Serializable
